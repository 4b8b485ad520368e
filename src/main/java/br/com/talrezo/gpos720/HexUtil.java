/*
 * Static converters between hex text, raw bytes, characters and packed BCD. bytesToHex and
 * hexToBytes are inverses for even-length input. toPackedBcd reuses bytesToHex to render its
 * six-byte result.
 */
package br.com.talrezo.gpos720;

public final class HexUtil {

    /**
     * Reads two hex digits per character, e.g. "414243" gives 0x41, 0x42, 0x43 as chars.
     * Odd-length input makes substring throw on the last pair.
     */
    public static String hexToString( String source ) {
        StringBuilder rebuiltSource = new StringBuilder();

        for( int i=0; i < source.length(); i+=2 ) {

            String pair = source.substring(i, i + 2);
            rebuiltSource.append((char)Integer.parseInt(pair, 16));
        }

        return rebuiltSource.toString();
    }


    public static String bytesToHex( byte[] bytes ) {
        StringBuilder hexStr = new StringBuilder();

        for ( byte b : bytes ) {

            // Masking widens the signed byte to 0..255, so (byte)0xF3, which is -13, becomes 243
            // and prints as "f3".
            String hex = Integer.toHexString( b & 0xFF );
            // Pads values below 16, so 0x0A prints as "0a" and every byte takes exactly two
            // characters.
            if ( hex.length() == 1 ) {
                hexStr.append( "0" );
            }
            hexStr.append( hex );
        }

        return hexStr.toString().toUpperCase();
    }


    public static byte[] hexToBytes( String src ) {
        src = src.toLowerCase();
        int l = src.length();
        byte[] ret = new byte[l >> 1];
        int offset = 0;

        // Each pass packs two hex digits, high nibble first, e.g. "1a" gives 0x1A. For length 4,
        // the pass with offset 4 returns, so the array is full.
        for ( int i = 0; i < l; i++ ) {

            if ( offset > src.length() - 1 ) {
                return ret;
            }
            ret[i] = (byte) ((byte)(0xff & Character.digit(src.charAt(offset), 16)) << 4
                    | (byte)(0xff & Character.digit(src.charAt(offset + 1), 16)));
            offset += 2;
        }

        return ret;
    }


    /**
     * Parses the hex text as a number and writes its decimal digits two per byte into bytes[5]
     * down to bytes[1], leaving bytes[0] zero. For example, "FF" is 255, giving bytes[5]=0x55 and
     * bytes[4]=0x02, which renders as "000000000255".
     */
    public static String toPackedBcd( String source ) {
        int len = 6;
        byte[] bytes = new byte[len];
        long val = Long.parseLong(source, 16);
        int num = (int) val;
        for ( int i = len-1; i > 0; i-- ) {
            bytes[i] = (byte) (num % 10);
            num = num / 10;
            bytes[i] |= ((byte) ((num % 10) << 4));
            num = num / 10;
        }
        return bytesToHex( bytes );
    }


    /**
     * 0x42 is 66, so 66/16=4 tens plus 66%16=2 units gives 42.
     */
    public static int bcdToDecimal( byte b ) {
        // high nibble as tens, low nibble as units
        return (b & 0xFF) / 16 * 10 + (b & 0xFF) % 16;
    }
}
