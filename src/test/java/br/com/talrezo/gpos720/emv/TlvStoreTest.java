/*
 * Checks TlvStore, which keeps hex-string values by integer tag and renders each one as tag, one
 * length byte and value.
 */
package br.com.talrezo.gpos720.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlvStoreTest {

    @Test
    public void keepsHexValuesAndBuildsTlv() {
        TlvStore tlv = new TlvStore();
        tlv.putBytes(0x9F02, new byte[] {0x00, 0x00, 0x00, 0x00, 0x15, 0x00});
        tlv.putString(0x9F02, "");
        tlv.putString(0x9F02, null);
        // The empty and null puts left the earlier bytes in place.
        assertEquals("000000001500", tlv.get(0x9F02));
        // Six value bytes give the length 06 after tag 9F02.
        assertEquals("9F0206000000001500", tlv.toTlvString(0x9F02));

        tlv.putString(0x5F2A, "0986");
        assertEquals("5F2A020986", tlv.toTlvString(0x5F2A));

        // An absent tag reads as an empty string and builds an empty TLV.
        assertEquals("", tlv.get(0x9C));
        assertEquals("", tlv.toTlvString(0x9C));
        tlv.clear();
        assertFalse(tlv.contains(0x9F02));
    }
}
