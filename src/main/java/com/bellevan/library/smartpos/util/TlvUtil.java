package com.bellevan.library.smartpos.util;

import java.util.Map;

public class TlvUtil {

    /**
     * Concatenates the encodings of the map's TLVs, in the map's iteration order, as upper-case
     * hex. The keys are not read; an empty map gives "".
     */
    public static String getTlvString(Map<?, TLV> tlvMap) {
        StringBuilder sb = new StringBuilder();
        for (TLV tlv : tlvMap.values()) {
            sb.append(BytesUtils.bytesToString(tlv.toBytes()));
        }
        return sb.toString();
    }
}
