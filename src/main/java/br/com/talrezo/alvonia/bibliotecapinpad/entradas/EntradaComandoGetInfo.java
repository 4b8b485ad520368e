package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;

import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetInfo;

/**
 * Input for the get-info command: only the callback that receives the result, since the command
 * always asks for the general information.
 */
public class EntradaComandoGetInfo {
    private GetInfoCallback callback;

    /**
     * Unlike close, the callback is required, because the result can only be delivered through it.
     */
    public EntradaComandoGetInfo(@NonNull GetInfoCallback callback){
        this.callback=callback;
    }

    /**
     * Hands the result to the callback.
     */
    public void comandoGetInfoEncerrado(@NonNull SaidaComandoGetInfo saida) {
        // There is no null check, so a null callback fails here, when the result arrives.
        callback.comandoGetInfoEncerrado(saida);
    }

    public interface GetInfoCallback {
        public void comandoGetInfoEncerrado(@NonNull SaidaComandoGetInfo saida);
    }
}
