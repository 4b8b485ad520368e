// Stands in for the POS device's SAM reader (binder IPsamReader): a card per slot, powered on at open
// or reset, that answers the APDUs sent to its slot.
package stubs.device;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.bellevan.apiservice.aidl.data.ApduResponse;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntValue;
import com.bellevan.apiservice.aidl.psamreader.IPsamReader;
import com.bellevan.library.smartpos.errcode.ErrCode;

public final class SamReader extends IPsamReader.Stub {
    private final Map<Integer, Card> cards = new ConcurrentHashMap<>();
    private final Set<Integer> powered = ConcurrentHashMap.newKeySet();

    public void insert(int slot, Card card) {
        cards.put(slot, card);
        powered.remove(slot);
    }

    @Override
    public int openCard(int slot, BytesValue atr) {
        return reset(slot, atr);
    }

    @Override
    public int reset(int slot, BytesValue atr) {
        Card card = cards.get(slot);
        if (card == null) {
            return ErrCode.ERR_NO_CARD_PRESENT;
        }
        powered.add(slot);
        atr.setData(card.atr.clone());
        return 0;
    }

    @Override
    public int close(int slot) {
        powered.remove(slot);
        return 0;
    }

    @Override
    public int getCardStatus(int slot, IntValue status) {
        status.setData(cards.containsKey(slot) ? 1 : 0);
        return 0;
    }

    @Override
    public int sendApduCustomer(int slot, byte[] sendData, int dataLen, byte[] response, int[] len) {
        Card card = cards.get(slot);
        if (card == null || !powered.contains(slot)) {
            return ErrCode.ERR_NO_CARD_PRESENT;
        }
        return card.transmit(sendData, dataLen, response, len);
    }

    // The call the SDK does not make answers plainly.
    @Override public void sendApdu(int a, byte[] b, int c, ApduResponse d) { }
}
