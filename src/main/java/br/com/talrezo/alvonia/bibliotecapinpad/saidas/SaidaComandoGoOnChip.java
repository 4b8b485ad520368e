package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

/**
 * Saída do comando Go On Chip.
 */
public class SaidaComandoGoOnChip {

    /**
     * Enumeração com os modos da captura do PIN.
     */
    public enum ModoCapturaPIN {
        PIN_NAO_CAPTURADO, PIN_VERIFICADO_OFFLINE, PIN_DEVE_SER_VERIFICADO_ONLINE;
    }


    /**
     * Enumeração com os status possíveis do resultado da leitura do chip pelo leitor.
     */
    public enum ResultadoProcessamentoEMV {
        TRANSACAO_APROVADA_OFFLINE, TRANSACAO_NEGADA_OFFLINE, TRANSACAO_REQUER_APROVACAO_ONLINE;
    }

    // Código do resultado do comando
    private CodigosRetorno resultadoOperacao;

    private boolean deveColetarAssinatura;
    private ModoCapturaPIN modoCapturaPIN;
    private boolean verificacaoPortadorDispositivo;
    private byte[] pinCriptografado;
    private byte[] ksn;
    private byte[] dadosEMV;
    private ResultadoProcessamentoEMV resultadoProcessamentoEMV;


    /**
     * Retorna o resultado da operação do comando.
     * @return O resultado da operação do comando.
     */
    @NonNull
    public CodigosRetorno obtemResultadoOperacao() {
        return resultadoOperacao;
    }


    /**
     * Retorna o resultado do processamento do cartão.
     *
     * @return O resultado do processamento do cartão.
     */
    @NonNull
    public ResultadoProcessamentoEMV obtemResultadoProcessamentoEMV() {
        return resultadoProcessamentoEMV;
    }


    /**
     * Retorna o indicador de que deve ser coletada assinatura no papel.
     *
     * @return {@code true} para coletar assinatura no papel.
     */
    public boolean deveColetarAssinaturaPapel() {
        return this.deveColetarAssinatura;
    }


    /**
     * Obtem o modo de como ocorreu a captura do PIN.
     *
     * @return O modo da captura do PIN.
     */
    @NonNull
    public ModoCapturaPIN obtemModoCapturaPIN() {
        return modoCapturaPIN;
    }


    /**
     * obtem o indicativo de que a verificação do portador foi realizada pelo dispositivo.
     *
     * @return {@code true} se a verificação do portador foi realizada no dispositivo
     */
    public boolean verificacaoPortadorDispositivo() {
        return verificacaoPortadorDispositivo;
    }


    /**
     * Retorna o PIN capturado criptografado.
     * @return O PIN capturado criptografado.
     */
    @Nullable
    public byte[] obtemPinCriptografado() {
        return pinCriptografado;
    }


    /**
     * Retorna o KSN associado ao PIN criptografado.
     * @return O KSN associado ao PIN criptografado.
     */
    @Nullable
    public byte[] obtemKsn() {
        return ksn;
    }


    /**
     * Retorna os dados do cartão.
     *
     * @return Os dados do cartão.
     */
    @Nullable
    public byte[] obtemDadosEMV() {
        return dadosEMV;
    }


    public void informaResultadoOperacao(@NonNull CodigosRetorno resultadoOperacao) {
        this.resultadoOperacao = resultadoOperacao;
    }


    public void informaResultadoProcessamentoEMV(@NonNull ResultadoProcessamentoEMV resultadoProcessamentoEMV) {
        this.resultadoProcessamentoEMV = resultadoProcessamentoEMV;
    }


    public void informaDeveColetarAssinatura(boolean coletarAssinatura) {
        this.deveColetarAssinatura = coletarAssinatura;
    }


    public void informaModoCapturaPIN(@NonNull ModoCapturaPIN modoCapturaPIN) {
        this.modoCapturaPIN = modoCapturaPIN;
    }


    public void informaPinCriptografado(@NonNull byte[] pinCriptografado) {
        this.pinCriptografado = pinCriptografado;
    }


    public void informaKsn(@NonNull byte[] ksn) {
        this.ksn = ksn;
    }


    public void informaDadosEMV(@NonNull byte[] dadosEMV) {
        this.dadosEMV = dadosEMV;
    }


    public void informaVerificacaoPortadorDispositivo(boolean verificacaoPortadorDispositivo) {
        this.verificacaoPortadorDispositivo = verificacaoPortadorDispositivo;
    }

} // class
