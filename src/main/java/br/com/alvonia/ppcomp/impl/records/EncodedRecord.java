/*
 * Packs the fields inherited from TransactionRecord into one byte array, in a fixed order: tag
 * 0x000F with the trailer, then 0x0003 with the type text, 0x0009 with the code, and 0x000A with
 * the body.
 */
package br.com.alvonia.ppcomp.impl.records;

import br.com.talrezo.gpos720.HexUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class EncodedRecord extends TransactionRecord {
    final String typeText;

    public EncodedRecord(int type, String code, String body, String trailer) {
        super(type, code, body, trailer);
        // The type is written as its digits followed by '0', so type 3 becomes "30". That gives
        // two ISO-8859-1 bytes, matching the fixed length 2 written for tag 0x0003.
        typeText = String.format(Locale.getDefault(), "%d0", type);
    }

    // Each field is written as a 2-byte tag, a 2-byte length and the value
    public final byte[] toBytes() {
        ByteArrayOutputStream rValue = new ByteArrayOutputStream();
        rValue.write(0);
        rValue.write(0x0f);
        // The trailer is hex, so its byte count is half its length: a 40-character trailer gives
        // 20, written as 0x00 0x14. Counts of 256 or more write 0x01 0x00.
        if (trailer.length() / 2 < 256) {
            rValue.write(0);
            rValue.write(trailer.length() / 2);
        } else {
            rValue.write(1);
            rValue.write(0);
        }

        rValue.write(HexUtil.hexToBytes(trailer), 0, trailer.length() / 2);
        rValue.write(0);
        rValue.write(0x03);
        rValue.write(0);
        rValue.write(0x02);
        byte[] typeBytes = typeText.getBytes(StandardCharsets.ISO_8859_1);
        rValue.write(typeBytes, 0, typeBytes.length);
        rValue.write(0);
        rValue.write(0x09);
        rValue.write(0);
        rValue.write(0x02);
        byte[] codeBytes = code.getBytes(StandardCharsets.ISO_8859_1);
        rValue.write(codeBytes, 0, codeBytes.length);
        rValue.write(0);
        rValue.write(0x0a);
        rValue.write(0);
        rValue.write(16);
        rValue.write(HexUtil.hexToBytes(body), 0, body.length() / 2);

        return rValue.toByteArray();
    }
}
