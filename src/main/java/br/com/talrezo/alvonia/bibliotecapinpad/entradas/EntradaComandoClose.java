package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.Nullable;

/**
 * Input for the close command: the message to leave on the display and the callback told when the
 * command ends. Both may be null.
 */
public class EntradaComandoClose {
    private String mensagemClose;
    private CloseCallback callback;

    /**
     * Nothing is checked here. Both arguments are stored as given, null included.
     */
    public EntradaComandoClose(@Nullable String mensagemClose, @Nullable CloseCallback callback){
        this.mensagemClose=mensagemClose;
        this.callback=callback;
    }

    @Nullable
    public String obtemMensagemClose() {
        return mensagemClose;
    }

    /**
     * Passes the end of the command on to the callback; without a callback nothing happens.
     */
    public void comandoCloseEncerrado() {
        // The null check lets callers pass no callback when they do not need to know that close
        // ended.
        if (callback != null) {
            callback.comandoCloseEncerrado();
        }
    }

    /**
     * Close reports no result code, only that it ended.
     */
    public interface CloseCallback {
        public void comandoCloseEncerrado();
    }
}
