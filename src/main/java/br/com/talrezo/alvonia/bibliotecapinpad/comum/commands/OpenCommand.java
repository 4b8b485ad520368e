/*
 * Applies the input's pinpad interface value and reports the result. execute sends nothing.
 * processResponse passes obtemInterfaceUsuarioPinpad to the connection's setUserInterface and
 * returns its code. notifyResult maps that code for the callback.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoOpen;

public final class OpenCommand extends CommandBase {

    private final EntradaComandoOpen entrada;
    private EntradaComandoOpen.OpenCallback callback;

    public OpenCommand(PinpadDriver driver, EntradaComandoOpen data, EntradaComandoOpen.OpenCallback cb) {
        super(driver);
        this.entrada = data;
        this.callback = cb;
    }

    @Override
    public int execute() {
        return 0;
    }

    @Override
    public int processResponse(byte[] data) {
        // The received bytes are ignored; only the input decides this call.
        return this.connection.setUserInterface(this.entrada.obtemInterfaceUsuarioPinpad());
    }

    @Override
    public void notifyResult(Integer res, String data) {
        StringBuilder sb;
        (sb = new StringBuilder()).append("OPN:");
        sb.append(res);
        this.callback.comandoOpenEncerrado(ResultCodeMapper.toCodigoRetorno(res));
    }
}
