/*
 * Builds the GetPin command body by joining fields in a fixed order. The fields are the encryption
 * mode ordinal, a two-digit key index, the working key hex right-aligned in 32 columns, the PAN
 * length, and the PAN left-aligned in 19 columns. Then come the constants "1", "04" and "12", and
 * finally the PIN message. A builder is returned so callers can keep appending.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.alvonia.bibliotecapinpad.entradas.EntradaComandoGetPin;

public final class PinCommandFormatter {

    public static StringBuilder formatarComandoGetPin(EntradaComandoGetPin params) {
        final String tipoCriptografia = Integer.toString(params.obtemModoCriptografia().ordinal());
        final String indiceChave = String.format("%02d", params.obtemIndiceChave());
        final String workingKey = String.format("%32s", Utils.bytesToHex(params.obtemWorkingKey()));
        // The PAN length is written without padding, so a 16-digit PAN adds "16" but a 9-digit one
        // adds a single "9".
        final String tamanhoPan = Integer.toString(params.obtemPan().length());
        final String pan = String.format("%-19s", params.obtemPan());
        final String indexTabelaAids = "1";
        final String tempoEspera = "04";
        final String tipoPin = "12";
        String mensagemPin = params.obtemMensagemPin();
        // Forces the message to exactly 32 characters: longer ones are cut and shorter ones are
        // padded with trailing spaces. A null message throws NullPointerException here.
        if (mensagemPin.length() > 32) {
            mensagemPin = mensagemPin.substring(0, 32);
        } else if (mensagemPin.length() < 32) {
            mensagemPin = String.format("%-32s", mensagemPin);
        }

        final StringBuilder stringBuilder = new StringBuilder();

        return stringBuilder
                .append(tipoCriptografia)
                .append(indiceChave)
                .append(workingKey)
                .append(tamanhoPan)
                .append(pan)
                .append(indexTabelaAids)
                .append(tempoEspera)
                .append(tipoPin)
                .append(mensagemPin)
                ;
    }
}
