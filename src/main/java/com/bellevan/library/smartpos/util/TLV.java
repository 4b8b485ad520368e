package com.bellevan.library.smartpos.util;

/**
 * One BER-TLV data object as the kernel takes it: the tag written as its minimal big-endian bytes
 * (0x9C gives 9C, 0x9F02 gives 9F02, 0xDF8117 gives DF8117), the length (one byte below 0x80,
 * 81 LL below 0x100, otherwise 82 HH LL), then the raw value bytes.
 */
public class TLV {
    private final int tag;
    private final byte[] value;

    public TLV(int tag, byte[] value) {
        this.tag = tag;
        this.value = value;
    }

    /**
     * The whole encoding tag | length | value as bytes.
     */
    byte[] toBytes() {
        int tagLen = 1;
        while (tagLen < 4 && (tag >>> (8 * tagLen)) != 0) {
            tagLen++;
        }
        int len = value.length;
        int lenLen = len < 0x80 ? 1 : (len < 0x100 ? 2 : 3);
        byte[] out = new byte[tagLen + lenLen + len];
        int pos = 0;
        for (int i = tagLen - 1; i >= 0; i--) {
            out[pos++] = (byte) (tag >>> (8 * i));
        }
        if (lenLen == 2) {
            out[pos++] = (byte) 0x81;
        } else if (lenLen == 3) {
            out[pos++] = (byte) 0x82;
            out[pos++] = (byte) (len >> 8);
        }
        out[pos++] = (byte) len;
        System.arraycopy(value, 0, out, pos, len);
        return out;
    }
}
