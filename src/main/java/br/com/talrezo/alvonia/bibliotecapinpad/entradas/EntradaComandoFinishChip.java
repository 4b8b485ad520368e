/*
 * Carries the acquirer outcome that closes a chip transaction: the communication result, an
 * optional response code, optional received EMV data, a list of EMV tags and a timeout. The answer
 * arrives through FinishChipCallback as a SaidaComandoFinishChip.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoFinishChip;

public class EntradaComandoFinishChip {

    private ResultadoComunicacaoAdquirente resultadoComunicacaoAdquirente;
    private String codigoRespostaAdquirente;
    private byte[] dadosEMVRecebidos;
    private byte[] listaTagsEMV;
    private int timeout;

    /**
     * The response code may be null. The two arrays stay null until their informa methods run.
     */
    public EntradaComandoFinishChip(@NonNull ResultadoComunicacaoAdquirente resultadoComunicacaoAdquirente,
                                    @Nullable String codigoRespostaAdquirente) {
        this.resultadoComunicacaoAdquirente = resultadoComunicacaoAdquirente;
        this.codigoRespostaAdquirente = codigoRespostaAdquirente;
    }

    public void informaDadosEMVRecebidos(@NonNull byte[] dadosEMVRecebidos) {
        this.dadosEMVRecebidos = dadosEMVRecebidos;
    }

    public void informaListaTagsEMV(@NonNull byte[] listaTagsEMV) {
        this.listaTagsEMV = listaTagsEMV;
    }

    /**
     * Unlike the other setters, this one returns this, so it can be chained. If it is never
     * called, the timeout is 0.
     */
    public EntradaComandoFinishChip informaTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public @NonNull
    ResultadoComunicacaoAdquirente obtemResultadoComunicacaoAdquirente() {
        return resultadoComunicacaoAdquirente;
    }

    public @Nullable
    String obtemCodigoRespostaAdquirente() {
        return codigoRespostaAdquirente;
    }

    /**
     * Returns the array passed to informaDadosEMVRecebidos, not a copy, or null if that method
     * never ran.
     */
    public @Nullable
    byte[] obtemDadosEMVRecebidos() {
        return dadosEMVRecebidos;
    }

    public @Nullable
    byte[] obtemListaTagsEMV() {
        return listaTagsEMV;
    }

    public int obtemTimeout() {
        return timeout;
    }

    public enum ResultadoComunicacaoAdquirente {
        TRANSACAO_APROVADA,
        TRANSACAO_NEGADA,
        ERRO_COMUNICACAO
    }

    public interface FinishChipCallback {
        void comandoFinishChipEncerrado(SaidaComandoFinishChip saida);
    }
}
