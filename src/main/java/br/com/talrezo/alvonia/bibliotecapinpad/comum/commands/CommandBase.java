/*
 * Abstract command holding the shared PinpadDriver; subclasses implement execute, processResponse
 * on raw byte frames, and notifyResult with a code and string data.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;

public abstract class CommandBase {

    PinpadDriver connection;

    abstract public int execute();

    abstract public int processResponse(byte[] frame  );

    abstract public void notifyResult(Integer value, String data);

    public CommandBase(PinpadDriver conn){
        connection = conn;
    }

}
