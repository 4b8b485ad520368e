// Stands in for a card held to one of the POS device's readers (contact chip, SAM slot, contactless
// field): its ATR and the reply it gives to each APDU; a contactless card also has a UID, ATQA and
// SAK for polling and Mifare Classic blocks behind one key A.
package stubs.device;

import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

public final class Card {
    static final HexFormat HEX = HexFormat.of().withUpperCase();

    public final byte[] atr;
    private final Map<String, String> replies;
    public byte[] uid = {}, atqa = {0x00, 0x04}, sak = {0x20};
    public byte[] mifareKeyA;
    /** Mifare Classic blocks of 16 bytes by block number (4 blocks to a sector). */
    public final Map<Integer, byte[]> blocks = new HashMap<>();

    /** A card with this ATR (hex) that answers each APDU (hex) with its reply (hex); others get 6D00. */
    public Card(String atr, Map<String, String> replies) {
        this.atr = HEX.parseHex(atr);
        this.replies = replies;
    }

    int transmit(byte[] cmd, int len, byte[] resp, int[] respLen) {
        return copy(HEX.parseHex(replies.getOrDefault(HEX.formatHex(cmd, 0, len), "6D00")), resp, respLen);
    }

    static int copy(byte[] from, byte[] to, int[] len) {
        System.arraycopy(from, 0, to, 0, from.length);
        len[0] = from.length;
        return 0;
    }
}
