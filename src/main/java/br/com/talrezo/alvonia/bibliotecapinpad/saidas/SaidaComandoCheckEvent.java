/*
 * Holds the outcome of a check-event command: a result code, which of the enumerated key presses
 * or card events was seen, and card data when there is any. Fields start null and are set by the
 * informa methods, so the @NonNull getters return null until their setter has run.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.saidas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

public class SaidaComandoCheckEvent {
    private CodigosRetorno resultadoOperacao;
    private EventoOcorrido eventoOcorrido;
    /**
     * Reuses the card-data type of the get-card result and stays null unless informaDadosCartao is
     * called.
     */
    private SaidaComandoGetCard.DadosCartao dadosCartao;

    @NonNull
    public CodigosRetorno obtemResultadoOperacao(){
        return resultadoOperacao;
    }

    @NonNull
    public EventoOcorrido obtemEventoOcorrido() { return eventoOcorrido; }

    public void informaResultadoOperacao(@NonNull CodigosRetorno resultadoOperacao) { this.resultadoOperacao = resultadoOperacao; }

    public void informaEventoOcorrido(@NonNull EventoOcorrido eventoOcorrido) { this.eventoOcorrido = eventoOcorrido; }

    @Nullable
    public SaidaComandoGetCard.DadosCartao obtemDadosCartao() { return dadosCartao; }

    public void informaDadosCartao(SaidaComandoGetCard.DadosCartao dadosCartao) { this.dadosCartao = dadosCartao; }

    public enum EventoOcorrido{
        TECLA_OK_PRESSIONADA,
        TECLA_SETA_CIMA_PRESSIONADA,
        TECLA_SETA_BAIX0_PRESSIONADA,
        TECLA_F1_PRESSIONADA,
        TECLA_F2_PRESSIONADA,
        TECLA_F3_PRESSIONADA,
        TECLA_F4_PRESSIONADA,
        TECLA_LIMPA_PRESSIONADA,
        TECLA_CANCELA_PRESSIONADA,
        CARTAO_MAG_LIDO,
        CARTAO_ICC_REMOVIDO,
        CARTAO_ICC_INSERIDO,
        CARTAO_CTLS_DETECTADO,
        CARTAO_CTLS_NAO_DETECTADO
    }
}
