package br.com.talrezo.alvonia.bibliotecapinpad.comum.util;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.AbecsApiConverter;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.ModoCriptografia;
import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetCard;

import java.nio.charset.StandardCharsets;

/**
 * Conversions shared by the commands and formatters. The conversions from bytes to text give ""
 * for null.
 */
public final class Utils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Zero-padded decimal of at least tamanho digits, e.g. (12, 3) gives "012"; a wider value is
     * not cut.
     */
    public static String convertLongToAsc(long valor, int tamanho) {
        // The sign counts in the width, e.g. (-5, 3) gives "-05".
        return String.format("%0" + tamanho + "d", valor);
    }

    /**
     * Two hex digits per byte, in either case, e.g. "0aFF" gives {0x0A, 0xFF}. An odd length or a
     * character that is not a hex digit throws IllegalArgumentException.
     */
    public static byte[] hexStringToByteArray(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hexadecimal com tamanho impar");
        }
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The first digit is the high nibble, e.g. "aF" gives 0xAF.
            bytes[i] = (byte) ((digitoHex(hex.charAt(2 * i)) << 4) | digitoHex(hex.charAt(2 * i + 1)));
        }
        return bytes;
    }

    private static int digitoHex(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        throw new IllegalArgumentException("Caractere nao hexadecimal: " + c);
    }

    /**
     * Upper-case hex, two digits per byte; null gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift keeps a negative byte's sign bits out, e.g. (byte) 0xF0
            // gives "F0".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Packed BCD of a magnetic track, two characters per byte, high nibble first. Each nibble n
     * becomes the track character '0' + n, so 0 to 9 are the digits and A to F are
     * ':' ';' '<' '=' '>' '?' (D is the field separator '='). A last F nibble is the padding of
     * an odd length and is dropped. Null gives "".
     */
    public static String BCDtoString(byte[] bcd) {
        if (bcd == null) {
            return "";
        }
        final StringBuilder sb = new StringBuilder(bcd.length * 2);
        for (byte b : bcd) {
            // E.g. 0x4D gives "4=", and a final 0x5F gives "5?" before the padding is dropped.
            sb.append((char) ('0' + ((b >> 4) & 0x0F))).append((char) ('0' + (b & 0x0F)));
        }
        // Only one trailing '?' is removed; an F nibble anywhere else stays as '?'.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '?') {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * The bytes as ISO-8859-1 text, one character per byte; null gives "".
     */
    public static String parseString(byte[] dados) {
        if (dados == null) {
            return "";
        }
        return new String(dados, StandardCharsets.ISO_8859_1);
    }

    /**
     * Fills the PAN and expiry date (and for track 1 the cardholder name) from a magnetic track.
     * Track 1 comes as the hex text of its bytes ("%B" PAN "^" NAME "^" YYMM ...), track 2 as its
     * characters (";" PAN "=" YYMM ...). Leading sentinel and format characters are skipped. A
     * track without the separator after the PAN leaves the card data unchanged.
     */
    public static void extractDataFromTrack(int trilha, String dados, SaidaComandoGetCard.DadosCartao dadosCartao) {
        // Track 1 text of odd length, or with a non-hex character, throws IllegalArgumentException
        // here.
        final String texto = trilha == 1 ? parseString(hexStringToByteArray(dados)) : dados;
        final char separador = trilha == 1 ? '^' : '=';

        int inicio = 0;
        // Skips '%', 'B', ';' and any other non-digit before the PAN.
        while (inicio < texto.length() && !Character.isDigit(texto.charAt(inicio))) {
            inicio++;
        }
        final int fimPan = texto.indexOf(separador, inicio);
        if (fimPan < 0) {
            return;
        }
        dadosCartao.informaPan(texto.substring(inicio, fimPan));

        String resto = texto.substring(fimPan + 1);
        if (trilha == 1) {
            // Without the second '^', the PAN stays set but no name or date is.
            final int fimNome = resto.indexOf('^');
            if (fimNome < 0) {
                return;
            }
            dadosCartao.informaNomePortador(resto.substring(0, fimNome).trim());
            resto = resto.substring(fimNome + 1);
        }
        if (resto.length() >= 4) {
            // The first four characters after the separator go in as yyMM, e.g. "2512".
            dadosCartao.informaDataVencimento(AbecsApiConverter.parseDate(resto.substring(0, 4), "yyMM"));
        }
    }

    /**
     * The ABECS PIN encryption method code: 1 for master/working key, 2 for DUKPT.
     */
    public static int obtemModoCriptografia(ModoCriptografia modo) {
        // A null modo throws NullPointerException; any mode besides the two MK/WK ones gives 2.
        switch (modo) {
            case MK_WK_DES:
            case MK_WK_3DES:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Exactly tamanho characters: longer text keeps its first tamanho characters, shorter text is
     * padded with spaces on the right.
     */
    public static String adjustString(String texto, int tamanho) {
        // A null texto throws NullPointerException; TableLoadTask turns null into "" first.
        if (texto.length() > tamanho) {
            return texto.substring(0, tamanho);
        }
        // E.g. ("AB", 4) gives "AB  ".
        return String.format("%-" + tamanho + "s", texto);
    }
}
