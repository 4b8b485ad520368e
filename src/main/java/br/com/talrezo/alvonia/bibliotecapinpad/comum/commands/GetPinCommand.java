/*
 * Requests a PIN capture in three steps. execute sends the command text that PinCommandFormatter
 * builds from the input. processResponse feeds each received buffer to the connection.
 * notifyResult turns the final code and response text into a SaidaComandoGetPin for the callback.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.PinCommandFormatter;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetPin;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetPin;

public final class GetPinCommand extends CommandBase {
    private EntradaComandoGetPin entrada;
    private EntradaComandoGetPin.GetPinCallback callback;

    public GetPinCommand(PinpadDriver driver, EntradaComandoGetPin data, EntradaComandoGetPin.GetPinCallback cb) {
        super(driver);
        this.entrada = data;
        this.callback = cb;
    }

    @Override
    public int execute() {
        PinCommandFormatter.formatarComandoGetPin(this.entrada);
        return this.connection.sendCommand(PinCommandFormatter.formatarComandoGetPin(this.entrada).toString());
    }

    @Override
    public int processResponse(byte[] data) {
        // The connection's return code is passed back unchanged to whatever drives the exchange.
        return this.connection.processBuffer(data);
    }

    @Override
    public void notifyResult(Integer res, String data) {
        SaidaComandoGetPin out = new SaidaComandoGetPin();
        out.informaResultadoOperacao(ResultCodeMapper.toCodigoRetorno(res));
        // data is parsed only when the mapped result is OK, and it must hold at least 36
        // characters or substring throws StringIndexOutOfBoundsException. On failure the output
        // carries only the mapped code.
        if (out.obtemResultadoOperacao() == br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno.OK) {
            res.intValue();
            // Response: 16 hex chars of encrypted PIN followed by 20 hex chars of KSN
            out.informaPinCriptografado(Utils.hexStringToByteArray(data.substring(0, 16)));
            out.informaKSN(Utils.hexStringToByteArray(data.substring(16, 36)));
        } else {
            res.intValue();
        }

        this.callback.comandoGetPinEncerrado(out);
    }
}
