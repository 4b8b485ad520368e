package br.com.talrezo.gpos720.emv;

import br.com.talrezo.gpos720.HexUtil;
import br.com.talrezo.gpos720.PPLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Armazena dados da transacao na forma de TLV.
 */
class TlvStore {

    private final PPLogger logger;

    /**
     * @see #putString(int, String)
     */
    final Map<Integer, String> entries;

    TlvStore() {
        logger = new PPLogger(TlvStore.class.getSimpleName());
        entries = new HashMap<>();
    }

    /**
     * Armazena um valor em hexa
     * @param t tag
     * @param v valor
     */
    final void putString(int t, String v) {
        // Null or empty values are ignored, so an earlier value for the tag stays.
        if (v == null || v.isEmpty()) {
            return;
        }
        entries.put(t, v);
    }

    final void putBytes(int t, byte[] b) {
        if (b == null) {
            return;
        }
        putString(t, HexUtil.bytesToHex(b));
    }

    final String get(int t) {
        if (!entries.containsKey(t)) {
            logger.trace("tag {} ausente", t);
            // A missing tag gives an empty string, not null.
            return "";
        }
        return entries.get(t);
    }

    final boolean contains(int t) {
        return entries.containsKey(t);
    }

    /**
     * Retorna tag, tamanho e valor concatenados em hexa.
     */
    final String toTlvString(int t) {
        if (!contains(t)) {
            logger.trace("tag {} ausente", t);
            return "";
        }
        String tag = String.format("%X", t);
        String value = get(t);
        // The length is half the hex length, one byte written as two digits, so values over 255
        // bytes do not fit this length field.
        String length = String.format("%02X", value.length() / 2);
        return tag + length + value;
    }

    final void clear() {
        entries.clear();
    }
}
