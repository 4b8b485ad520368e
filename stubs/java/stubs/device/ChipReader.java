// Stands in for the POS device's contact chip reader (binder IIcReader): it answers at once from the
// card inserted now, powering it on at open or reset and passing APDUs to it while powered.
package stubs.device;

import android.os.RemoteException;

import com.bellevan.apiservice.aidl.data.ApduResponse;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntValue;
import com.bellevan.apiservice.aidl.icreader.IIcReader;
import com.bellevan.apiservice.aidl.icreader.OnIcReaderListener;
import com.bellevan.library.smartpos.errcode.ErrCode;

public final class ChipReader extends IIcReader.Stub {
    private volatile Card card;
    private volatile boolean powered;

    public void insert(Card card) {
        this.card = card;
        powered = false;
    }

    public void remove() {
        card = null;
        powered = false;
    }

    @Override
    public void openCard(int waitSeconds, OnIcReaderListener listener) throws RemoteException {
        Card now = card;
        if (now == null) {
            listener.onError(ErrCode.ERR_OP_TIMEOUT);
            return;
        }
        powered = true;
        listener.onCardATR(now.atr);
    }

    @Override
    public int reset(BytesValue atr) {
        Card now = card;
        if (now == null) {
            return ErrCode.ERR_NO_CARD_PRESENT;
        }
        powered = true;
        atr.setData(now.atr.clone());
        return 0;
    }

    @Override
    public int close() {
        powered = false;
        return 0;
    }

    /** 1 with a card in the slot, 0 without. */
    @Override
    public int getCardStatus(IntValue status) {
        status.setData(card != null ? 1 : 0);
        return 0;
    }

    @Override
    public int sendApduCustomer(byte[] sendData, int dataLen, byte[] response, int[] len) {
        Card now = card;
        if (now == null || !powered) {
            return ErrCode.ERR_NO_CARD_PRESENT;
        }
        return now.transmit(sendData, dataLen, response, len);
    }

    // The calls the SDK does not make answer plainly.
    @Override public void sendApdu(byte[] a, int b, ApduResponse c) { }
    @Override public void cancel() { }
    @Override public int openCardSyn(int a, BytesValue b) { return 0; }
}
