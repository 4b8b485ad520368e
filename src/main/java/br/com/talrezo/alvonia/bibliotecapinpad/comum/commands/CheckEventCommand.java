/*
 * Asks the pinpad to wait for a key press, a magnetic swipe, a chip card being inserted or
 * removed, or a contactless card, and reports which event happened. execute creates a fresh
 * result, opens a "CEX" exchange, sends a flag string and an optional timeout, and returns the
 * driver state. processResponse finishes the exchange, and notifyResult reads the event code, maps
 * it to an EventoOcorrido, reads the magnetic tracks when a swipe was read, and always passes the
 * result to the callback. The result field is only created in execute, so execute must run before
 * notifyResult.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores.ResultCodeMapper;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsResponse;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoCheckEvent;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoCheckEvent;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetCard;

import org.jetbrains.annotations.NotNull;

public final class CheckEventCommand extends AbecsCommandBase {

    private final EntradaComandoCheckEvent.CheckEventCallback callback;
    private final EntradaComandoCheckEvent input;
    private SaidaComandoCheckEvent result;
    /**
     * Filled only by extractCardData, which creates a new instance on each call, so it holds the
     * tracks of the latest swipe.
     */
    private SaidaComandoGetCard.DadosCartao cardData;

    public CheckEventCommand(PinpadDriver conn, EntradaComandoCheckEvent entrada, EntradaComandoCheckEvent.CheckEventCallback callback) {
        super(conn);

        this.input = entrada;
        this.callback = callback;

    }

    /**
     * Opens a "GTK" exchange and runs it with getSerial, then reads up to three tracks and stores
     * those that are present. It fails only if one of these first two calls fails; a missing or
     * undecodable track is left out and the method still returns 0.
     */
    private int extractCardData(@NotNull SaidaComandoCheckEvent result){
        int res;

        if ((res = connection.updateKeyInternalCmd("GTK")) != 0)
            return res;
        if ((res = connection.getSerial()) != 0)
            return res;

        // One response object is reused for all three track reads; each check of codigo follows
        // its own abecsGetResp call.
        AbecsResponse resp = new AbecsResponse();
        String track1  = null;
        String track2  = null;
        String track3  = null;
        cardData = new SaidaComandoGetCard.DadosCartao();

        //track 1
        connection.abecsGetResp(32836, resp);
        if (resp.codigo == 0) {
            try
            {
                // Track 1 is stored as the hex text of its raw bytes; a decoding exception is
                // printed and the track is skipped.
                track1 = Utils.bytesToHex(resp.dados);
                if (track1.length() > 0) {
                    cardData.informaTrilha1(track1);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        //track 2
        connection.abecsGetResp(32837, resp);
        if (resp.codigo == 0) {
            // Tracks 2 and 3 are decoded from BCD, and an empty result stores nothing.
            track2 = Utils.BCDtoString(resp.dados);
            if (track2.length() > 0) {
                cardData.informaTrilha2(track2);
            }
        }

        //track 3
        connection.abecsGetResp(32838, resp);
        //decoding failure is ignored, track 3 is just left out
        if (resp.codigo == 0) {
            try
            {
                track3 = Utils.BCDtoString(resp.dados);
            }
            catch (Exception e)
            {
            }

            if (track3 != null && track3.length() > 0) {
                cardData.informaTrilha3(track3);
            }
        }

        // Track 2 is parsed before track 1, and each is parsed only if it was read and is not
        // empty.
        if ( track2 != null && track2.length() > 0)
        {
            //try detect track2 format
            Utils.extractDataFromTrack(2,  track2,  cardData);
        }
        if ( track1 != null && track1.length() > 0) {
            //same process for track1
            Utils.extractDataFromTrack(1,  track1,  cardData);
        }

        // Card data is attached to the result even when no track could be read.
        result.informaDadosCartao(cardData);

        return 0;
    }

    @Override
    public final int execute() {
        // The result is created here, not in the constructor, so each execute starts with an empty
        // result.
        result = new SaidaComandoCheckEvent();

        int res;
        if ((res = connection.updateKeyInternalCmd("CEX")) != 0)
            return res;

        // Each flag stays "0" unless its event appears in the input list.
        String tecla = "0";
        String ctls  = "0";
        String icc   = "0";
        String mag   = "0";

        // If both chip removal ("2") and chip insertion ("1") are listed, whichever comes later in
        // the list sets icc.
        for (EntradaComandoCheckEvent.Eventos event : input.obtemListaEventosVerificados()) {
            switch (event) {
                case VERIFICA_PRESSIONAMENTO_TECLAS:
                    tecla = "1";
                    break;
                case VERIFICA_APROXIMACAO_CTLS:
                    ctls  = "1";
                    break;
                case VERIFICA_REMOCAO_ICC:
                    icc  = "2";
                    break;
                case VERIFICA_INSERCAO_ICC:
                    icc  = "1";
                    break;
                case VERIFICA_PASSAGEM_CARTAO_MAGNETICO:
                    mag  = "1";
                    break;
            }
        }

        // The flags go in the order key, magnetic, chip, contactless, followed by "00". For
        // example, keys plus chip insertion gives "1" "0" "1" "0", so the message is "101000".
        String msg = String.format("%s00",  tecla + mag + icc + ctls);
        if ((res = connection.showMessage(6, msg.length() , msg)) == 0) {
            int timeout = input.obtemTimeout();
            // The timeout is sent only when it fits in one byte, written as two hex digits; for
            // example 30 becomes "1E". A value outside 0 to 255 sends no timeout.
            if ( timeout >= 0x00 && timeout <= 0xFF) {
                msg = String.format("%02X", timeout);
                res = connection.showMessage(12, msg.length(), msg);
            }
        }
        // An error from either showMessage call stops here, before the exchange is started with
        // getState.
        if (res != 0)
            return res;

        //update state
        return connection.getState();
    }

    @Override
    public final int processResponse(AbecsFrame frame){
        // The exchange is closed before codigo is read; a code of 2 is reported as 1.
        connection.abecsFinishExec(frame);

        if (frame.codigo == 2)
            frame.codigo = 1;

        return frame.codigo;
    }

    @Override
    public final void notifyResult(Integer value){
        // The event is read only when the exchange succeeded; any other code goes straight to the
        // result mapping and the callback.
        if (value == 0) {
            AbecsResponse resp = new AbecsResponse();

            //read the event that occurred
            connection.abecsGetResp(32832, resp);
            // If the event cannot be read, its code becomes the result and no event is set.
            if (resp.codigo != 0) {
                value = resp.codigo;
            } else {
                switch (Utils.parseString(resp.dados)) {

                    case "00":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.TECLA_OK_PRESSIONADA);
                        value = 0;
                        break;
                    case "02":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.TECLA_SETA_CIMA_PRESSIONADA);
                        value = 0;
                        break;
                    case "03":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.TECLA_SETA_BAIX0_PRESSIONADA);
                        value = 0;
                        break;
                    case "04":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.TECLA_F1_PRESSIONADA);
                        value = 0;
                        break;
                    case "05":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.TECLA_F2_PRESSIONADA);
                        value = 0;
                        break;
                    case "06":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.TECLA_F3_PRESSIONADA);
                        value = 0;
                        break;
                    case "07":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.TECLA_F4_PRESSIONADA);
                        value = 0;
                        break;
                    case "08":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.TECLA_LIMPA_PRESSIONADA);
                        value = 0;
                        break;
                    case "13":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.TECLA_CANCELA_PRESSIONADA);
                        value = 0;
                        break;
                    case "90":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.CARTAO_MAG_LIDO);
                        value = 0;
                        break;
                    case "91":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.CARTAO_ICC_REMOVIDO);
                        value = 0;
                        break;
                    case "92":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.CARTAO_ICC_INSERIDO);
                        value = 0;
                        break;
                    case "93":
                        {
                            // For code "93", a timeout from 0 to 120 turns the result into code 12
                            // with no event. A larger or negative timeout reports
                            // CARTAO_CTLS_NAO_DETECTADO with success.
                            int timeout = input.obtemTimeout();
                            if (timeout >= 0x00 && timeout <= 0x78) {
                                value = 12;
                            } else {
                                result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.CARTAO_CTLS_NAO_DETECTADO);
                                value = 0;
                            }
                            break;
                        }
                    case "94":
                        result.informaEventoOcorrido(SaidaComandoCheckEvent.EventoOcorrido.CARTAO_CTLS_DETECTADO);
                        value = 0;
                        break;
                    // An event code not listed here gives code 40, with no event set.
                    default:
                        value = 40;
                        break;

                }
            }

            // Only a successful magnetic read fetches the tracks, and a failure there replaces the
            // success code.
            if ( value == 0 ){
                if (result.obtemEventoOcorrido() == SaidaComandoCheckEvent.EventoOcorrido.CARTAO_MAG_LIDO) {
                    value = extractCardData(result);
                }
            }

        }

        // The callback runs on every path, so it receives failures too, with whatever the result
        // holds at that point.
        result.informaResultadoOperacao(ResultCodeMapper.converte(value));
        callback.eventoRecebido(result);
    }

}
