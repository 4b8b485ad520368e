// Stands in for the POS device's key manager (binder IKeyManager): an in-memory key store, one set of
// keys per key group, holding triple-DES keys by type and index (a key loaded under a protection key is
// decrypted with it; protection type 0 loads it in the clear; a load with a check value that does not
// match is refused), their check values, encryption, decryption and MACs by index through javax.crypto,
// deletion, and DUKPT keys with their KSNs. A DUKPT key encrypts with its initial key as loaded: the
// stand-in derives no per-transaction keys.
package stubs.device;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.bellevan.apiservice.aidl.crypto.RsaKeyPair;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntArrayValue;
import com.bellevan.apiservice.aidl.keymanager.IKeyManager;
import com.bellevan.library.smartpos.errcode.ErrCode;

public final class KeyStore extends IKeyManager.Stub {
    /** Algorithm 2 is triple DES, the one the callers use; mode 1 is ECB, 2 CBC. */
    private static final int TDES = 2, ECB = 1, CBC = 2;

    private static final class Key {
        final byte[] value;
        byte[] ksn;

        Key(byte[] value) {
            this.value = value;
        }
    }

    private final Map<String, Map<Integer, Key>> groups = new ConcurrentHashMap<>();
    private volatile String group = "";

    /** The current group's keys by slot: type in the high byte, index in the low byte. */
    private Map<Integer, Key> keys() {
        return groups.computeIfAbsent(group, name -> new ConcurrentSkipListMap<>());
    }

    /** The value of the key of this type and index in the current group, or null. */
    byte[] key(int type, int index) {
        Key key = keys().get(type << 8 | index);
        return key == null ? null : key.value;
    }

    /** Triple DES without padding; the data must be whole 8-byte blocks. */
    static byte[] crypt(int opmode, byte[] key, int mode, byte[] iv, byte[] data) {
        byte[] k24 = new byte[24];
        for (int i = 0; i < 24; i++) {
            k24[i] = key[i % key.length];
        }
        try {
            Cipher cipher = Cipher.getInstance(mode == ECB ? "DESede/ECB/NoPadding" : "DESede/CBC/NoPadding");
            SecretKeySpec spec = new SecretKeySpec(k24, "DESede");
            if (mode == ECB) {
                cipher.init(opmode, spec);
            } else {
                cipher.init(opmode, spec, new IvParameterSpec(iv == null ? new byte[8] : Arrays.copyOf(iv, 8)));
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] kcv(byte[] key) {
        return Arrays.copyOf(crypt(Cipher.ENCRYPT_MODE, key, ECB, null, new byte[8]), 3);
    }

    @Override
    public int setKeyGroupName(String name) {
        group = name;
        return 0;
    }

    /** A key equal to the one already in its slot is stored again and reported as repeated. */
    @Override
    public int loadSymKey(int type, int index, int alg, int protectKey, byte[] keyData, int keyLen, BytesValue kcv) {
        return load(type, index, alg, protectKey, keyData, keyLen, kcv, null, 0);
    }

    /** The key's check value (its first kcvLen bytes of zeros encrypted) must be the one given. */
    @Override
    public int loadSymKeyWithKCV(int type, int index, int alg, int protectKey, byte[] keyData, int keyLen, byte[] kcv,
            int kcvLen) {
        return load(type, index, alg, protectKey, keyData, keyLen, new BytesValue(), kcv, kcvLen);
    }

    private int load(int type, int index, int alg, int protectKey, byte[] keyData, int keyLen, BytesValue kcv,
            byte[] check, int checkLen) {
        if (alg != TDES) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        byte[] value = Arrays.copyOf(keyData, keyLen);
        if (protectKey >> 8 != 0) {
            Key protect = keys().get(protectKey);
            if (protect == null) {
                return ErrCode.ERR_KEY_NOT_EXIST;
            }
            value = crypt(Cipher.DECRYPT_MODE, protect.value, ECB, null, value);
        }
        byte[] zeros = crypt(Cipher.ENCRYPT_MODE, value, ECB, null, new byte[8]);
        if (check != null && !Arrays.equals(Arrays.copyOf(zeros, checkLen), Arrays.copyOf(check, checkLen))) {
            return ErrCode.ERR_VERIFY_FAILED;
        }
        Key old = keys().put(type << 8 | index, new Key(value));
        kcv.setData(kcv(value));
        return old != null && Arrays.equals(old.value, value) ? ErrCode.ERR_KEY_VALUE_REPEATED : 0;
    }

    @Override
    public int loadDukptIpek(int type, int index, int alg, int protectKey, byte[] ipek, byte[] ksn, BytesValue kcv) {
        Key key = new Key(ipek.clone());
        key.ksn = ksn.clone();
        keys().put(type << 8 | index, key);
        kcv.setData(kcv(key.value));
        return 0;
    }

    @Override
    public int getKeyKCV(int type, int index, BytesValue kcv) {
        byte[] key = key(type, index);
        if (key == null) {
            return ErrCode.ERR_KEY_NOT_EXIST;
        }
        kcv.setData(kcv(key));
        return 0;
    }

    @Override
    public int getKeyStatus(int type, int index) {
        return key(type, index) != null ? 0 : ErrCode.ERR_KEY_NOT_EXIST;
    }

    /** The data is padded with zeros to whole blocks. */
    @Override
    public int symEncryptByIndex(int type, int index, int alg, int mode, byte[] iv, int ivLen, byte[] data,
            int dataLen, int padding, BytesValue out) {
        return sym(Cipher.ENCRYPT_MODE, type, index, mode, iv, data, dataLen, out);
    }

    /** The data is padded with zeros to whole blocks. */
    @Override
    public int symDecryptByIndex(int type, int index, int alg, int mode, byte[] iv, int ivLen, byte[] data,
            int dataLen, int padding, BytesValue out) {
        return sym(Cipher.DECRYPT_MODE, type, index, mode, iv, data, dataLen, out);
    }

    private int sym(int opmode, int type, int index, int mode, byte[] iv, byte[] data, int dataLen, BytesValue out) {
        byte[] key = key(type, index);
        if (key == null) {
            return ErrCode.ERR_KEY_NOT_EXIST;
        }
        out.setData(crypt(opmode, key, mode, iv, Arrays.copyOf(data, (dataLen + 7) / 8 * 8)));
        return 0;
    }

    /**
     * The SDK's MAC mode (macAlg here) 1 is ISO 9797-1 algorithm 1 (the last block of triple-DES CBC), 2 its
     * algorithm 3 (single-DES CBC under the key's left half, the last block under the whole key); the data
     * is padded with zeros to whole blocks, whatever the block flag (mode here).
     */
    @Override
    public int macByIndex(int type, int index, int alg, byte[] iv, int ivLen, byte[] data, int dataLen, int macAlg,
            int mode, BytesValue mac) {
        byte[] key = key(type, index);
        if (key == null) {
            return ErrCode.ERR_KEY_NOT_EXIST;
        }
        if (macAlg != 1 && macAlg != 2) {
            return ErrCode.ERR_INVALID_PARAMETER;
        }
        byte[] blocks = Arrays.copyOf(data, Math.max(1, (dataLen + 7) / 8) * 8);
        int last = blocks.length - 8;
        byte[] chain = last == 0 ? iv : Arrays.copyOfRange(crypt(Cipher.ENCRYPT_MODE, macAlg == 1 ? key
                : Arrays.copyOf(key, 8), CBC, iv, Arrays.copyOf(blocks, last)), last - 8, last);
        mac.setData(crypt(Cipher.ENCRYPT_MODE, key, CBC, chain, Arrays.copyOfRange(blocks, last, last + 8)));
        return 0;
    }

    @Override
    public int deleteKeyByIndex(int type, int index) {
        return keys().remove(type << 8 | index) != null ? 0 : ErrCode.ERR_KEY_NOT_EXIST;
    }

    /** Deletes the current group's keys. */
    @Override
    public int deleteAllKey() {
        keys().clear();
        return 0;
    }

    @Override
    public int exportDukptKsn(int type, int index, BytesValue ksn) {
        Key key = keys().get(type << 8 | index);
        if (key == null || key.ksn == null) {
            return ErrCode.ERR_KEY_NOT_EXIST;
        }
        ksn.setData(key.ksn.clone());
        return 0;
    }

    /** Adds one to the transaction counter, the KSN's low 21 bits. */
    @Override
    public int increaseKSN(int type, int index) {
        Key key = keys().get(type << 8 | index);
        if (key == null || key.ksn == null) {
            return ErrCode.ERR_KEY_NOT_EXIST;
        }
        byte[] ksn = key.ksn;
        int n = ksn.length, counter = (ksn[n - 3] & 0x1F) << 16 | (ksn[n - 2] & 0xFF) << 8 | (ksn[n - 1] & 0xFF);
        if (++counter > 0x1FFFFF) {
            return ErrCode.ERR_EXCEED_LIMIT;
        }
        ksn[n - 3] = (byte) (ksn[n - 3] & 0xE0 | counter >> 16);
        ksn[n - 2] = (byte) (counter >> 8);
        ksn[n - 1] = (byte) counter;
        return 0;
    }

    /** The current group's keys as 0x1TII: a leading 1, the type T, the index II (hex). */
    @Override
    public int getInstalledKey(int max, IntArrayValue installed) {
        installed.setmData(keys().keySet().stream().limit(max).mapToInt(slot -> 0x1000 | slot).toArray());
        return 0;
    }

    // The calls the SDK's jobs here do not need answer plainly.
    @Override public byte[] getClientCertFile(String a) { return null; }
    @Override public int getKeyIndex(int a, int b, int c) { return 0; }
    @Override public int getAesKeyKCV(int a, int b, int c, BytesValue d) { return 0; }
    @Override public boolean managerClientCertFile(int a, String b, byte[] c) { return false; }
    @Override public Map retrieveTr31KeyInfo() { return null; }
    @Override public int saveTr31KeyInfo(int a, String b) { return 0; }
    @Override public int loadRsaEncryptedSymKey(int a, int b, int c, int d, byte[] e, int f, byte[] g, int h, byte[] i, int j, int k) { return 0; }
    @Override public int ReEncryptSymKey(int a, int b, int c, byte[] d, int e, byte[] f, int g, int h, BytesValue i, int j) { return 0; }
    @Override public int DukptAES_DecryptByIndex(int a, int b, int c, int d, int e, byte[] f, int g, byte[] h, int i, int j, BytesValue k) { return 0; }
    @Override public int DukptAES_EncryptByIndex(int a, int b, int c, int d, int e, byte[] f, int g, byte[] h, int i, int j, BytesValue k) { return 0; }
    @Override public int DukptAES_exportKsn(int a, BytesValue b) { return 0; }
    @Override public int DukptAES_macByIndex(int a, int b, int c, int d, byte[] e, int f, byte[] g, int h, int i, BytesValue j) { return 0; }
    @Override public int deleteKey(int a, byte[] b, int c) { return 0; }
    @Override public int genRsaKeyPair(int a, int b, int c, RsaKeyPair d) { return 0; }
    @Override public int loadDukptAES(int a, int b, int c, int d, byte[] e, byte[] f, BytesValue g) { return 0; }
    @Override public int loadDukptAES_WithKCV(int a, int b, int c, int d, byte[] e, byte[] f, byte[] g, int h) { return 0; }
    @Override public int loadRsaKeyPair(int a, int b, int c, byte[] d, int e, byte[] f, byte[] g, byte[] h, byte[] i, byte[] j) { return 0; }
    @Override public int loadRsaPubKey(int a, int b, int c, byte[] d, int e) { return 0; }
    @Override public int loadTr31Key(byte[] a, int b, BytesValue c) { return 0; }
    @Override public int loadTr31KeyByIndex(int a, int b, int c, byte[] d, int e, BytesValue f) { return 0; }
    @Override public int readRsaKey(int a, int b, RsaKeyPair c) { return 0; }
    @Override public int rsaDecryptByIndex(int a, int b, byte[] c, int d, int e, BytesValue f) { return 0; }
    @Override public int rsaEncryptByIndex(int a, int b, byte[] c, int d, int e, BytesValue f) { return 0; }
}
