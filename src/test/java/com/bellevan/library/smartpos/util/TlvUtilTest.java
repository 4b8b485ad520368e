/*
 * Pins down the hex that TlvUtil.getTlvString writes for a map of TLV objects: the tag bytes as
 * given, a length of one to three bytes that grows with the value, then the value. The output is
 * uppercase, and entries follow the map's iteration order.
 */
package com.bellevan.library.smartpos.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlvUtilTest {

    private static String hex(int tag, byte[] value) {
        // A singleton map has one entry, so the result is exactly that TLV's encoding.
        return TlvUtil.getTlvString(Collections.singletonMap(tag, new TLV(tag, value)));
    }

    @Test
    public void encodesTagLengthAndValueAsUpperCaseHex() {
        // one-, two- and three-byte tags with a short length
        assertEquals("9C0109", hex(0x9C, new byte[]{0x09}));
        assertEquals("9F0206000000001234", hex(0x9F02, new byte[]{0, 0, 0, 0, 0x12, 0x34}));
        // A three-byte tag is written as all three bytes, ahead of the one-byte length.
        assertEquals("DF81170160", hex(0xDF8117, new byte[]{0x60}));
        // An empty value still yields its tag and length 00.
        assertEquals("9F1E00", hex(0x9F1E, new byte[0]));

        // 0x7F is the last short length, 0x80..0xFF take 81 LL, from 0x100 on 82 HH LL
        assertEquals("1F027F", hex(0x1F02, new byte[0x7F]).substring(0, 6));
        assertEquals("1F028180", hex(0x1F02, new byte[0x80]).substring(0, 8));
        String l81 = hex(0x1F02, new byte[0xFF]);
        assertEquals("1F0281FF", l81.substring(0, 8));
        // Tag 1F02 (4 chars), length 81 FF (4 chars), then 255 bytes as 510 chars.
        assertEquals(8 + 2 * 0xFF, l81.length());
        String l82 = hex(0x1F02, new byte[0x100]);
        assertEquals("1F02820100", l82.substring(0, 10));
        // 0x100 is 256 and needs 82 01 00: 10 header chars, then 512 value chars.
        assertEquals(10 + 2 * 0x100, l82.length());

        // several TLVs are concatenated in the map's order
        Map<Integer, TLV> map = new LinkedHashMap<>();
        map.put(PaymentTags.TRANSACTION_TYPE, new TLV(PaymentTags.TRANSACTION_TYPE, new byte[]{0}));
        map.put(PaymentTags.TERMINAL_COUNTRY_CODE, new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, new byte[]{0x00, 0x76}));
        // TRANSACTION_TYPE writes as 9C and TERMINAL_COUNTRY_CODE as 9F1A, each with its own
        // length.
        assertEquals("9C01009F1A020076", TlvUtil.getTlvString(map));
    }
}
