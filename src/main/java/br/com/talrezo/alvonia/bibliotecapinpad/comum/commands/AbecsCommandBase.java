/*
 * Abstract base for commands whose replies come as an AbecsFrame: execute starts the exchange,
 * processResponse handles the frame, and notifyResult reports the final code.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;

public abstract class AbecsCommandBase {

    PinpadDriver connection;

    abstract public int execute();

    abstract public int processResponse(AbecsFrame frame);

    abstract public void notifyResult(Integer value);

    public AbecsCommandBase(PinpadDriver conn) {
        connection = conn;
    }

}
