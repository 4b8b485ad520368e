package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ChipDirectFormatter;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoChipDirect;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoChipDirect;

/**
 * Sends a direct command to the chip card and returns the card's answer.
 */
public final class ChipDirectCommand extends CommandBase {

    private EntradaComandoChipDirect input;
    private EntradaComandoChipDirect.ChipDirectCallback callback;

    public ChipDirectCommand(PinpadDriver conn, EntradaComandoChipDirect input, EntradaComandoChipDirect.ChipDirectCallback callback) {
        super(conn);
        this.input = input;
        this.callback = callback;
    }

    @Override
    public final int execute() {
        // The formatter is called twice; the first result is discarded.
        ChipDirectFormatter.formatarComandoChipDirect(input);
        return connection.verifyPassword(ChipDirectFormatter.formatarComandoChipDirect(input));
    }

    @Override
    public final int processResponse(byte[] frame) {
       return connection.writeBuffer(frame);
    }

    @Override
    public final void notifyResult(Integer value, String data) {
        SaidaComandoChipDirect result = new SaidaComandoChipDirect();
        result.informaResultadoOperacao(ResultCodeMapper.converte(value));

        if (result.obtemResultadoOperacao() == CodigosRetorno.OK) {

            if ( data != null && data.length() != 0 && data.length() >= 3 ) { //should have first 3 bytes with resp lenght

                // The first three characters are a decimal length N; the answer is the next 2*N hex
                // characters. For example, "002ABCD" gives the bytes AB CD. A string shorter than
                // 3+2N throws.
                int respLen = Integer.parseInt(data.substring(0, 3));                           //first get apdu return lenght

                result.informaRespostaCartao(Utils.hexStringToByteArray(data.substring(3, (3 + (respLen * 2))))); //get apdu without control and return bytes

            }
        }

        callback.comandoChipDirectEncerrado(result);

    }
}
