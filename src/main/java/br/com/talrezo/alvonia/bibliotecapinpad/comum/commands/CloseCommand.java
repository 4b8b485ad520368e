/*
 * Runs a close command that sends nothing in execute and returns 0, returns getVersion from
 * processResponse, and in notifyResult tells the input the close has finished, whatever the code.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoClose;

public final class CloseCommand extends CommandBase {

    private EntradaComandoClose input;

     public CloseCommand(PinpadDriver conn, EntradaComandoClose entrada) {
        super(conn);
        input = entrada;
    }

    @Override
    public final int execute() {
        return 0;
    }

    @Override
    public final int processResponse(byte[] frame) {
        return connection.getVersion();
    }

    @Override
    public final void notifyResult(Integer value, String data) {
        String logData = "CLO:" + value ;

        input.comandoCloseEncerrado();
    }
}
