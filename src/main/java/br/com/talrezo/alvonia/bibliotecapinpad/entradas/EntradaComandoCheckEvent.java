/*
 * Describes a request to wait for pinpad events: a list of event kinds with duplicates removed,
 * plus a timeout. The result is delivered through the CheckEventCallback interface as a
 * SaidaComandoCheckEvent.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;

import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoCheckEvent;

import java.util.ArrayList;
import java.util.List;

public class EntradaComandoCheckEvent {

    private List<Eventos> eventosVerificados;
    private int timeout;

    public EntradaComandoCheckEvent(@NonNull List<Eventos> listaEventosVerificados) {
        this.eventosVerificados = eliminaDuplicados(listaEventosVerificados);
        // The timeout stays -1 unless informaTimeout is called afterwards.
        this.timeout = -1;
    }

    /**
     * Keeps the first occurrence of each event in input order, so [VERIFICA_INSERCAO_ICC,
     * VERIFICA_REMOCAO_ICC, VERIFICA_INSERCAO_ICC] becomes [VERIFICA_INSERCAO_ICC,
     * VERIFICA_REMOCAO_ICC]. A null list throws when the loop iterates it.
     */
    private static List<Eventos> eliminaDuplicados(@NonNull List<Eventos> listaEventos) {
        List<Eventos> listaEventosSemDuplicados = new ArrayList<>();
        for (Eventos evento : listaEventos) {
            if (!listaEventosSemDuplicados.contains(evento))
                listaEventosSemDuplicados.add(evento);
        }

        return listaEventosSemDuplicados;
    }

    public void informaTimeout(int timeout) {
        this.timeout = timeout;
    }

    public @NonNull
    List<Eventos> obtemListaEventosVerificados() {
        return eventosVerificados;
    }

    public int obtemTimeout() {
        return timeout;
    }

    public enum Eventos {
        VERIFICA_PRESSIONAMENTO_TECLAS,
        VERIFICA_PASSAGEM_CARTAO_MAGNETICO,
        VERIFICA_INSERCAO_ICC,
        VERIFICA_REMOCAO_ICC,
        VERIFICA_APROXIMACAO_CTLS
    }

    public interface CheckEventCallback {
        void eventoRecebido(SaidaComandoCheckEvent saida);
    }
}
