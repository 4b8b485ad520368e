/*
 * Prefixes a body with a numeric code and returns the concatenation. The code is formatted as at
 * least two zero-padded digits and then passed through Utils.adjustString with width 2.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.formatadores;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;

public final class LengthPrefixFormatter {

    public static String prefixWithTwoDigitCode(int code, String body) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Utils.adjustString(String.format("%02d", code), 2));
        stringBuilder.append(body);
        return stringBuilder.toString();
    }
}
