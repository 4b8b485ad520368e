package br.com.alvonia.gedi.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void hexRules() {
        byte[] b = {0x00, (byte) 0xC0, 0x7f};
        // A length of 2 converts only two bytes; 10, past the end, converts all three.
        assertEquals("00C0", Utils.byteArrayToHexString(b, 2));
        assertEquals("00C07F", Utils.byteArrayToHexString(b, 10));
        assertArrayEquals(new byte[] {0x00, (byte) 0xC0, 0x7F}, Utils.hexStringToByteArray("00c07F"));
        // An odd final digit is dropped.
        assertArrayEquals(new byte[] {0x12}, Utils.hexStringToByteArray("123"));
    }
}
