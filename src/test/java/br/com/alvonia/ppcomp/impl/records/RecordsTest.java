/*
 * Checks that TransactionRecord splits a string into a one-digit type, a two-character code, a
 * 32-character body and an optional trailer, falling back to empty fields on bad input. Also
 * checks that EncodedRecord writes those fields as tagged binary fields in a fixed order.
 */
package br.com.alvonia.ppcomp.impl.records;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    /**
     * 32 hex characters, which encode to 16 raw bytes in EncodedRecord.
     */
    private static final String BODY = "00112233445566778899AABBCCDDEEFF";

    @Test
    public void parsesTypeCodeBodyAndTrailer() {
        TransactionRecord r = new TransactionRecord("2AB" + BODY + "C0FE");
        assertEquals(2, r.type);
        assertEquals("AB", r.code);
        assertEquals(BODY, r.body);
        assertEquals("C0FE", r.trailer);

        // The trailer is optional: a string that ends right after the body yields an empty
        // trailer, not a failure.
        TransactionRecord empty = new TransactionRecord("2AB" + BODY);
        assertEquals("", empty.trailer);
    }

    @Test
    public void shortOrNonNumericInputFallsBackToEmptyFields() {
        // A body one character short, and a non-digit type. In both cases every field is reset to
        // its default rather than partially filled.
        for (String bad : new String[] {"2AB" + BODY.substring(1), "XAB" + BODY}) {
            TransactionRecord r = new TransactionRecord(bad);
            assertEquals(0, r.type);
            assertEquals("", r.code);
            assertEquals("", r.body);
            assertEquals("", r.trailer);
        }
    }

    @Test
    public void encodesTrailerTypeCodeAndBodyAsTaggedFields() {
        byte[] out = new EncodedRecord(3, "AB", BODY, "C0FE").toBytes();
        // Each field is a two-byte tag, a two-byte length, then the value. Order: trailer (tag
        // 0x0f, hex "C0FE" decoded to 2 bytes), type (0x03, 3 written as the characters '3','0'),
        // code (0x09, ASCII), body (0x0a, hex decoded to 16 bytes).
        byte[] expected = {
                0, 0x0f, 0, 2, (byte) 0xC0, (byte) 0xFE,
                0, 0x03, 0, 2, '3', '0',
                0, 0x09, 0, 2, 'A', 'B',
                0, 0x0a, 0, 16,
                0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77,
                (byte) 0x88, (byte) 0x99, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF};
        assertArrayEquals(expected, out);
    }
}
