// Stands in for the POS device's EMV kernel (binder IEMV): it keeps the debug flag, which
// switchDebug(-1) reads back.
package stubs.device;

import android.os.Bundle;

import com.bellevan.apiservice.aidl.emv.CAPublicKey;
import com.bellevan.apiservice.aidl.emv.ICS;
import com.bellevan.apiservice.aidl.emv.IEMV;
import com.bellevan.apiservice.aidl.emv.IEMVEventHandler;
import com.bellevan.apiservice.aidl.emv.IPinEntryListener;
import com.bellevan.apiservice.aidl.emv.ISearchCardListener;
import com.bellevan.apiservice.aidl.emv.PinpadRegion;

public final class EmvKernel extends IEMV.Stub {
    /** The debug flag: 1 and 3 turn the SDK's logging on. */
    public volatile int debugFlag;

    /** -1 asks for the current flag; any other value sets it. */
    @Override
    public int switchDebug(int flag) {
        if (flag != -1) {
            debugFlag = flag;
        }
        return debugFlag;
    }

    // The calls the SDK's jobs here do not need answer plainly.
    @Override public void startEMV(Bundle a, IEMVEventHandler b) { }
    @Override public void stopEMV() { }
    @Override public int respondEvent(String a) { return 0; }
    @Override public int setTLV(String a, String b) { return 0; }
    @Override public String getTlvList(String a) { return null; }
    @Override public int setICS(ICS a) { return 0; }
    @Override public int setDefaultAppParameters(byte[] a) { return 0; }
    @Override public int manageEmvAppParameters(int a, byte[] b) { return 0; }
    @Override public int manageEmvclAppParameters(int a, byte[] b) { return 0; }
    @Override public int manageDRL(int a, byte[] b) { return 0; }
    @Override public int managePRmacq(int a, byte[] b) { return 0; }
    @Override public int manageCAPubKey(int a, CAPublicKey b) { return 0; }
    @Override public String initPinEntry() { return null; }
    @Override public void inputOnlinePin(int a, Bundle b, PinpadRegion c, IPinEntryListener d) { }
    @Override public void verifyOfflinePin(int a, Bundle b, PinpadRegion c, IPinEntryListener d) { }
    @Override public void searchCard(Bundle a, ISearchCardListener b) { }
    @Override public int setCRL(int a, byte[] b) { return 0; }
    @Override public int setExceptionList(int a, byte[] b) { return 0; }
    @Override public String getCardData(String a) { return null; }
    @Override public int startTransaction(Bundle a, IEMVEventHandler b) { return 0; }
    @Override public int continueTransaction(Bundle a, IEMVEventHandler b) { return 0; }
    @Override public int endTransaction() { return 0; }
}
