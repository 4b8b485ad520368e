package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

/**
 * Saída do comando GetPIN.
 */
public class SaidaComandoGetPin {

    private CodigosRetorno resultadoOperacao;
    private byte[] pinCriptografado;
    private byte[] ksn;


    /**
     * Retorna o resultado da captura do PIN.
     * @return O resultado da captura do PIN.
     */
    @NonNull
    public CodigosRetorno obtemResultadoOperacao() {
        return resultadoOperacao;
    }


    /**
     * Retorna o PIN capturado criptografado
     * @return O PIN capturado criptografado.
     */
    @NonNull
    public byte[] obtemPinCriptografado() {
        return pinCriptografado;
    }


    /**
     * Retorna o KSN associado ao PIN criptografado.
     * @return O KSN associado ao PIN criptografado.
     */
    @Nullable
    public byte[] obtemKSN() {
        return ksn;
    }

    public void informaResultadoOperacao(@NonNull CodigosRetorno resultadoOperacao) {
        this.resultadoOperacao = resultadoOperacao;
    }

    public void informaPinCriptografado(@NonNull byte[] pinCriptografado) {
        this.pinCriptografado = pinCriptografado;
    }

    public void informaKSN(@NonNull byte[] ksn) {
        this.ksn = ksn;
    }

} // class
