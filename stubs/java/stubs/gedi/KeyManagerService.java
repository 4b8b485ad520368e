// Stands in for the device's key-manager binder-pool service (intent
// jalrarix.sdk4.keymanager.service.BinderPoolService, package jalrarix.sdk4.keymanager): its pool hands
// out this IKeyManagerService, an in-memory key store with DUKPT KSNs.
package stubs.gedi;

import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrarix.sdk4.keymanager.IBinderPool;
import jalrarix.sdk4.keymanager.IKeyManagerService;

public final class KeyManagerService extends IKeyManagerService.Stub {

    /** The pool: code -1 gives this service. */
    public final IBinderPool.Stub pool = new IBinderPool.Stub() {
        @Override
        public IBinder queryBinder(int binderCode) {
            return binderCode == -1 ? KeyManagerService.this : null;
        }
    };

    /** Keys by file name and index; KSNs and their transaction counters by tag. */
    private final Map<String, byte[]> keys = new ConcurrentHashMap<>();
    private final Map<String, byte[]> ksns = new ConcurrentHashMap<>();
    private final Map<String, Integer> counters = new ConcurrentHashMap<>();

    @Override
    public int updateKeyWithAlgorithm(int mode, int encryptedKeyIndex, int algorithm, byte[] encryptedMasterKey,
            byte[] encryptedWorkingKey, boolean isEncrypt, int keyType, byte[] defaultKek, String fileName,
            int keyIndex) {
        keys.put(fileName + "/" + keyIndex, encryptedWorkingKey.clone());
        return 0;
    }

    @Override
    public int erasePED() {
        keys.clear();
        ksns.clear();
        counters.clear();
        return 0;
    }

    @Override
    public int checkKeyExist(String fileName, int keyIndex) {
        return keys.containsKey(fileName + "/" + keyIndex) ? 0 : -1;
    }

    @Override
    public int InjectIKSN(String tag, int keyIndex, byte[] ksn) {
        ksns.put(tag, ksn.clone());
        counters.put(tag, 0);
        return 0;
    }

    /** Adds one to the KSN (big-endian) and to the transaction counter. */
    @Override
    public int IncreaseKSN(String tag) {
        byte[] ksn = ksns.get(tag);
        if (ksn == null) {
            return -1;
        }
        for (int i = ksn.length - 1; i >= 0 && ++ksn[i] == 0; i--) {
            // carry into the next byte
        }
        counters.merge(tag, 1, Integer::sum);
        return 0;
    }

    @Override
    public int GetKSN(String tag, byte[] ksn, int[] tdcount) {
        byte[] current = ksns.get(tag);
        if (current == null) {
            return -1;
        }
        System.arraycopy(current, 0, ksn, 0, current.length);
        tdcount[0] = counters.get(tag);
        return 0;
    }

    // The calls the SDK's Key does not make answer 0 and fill nothing.
    @Override public int InjectKTK(int a, int b, int c, int d, int e, int f, byte[] g, int h, byte[] i, int j, int k, byte[] l, int m, byte[] n, byte[] o, String p) { return 0; }
    @Override public int UpdateKeyEx_br(int a, String b, int c, byte[] d, byte[] e, int f, byte[] g, boolean h, int i) { return 0; }
    @Override public int UpdateWorkingKey(int a, int b, int c, byte[] d, byte[] e, int f, int g, byte[] h, byte[] i, int j, int k, byte[] l, byte[] m) { return 0; }
    @Override public String pinpadGetTransmitKey() { return ""; }
    @Override public int pinpadUpdateMasterKey(int a, String b) { return 0; }
    @Override public void setPackageName(String a) { }
    @Override public int updateDeviceKeyEx() { return 0; }
    @Override public int updateKeyEx(int a, int b, byte[] c, byte[] d, boolean e, int f, byte[] g, String h, int i) { return 0; }
    @Override public int updateKeyEx_ByOtherKeyName(int a, int b, byte[] c, byte[] d, boolean e, int f, byte[] g, String h, String i, int j) { return 0; }
    @Override public int updateKeyWithAlgorithm_ByOtherKeyName(int a, int b, int c, byte[] d, byte[] e, boolean f, int g, byte[] h, String i, String j, int k) { return 0; }
}
