// Stands in for the POS device's contactless reader (binder INfcReader): it answers at once from the
// card in the field now (ATR, polling data, APDUs while powered, Mifare Classic authentication and
// block reads and writes).
package stubs.device;

import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import com.bellevan.apiservice.aidl.nfcreader.INfcReader;
import com.bellevan.apiservice.aidl.nfcreader.OnNfcReaderListener;
import com.bellevan.library.smartpos.errcode.ErrCode;

public final class ContactlessReader extends INfcReader.Stub {
    private static final int MIFARE_KEY_A = 0x60, AUTH = 0x00, READ = 0x01, WRITE = 0x02;
    private volatile Card card;
    private volatile boolean powered;
    private volatile int authenticatedSector = -1;

    public void tap(Card card) {
        this.card = card;
        powered = false;
        authenticatedSector = -1;
    }

    public void remove() {
        tap(null);
    }

    @Override
    public void openCard(int timeout, OnNfcReaderListener listener) throws RemoteException {
        Card now = card;
        if (now == null) {
            listener.onError(ErrCode.ERR_OP_TIMEOUT);
            return;
        }
        powered = true;
        listener.onCardATR(now.atr);
    }

    /** Entries 1 ATQA, 2 SAK, 3 UID, 4 ATS, 5-7 (type B) empty, 8 type 'A', each [tag][len][value]. */
    @Override
    public int ISO14443_Polling(int timeoutMs, byte[] info, int[] infoLen) {
        Card now = card;
        if (now == null) {
            return ErrCode.ERR_OP_TIMEOUT;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[][] values = {now.atqa, now.sak, now.uid, now.atr, {}, {}, {}, {'A'}};
        for (int i = 0; i < values.length; i++) {
            out.write(i + 1);
            out.write(values[i].length);
            out.writeBytes(values[i]);
        }
        powered = true;
        return Card.copy(out.toByteArray(), info, infoLen);
    }

    @Override
    public int select() {
        return card != null ? 0 : ErrCode.ERR_NO_CARD_PRESENT;
    }

    @Override
    public int powerOn() {
        powered = card != null;
        return powered ? 0 : ErrCode.ERR_NO_CARD_PRESENT;
    }

    @Override
    public int close() {
        powered = false;
        authenticatedSector = -1;
        return 0;
    }

    @Override
    public int sendApduCustomer(byte[] sendData, int sendLen, byte[] resp, int[] respLen) {
        Card now = card;
        if (now == null || !powered) {
            return ErrCode.ERR_NO_CARD_PRESENT;
        }
        return now.transmit(sendData, sendLen, resp, respLen);
    }

    /**
     * Authentication: [60 key A][6 key bytes][sector][UID length][UID]; read: [block]; write:
     * [block][16 bytes]. Reads and writes need the block's sector authenticated.
     */
    @Override
    public int mifareCard(int cmd, byte[] in, int inLen, byte[] out, int[] outLen) {
        Card now = card;
        if (now == null || now.mifareKeyA == null) {
            return ErrCode.ERR_MIFARE_CARD;
        }
        if (cmd == AUTH) {
            boolean keyOk = (in[0] & 0xFF) == MIFARE_KEY_A && Arrays.equals(in, 1, 7, now.mifareKeyA, 0, 6);
            boolean uidOk = Arrays.equals(in, 9, 9 + in[8], now.uid, 0, now.uid.length);
            authenticatedSector = keyOk && uidOk ? in[7] : -1;
            return authenticatedSector >= 0 ? 0 : ErrCode.ERR_MIFARE_AUTH;
        }
        int block = in[0] & 0xFF;
        if ((cmd != READ && cmd != WRITE) || block / 4 != authenticatedSector) {
            return ErrCode.ERR_MIFARE_AUTH;
        }
        if (cmd == WRITE) {
            now.blocks.put(block, Arrays.copyOfRange(in, 1, 17));
            return 0;
        }
        return Card.copy(now.blocks.getOrDefault(block, new byte[16]), out, outLen);
    }

    // The calls the SDK's jobs here do not need answer plainly.
    @Override public void openFelica(int a, int b, int c, OnNfcReaderListener d) { }
    @Override public int felicaSendApduCustomer(int a, byte[] b, int c, byte[] d, int[] e) { return 0; }
    @Override public void cancel() { }
    @Override public int desfireAuthenticate(int a, byte[] b, int c, int d) { return 0; }
    @Override public int desfireTransmit(byte[] a, int b, byte[] c, int[] d, int e, int f) { return 0; }
    @Override public int nfcType1TagCard(byte a, byte[] b, int c, byte[] d, int[] e) { return 0; }
    @Override public int mifarePlusOp(byte a, byte[] b, int c, byte[] d, int[] e) { return 0; }
}
