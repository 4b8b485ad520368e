package br.com.alvonia.gedi.impl;

/**
 * Hex conversions for logging and APDU building.
 */
final class Utils {

    private Utils() {
    }

    /** Upper-case hex of the first len bytes of b; a len beyond the array stops at its end. */
    static String byteArrayToHexString(byte[] b, int len) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len && i < b.length; i++) {
            // Masking gives 0..255, so each byte is two digits, e.g. byte -1 becomes FF.
            sb.append(String.format("%02X", b[i] & 0xFF));
        }
        return sb.toString();
    }

    /** Bytes of a hex string, two digits each; an odd last digit is dropped. */
    static byte[] hexStringToByteArray(String s) {
        // Example: "0A1" gives one byte, 0x0A.
        final byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Non-hex digits throw NumberFormatException.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
