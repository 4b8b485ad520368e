package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetInfoEx;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfoEx;

/**
 * Receives the GetInfoEx result of a getInfo and passes it to its GetInfoTask.
 */
public final class GetInfoTaskCallback implements EntradaComandoGetInfoEx.GetInfoExCallback {

    private final GetInfoTask task;

    public GetInfoTaskCallback(GetInfoTask task) {
        this.task = task;
    }

    @Override
    public final void comandoGetInfoExEncerrado(SaidaComandoGetInfoEx saida) {
        // Only forwards, on the thread the GetInfoEx result arrived on.
        task.comandoGetInfoExEncerrado(saida);
    }
}
