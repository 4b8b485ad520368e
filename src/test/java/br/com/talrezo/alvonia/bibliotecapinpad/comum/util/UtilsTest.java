/*
 * Tests Utils: hex conversion in both directions, decoding of BCD track bytes into track text, and
 * extraction of PAN, holder name and expiry from track 1 or track 2 into a
 * SaidaComandoGetCard.DadosCartao.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.com.talrezo.alvonia.bibliotecapinpad.saidas.SaidaComandoGetCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void hexConvertsBothWaysAndRejectsBadInput() {
        byte[] bytes = {0x0A, (byte) 0xFF, 0x00, 0x7f};
        assertEquals("0AFF007F", Utils.bytesToHex(bytes));
        // Parsing accepts lower and mixed case, while bytesToHex always produces uppercase.
        assertArrayEquals(bytes, Utils.hexStringToByteArray("0aFF007f"));
        assertEquals("", Utils.bytesToHex(null));
        // Odd length, a non-hex digit, and a space each raise IllegalArgumentException.
        for (String bad : new String[] {"ABC", "0G", "1 "}) {
            try {
                Utils.hexStringToByteArray(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void bcdBecomesTrackCharactersWithoutThePadding() {
        // Two nibbles per byte: digits stay as is, D becomes '=', and the final F nibble is
        // dropped as padding. So 47 61 D2 21 2F gives 4761=2212.
        assertEquals("4761=2212", Utils.BCDtoString(new byte[] {0x47, 0x61, (byte) 0xD2, 0x21, 0x2F}));
        // B becomes ';' and an F that is not the last nibble becomes '?'; trailing zero nibbles
        // are kept.
        assertEquals(";12?00", Utils.BCDtoString(new byte[] {(byte) 0xB1, 0x2F, 0x00}));
        assertEquals("", Utils.BCDtoString(null));
    }

    @Test
    public void tracksGiveThePanNameAndExpiry() {
        SaidaComandoGetCard.DadosCartao cartao = new SaidaComandoGetCard.DadosCartao();
        // Track 2 is passed as text: the PAN is the digits between ';' and '=', and the four
        // digits after '=' are the expiry as YYMM.
        Utils.extractDataFromTrack(2, ";4761739001010010=22122011143804400000", cartao);
        assertEquals("4761739001010010", cartao.obtemPan());
        // Track 2 holds no name, so the field stays unset on a fresh object.
        assertNull(cartao.obtemNomePortador());
        assertEquals("2212", new SimpleDateFormat("yyMM", Locale.getDefault()).format(cartao.obtemDataVencimento()));

        String trilha1 = "%B5413330089020011^SILVA/JOAO                ^2512201000000000?";
        // Unlike track 2, track 1 is passed as the hex of its bytes. The name between the '^'
        // separators comes back with its padding spaces trimmed.
        Utils.extractDataFromTrack(1, Utils.bytesToHex(trilha1.getBytes(StandardCharsets.ISO_8859_1)), cartao);
        assertEquals("5413330089020011", cartao.obtemPan());
        assertEquals("SILVA/JOAO", cartao.obtemNomePortador());
        assertEquals("2512", new SimpleDateFormat("yyMM", Locale.getDefault()).format(cartao.obtemDataVencimento()));

        // A track 2 with no '=' leaves the earlier PAN in place; the object is not cleared on
        // unusable input.
        Utils.extractDataFromTrack(2, "123456", cartao);
        assertEquals("5413330089020011", cartao.obtemPan());
    }
}
