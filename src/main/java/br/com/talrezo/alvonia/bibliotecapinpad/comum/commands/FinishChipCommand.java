/*
 * Finishes a chip transaction on the pinpad with the acquirer's reply and reports whether the card
 * approved it, the EMV data, and the issuer script results. execute creates a fresh result, opens
 * an "FCX" exchange, sends the inputs, and returns the driver state. processResponse closes the
 * exchange, and notifyResult reads three outputs and always calls the callback. The result is
 * created in execute, so execute must run before notifyResult.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsResponse;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoFinishChip;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoFinishChip;

public final class FinishChipCommand extends AbecsCommandBase {

    private EntradaComandoFinishChip input;
    private EntradaComandoFinishChip.FinishChipCallback callback;
    private SaidaComandoFinishChip result;

    public FinishChipCommand(PinpadDriver conn, EntradaComandoFinishChip entrada, EntradaComandoFinishChip.FinishChipCallback callback) {
        super(conn);
        this.input = entrada;
        this.callback = callback;
    }

    @Override
    public final int execute() {
        result = new SaidaComandoFinishChip();

        int res;

        if ((res = connection.updateKeyInternalCmd("FCX")) != 0)
            return res;

        // Only the first of the four option characters changes: it is the ordinal of the
        // communication result as an ASCII digit, so ordinal 2 becomes "2000".
        char[] option = "0000".toCharArray();

        option[0] = (char) (input.obtemResultadoComunicacaoAdquirente().ordinal() + 0x30);
        if( (res = connection.showMessage(25,option.length, new String(option))) != 0 )  {
            return res;
        }

        // The acquirer response code is not sent when communication with the acquirer failed.
        if ( input.obtemResultadoComunicacaoAdquirente() != EntradaComandoFinishChip.ResultadoComunicacaoAdquirente.ERRO_COMUNICACAO ) {

            if ((res = connection.showMessage(28, input.obtemCodigoRespostaAdquirente().length(), input.obtemCodigoRespostaAdquirente())) != 0)
                return res;

        }

        // The received EMV data and the tag list are each sent as hex, and only when they are not
        // empty.
        if ( input.obtemDadosEMVRecebidos() != null && input.obtemDadosEMVRecebidos().length > 0 ) {

            String dadosEMV = Utils.bytesToHex(input.obtemDadosEMVRecebidos());
            if( (res = connection.showMessage(5,dadosEMV.length(), dadosEMV)) != 0 )  {
                return res;
            }

        }

        if ( input.obtemListaTagsEMV() != null && input.obtemListaTagsEMV().length > 0 ) {

            String dadosEMV = Utils.bytesToHex(input.obtemListaTagsEMV());
            if( (res = connection.showMessage(4,dadosEMV.length(), dadosEMV)) != 0 )  {
                return res;
            }

        }

        // A timeout is sent in hex only when it is above zero; for example, 60 becomes "3C".
        if ( input.obtemTimeout() > 0 ) {

            String timeoutOperacao = String.format("%02X", input.obtemTimeout());
            if( (res = connection.showMessage(12,timeoutOperacao.length(), timeoutOperacao)) != 0 )  {
                return res;
            }

        }

        //update state
        return connection.getState();
    }

    @Override
    public final int processResponse(AbecsFrame frame) {
        connection.abecsFinishExec(frame);

        // The exchange is closed before codigo is read; a code of 2 is reported as 1.
        if (frame.codigo == 2)
            frame.codigo = 1;

        return frame.codigo;
    }

    @Override
    public final void notifyResult(Integer value) {

        if (value == 0) {
            AbecsResponse resp = new AbecsResponse();

            // The first byte '0' marks the transaction as approved; each output is stored only if
            // its own read succeeds.
            connection.abecsGetResp(32856, resp);
            if (resp.codigo == 0) {
                result.informaTransacaoAprovada(resp.dados[0] == '0');
            }

            connection.abecsGetResp(32852, resp);
            if (resp.codigo == 0) {
                result.informaDadosEMV(resp.dados);
            }

            connection.abecsGetResp(32857, resp);
            if (resp.codigo == 0) {
                result.informaIssuerScriptsResults(resp.dados);
            }


            // A successful exchange stays a success even when some output reads fail.
            value = 0;
        }



        // The callback is called on every path; after a failure, the result holds no outputs.
        result.informaResultadoOperacao(ResultCodeMapper.converte(value));
        callback.comandoFinishChipEncerrado(result);
    }
}
