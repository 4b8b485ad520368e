package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoRemoveCard;

/**
 * Remove card: PP_StartRemoveCard, then PP_RemoveCard polled by CommandExecutor until the card is
 * out or the command ends.
 */
public final class RemoveCardTask extends CommandBase {

    // The task gets no input, so the display message is left blank (32 characters, 2 x 16).
    private static final String MENSAGEM = "                                ";

    private final EntradaComandoRemoveCard.RemoveCardCallback callback;

    public RemoveCardTask(PinpadDriver conn, EntradaComandoRemoveCard.RemoveCardCallback callback) {
        super(conn);
        this.callback = callback;
    }

    @Override
    public final int execute() {
        // A nonzero code skips polling and goes straight to notifyResult.
        return connection.updateKey(MENSAGEM);
    }

    @Override
    public final int processResponse(byte[] frame) {
        // Polled while this answers 1 or 2; frame is the executor's 1024-byte buffer.
        return connection.encryptData(frame);
    }

    @Override
    public final void notifyResult(Integer value, String data) {
        // The driver's text is not used; only the code reaches the callback.
        callback.cartaoRemovido(ResultCodeMapper.converte(value));
    }
}
