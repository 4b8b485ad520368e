/*
 * Carries a key-management API across processes over Android Binder. A caller's Proxy writes an
 * interface token and the arguments into a Parcel and sends them under a per-method transaction
 * code. On the service side, Stub.onTransact checks the token, reads the arguments back in the
 * same order, calls the concrete implementation, and replies with a status int plus any output
 * holder. Stub.asInterface hands out the local object when the binder lives in this process and a
 * Proxy otherwise. Output holders are refilled in place from the reply, so both sides must agree
 * on codes and field order. A process-wide fallback set through Stub.setDefaultImpl serves calls
 * that the remote side does not handle.
 */
package com.bellevan.apiservice.aidl.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.crypto.RsaKeyPair;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntArrayValue;

import java.util.Map;

/**
 * Every method declares RemoteException because a call through Proxy can fail in transit. Methods
 * that take a BytesValue, IntArrayValue or RsaKeyPair get their output through that object. Proxy
 * fills the object in place from the reply and sends none of its contents, so callers must pass a
 * non-null holder and must not expect the service to see values they put in it beforehand.
 */
public interface IKeyManager extends IInterface {

    /**
     * No-op implementation. Each int method returns 0, managerClientCertFile returns false, and
     * getClientCertFile, retrieveTr31KeyInfo and asBinder return null. No method writes to a
     * holder argument, so a caller served by it gets back whatever the holder held before the
     * call. It can be passed to Stub.setDefaultImpl or subclassed to override only some methods.
     */
    class Default implements IKeyManager {
        /**
         * Leaves kcvBytesValue exactly as the caller passed it.
         */
        public int loadSymKey(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] keyData, int keyDataLen, BytesValue kcvBytesValue) throws RemoteException {
            return 0;
        }

        public int loadTr31Key(byte[] keyBlockData, int keyBlockDataLen, BytesValue kcvBytesValue) throws RemoteException {
            return 0;
        }

        public int loadRsaPubKey(int keyType, int keyIndex, int bits, byte[] modulus, int pubExp) throws RemoteException {
            return 0;
        }

        public int loadDukptIpek(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipekData, byte[] iKsnData, BytesValue kcvBytesValue) throws RemoteException {
            return 0;
        }

        public int exportDukptKsn(int keyType, int keyIndex, BytesValue ksnBytesValue) throws RemoteException {
            return 0;
        }

        public int increaseKSN(int keyType, int keyIndex) throws RemoteException {
            return 0;
        }

        /**
         * rsaKeyPair is not filled, so its fields stay as the caller created them.
         */
        public int genRsaKeyPair(int keyType, int keyIndex, int rsaBits, RsaKeyPair rsaKeyPair) throws RemoteException {
            return 0;
        }

        public int readRsaKey(int keyType, int keyIndex, RsaKeyPair rsaKeyPair) throws RemoteException {
            return 0;
        }

        public int getKeyKCV(int keyType, int keyIndex, BytesValue kcvBytesValue) throws RemoteException {
            return 0;
        }

        public int loadRsaKeyPair(int keyType, int keyIndex, int bits, byte[] modulus, int pubExp, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] qinv) throws RemoteException {
            return 0;
        }

        /**
         * The keyIndex holder stays untouched, so a caller reading installed indexes from it after
         * this fallback sees its own initial contents.
         */
        public int getInstalledKey(int maxKeyNum, IntArrayValue keyIndex) throws RemoteException {
            return 0;
        }

        public int rsaEncryptByIndex(int keyType, int keyIndex, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException {
            return 0;
        }

        public int rsaDecryptByIndex(int keyType, int keyIndex, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException {
            return 0;
        }

        public int symEncryptByIndex(int keyType, int keyIndex, int alg, int algMode, byte[] initVector, int vectorLen, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException {
            return 0;
        }

        public int symDecryptByIndex(int keyType, int keyIndex, int alg, int algMode, byte[] initVector, int vectorLen, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException {
            return 0;
        }

        public int macByIndex(int keyType, int keyIndex, int alg, byte[] initVector, int vectorLen, byte[] data, int dataLen, int macAlg, int mode, BytesValue macBytesValue) throws RemoteException {
            return 0;
        }

        public int setKeyGroupName(String name) throws RemoteException {
            return 0;
        }

        public int loadSymKeyWithKCV(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] keyData, int keyLen, byte[] kcv, int kcvLen) throws RemoteException {
            return 0;
        }

        public int deleteKeyByIndex(int keyType, int keyIndex) throws RemoteException {
            return 0;
        }

        public int deleteAllKey() throws RemoteException {
            return 0;
        }

        public int deleteKey(int keyType, byte[] keyCheckValue, int keyCheckValueLen) throws RemoteException {
            return 0;
        }

        public int getKeyStatus(int keyType, int keyIndex) throws RemoteException {
            return 0;
        }

        public int loadTr31KeyByIndex(int keyType, int keyIndex, int kbpkKeyIndex, byte[] keyBlockData, int keyBlockDataLen, BytesValue kcvBytesValue) throws RemoteException {
            return 0;
        }

        public int loadDukptAES(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipek, byte[] iKsn, BytesValue kcvBytesValue) throws RemoteException {
            return 0;
        }

        public int loadDukptAES_WithKCV(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipek, byte[] iKsn, byte[] calcKcv, int calcKcvLen) throws RemoteException {
            return 0;
        }

        public int DukptAES_exportKsn(int index, BytesValue ksnBytesValue) throws RemoteException {
            return 0;
        }

        public int DukptAES_EncryptByIndex(int keyType, int keyIndex, int keyDerivationType, int algo, int algMode, byte[] initVector, int initVectorLen, byte[] indata, int dataLen, int paddingMode, BytesValue outData) throws RemoteException {
            return 0;
        }

        public int DukptAES_DecryptByIndex(int keyType, int keyIndex, int keyDerivationType, int algo, int algMode, byte[] initVector, int initVectorLen, byte[] indata, int dataLen, int paddingMode, BytesValue outData) throws RemoteException {
            return 0;
        }

        public int DukptAES_macByIndex(int keyType, int keyIndex, int keyDerivationType, int macAlg, byte[] initVector, int vectorLen, byte[] indata, int dataLen, int mode, BytesValue macBytesValue) throws RemoteException {
            return 0;
        }

        public int saveTr31KeyInfo(int keyIndex, String keyInfo) throws RemoteException {
            return 0;
        }

        /**
         * Returns null rather than an empty map, so a caller served by this fallback must check
         * for null before iterating.
         */
        public Map retrieveTr31KeyInfo() throws RemoteException {
            return null;
        }

        /**
         * Reports false for every request, whatever the type, keyId or certificate bytes.
         */
        public boolean managerClientCertFile(int type, String keyId, byte[] p_cert) throws RemoteException {
            return false;
        }

        /**
         * Returns null for any keyId, which a caller must tell apart from an empty certificate.
         */
        public byte[] getClientCertFile(String keyId) throws RemoteException {
            return null;
        }

        public int loadRsaEncryptedSymKey(int keyType, int keyIndex, int alg, int rsaKeyIndex, byte[] p_iksn, int p_iksn_len, byte[] p_data, int p_datalen, byte[] p_kcv, int kcv_len, int flag) throws RemoteException {
            return 0;
        }

        public int ReEncryptSymKey(int ProtectKeytype, int ProtectKeyIndex, int TargetKeyAlg, byte[] CipherKey, int CipherKeyLen, byte[] Modulus, int ModulusLen, int PubExp, BytesValue resultBytesValue, int flag) throws RemoteException {
            return 0;
        }

        public int getKeyIndex(int keyType, int alg, int keyIndex) throws RemoteException {
            return 0;
        }

        public int getAesKeyKCV(int keyType, int keyIndex, int kcvMode, BytesValue kcvBytesValue) throws RemoteException {
            return 0;
        }

        /**
         * Returns null because this object is not backed by any binder, so it cannot be handed to
         * another process or used for death links.
         */
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Service-side base class. A concrete key manager extends it and implements the interface
     * methods. The Binder runtime delivers incoming calls to onTransact, which decodes them and
     * invokes those methods on this object. Because Stub is itself a Binder, an instance can be
     * returned from a bound service and passed to other processes.
     */
    abstract class Stub extends Binder implements IKeyManager {
        /**
         * Interface token written first into every request by Proxy and checked by
         * enforceInterface in onTransact. Both sides must hold the identical string, or every call
         * is rejected before its arguments are read. It is also returned verbatim for the
         * interface-query transaction.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.keymanager.IKeyManager";
        /**
         * Transaction codes, one per interface method, occupying 1 through 37 without gaps; 1 is
         * the platform's first user call code, IBinder.FIRST_CALL_TRANSACTION. Proxy and
         * onTransact must use the same number for a method, and a peer built with a different
         * numbering would run the wrong method on the same bytes. New methods therefore need new
         * numbers, not shifted ones.
         */
        static final int TRANSACTION_DukptAES_DecryptByIndex = 28;
        static final int TRANSACTION_DukptAES_EncryptByIndex = 27;
        static final int TRANSACTION_DukptAES_exportKsn = 26;
        static final int TRANSACTION_DukptAES_macByIndex = 29;
        /**
         * Code 35 belongs to the only method whose output holder is not its last parameter; see
         * its case in onTransact for how the slot is rebuilt.
         */
        static final int TRANSACTION_ReEncryptSymKey = 35;
        static final int TRANSACTION_deleteAllKey = 20;
        static final int TRANSACTION_deleteKey = 21;
        static final int TRANSACTION_deleteKeyByIndex = 19;
        static final int TRANSACTION_exportDukptKsn = 5;
        static final int TRANSACTION_genRsaKeyPair = 7;
        static final int TRANSACTION_getAesKeyKCV = 37;
        static final int TRANSACTION_getClientCertFile = 33;
        static final int TRANSACTION_getInstalledKey = 11;
        /**
         * getKeyIndex and getAesKeyKCV hold the two highest codes, 36 and 37.
         */
        static final int TRANSACTION_getKeyIndex = 36;
        static final int TRANSACTION_getKeyKCV = 9;
        static final int TRANSACTION_getKeyStatus = 22;
        static final int TRANSACTION_increaseKSN = 6;
        static final int TRANSACTION_loadDukptAES = 24;
        static final int TRANSACTION_loadDukptAES_WithKCV = 25;
        static final int TRANSACTION_loadDukptIpek = 4;
        static final int TRANSACTION_loadRsaEncryptedSymKey = 34;
        static final int TRANSACTION_loadRsaKeyPair = 10;
        static final int TRANSACTION_loadRsaPubKey = 3;
        static final int TRANSACTION_loadSymKey = 1;
        static final int TRANSACTION_loadSymKeyWithKCV = 18;
        static final int TRANSACTION_loadTr31Key = 2;
        static final int TRANSACTION_loadTr31KeyByIndex = 23;
        static final int TRANSACTION_macByIndex = 16;
        static final int TRANSACTION_managerClientCertFile = 32;
        static final int TRANSACTION_readRsaKey = 8;
        static final int TRANSACTION_retrieveTr31KeyInfo = 31;
        static final int TRANSACTION_rsaDecryptByIndex = 13;
        static final int TRANSACTION_rsaEncryptByIndex = 12;
        static final int TRANSACTION_saveTr31KeyInfo = 30;
        static final int TRANSACTION_setKeyGroupName = 17;
        static final int TRANSACTION_symDecryptByIndex = 15;
        static final int TRANSACTION_symEncryptByIndex = 14;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it when the caller shares the process, letting in-process calls skip parceling entirely.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a binder received from a service connection into an IKeyManager. Example: for a
         * binder created by a Stub subclass in this process, queryLocalInterface returns that
         * object and it is used directly. For a binder from another process it returns null, and a
         * Proxy wraps the binder. Null input yields null, so callers must handle a missing binder
         * themselves.
         */
        public static IKeyManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers a local interface registered under this descriptor by an
            // object that is not an IKeyManager. Such an object is wrapped in a Proxy rather than
            // cast, which avoids a ClassCastException.
            if (iInterface == null || !(iInterface instanceof IKeyManager)) {
                return new Proxy(obj);
            }
            return (IKeyManager) iInterface;
        }

        /**
         * The Stub is the binder itself, so it returns this object rather than a wrapped one.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Decodes one incoming call. Each case first calls enforceInterface, which throws a
         * SecurityException if the request's token differs from DESCRIPTOR, then reads arguments
         * in exactly the order the matching Proxy method wrote them. After the implementation
         * returns, the reply gets writeNoException and the result. For methods with an output
         * holder, a marker int 1 and then the holder follow, written with flag 1,
         * PARCELABLE_WRITE_RETURN_VALUE. Exceptions thrown by the implementation are not caught
         * here. The case order differs from the code order; dispatch depends only on the code.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holds the descriptor, used both for the token checks and for the interface-query
            // reply.
            String str = DESCRIPTOR;
            // Shared slot for the BytesValue output holder. Each case that uses it assigns a fresh
            // instance, so no state carries over from one call to the next.
            BytesValue bytesValue = null;


            switch (code) {
                // Reads ProtectKeytype, ProtectKeyIndex, TargetKeyAlg, the cipher key bytes, its
                // length, the modulus bytes, its length and the public exponent, and finally the
                // flag. The request has no slot for the output holder, even though the method
                // signature places it before the flag. A fresh BytesValue fills that position, and
                // the int read last becomes the final argument.
                case TRANSACTION_ReEncryptSymKey: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    int _arg00 = data.readInt();
                    final int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    final int _arg5 = data.readInt();
                    final int _arg6 = data.readInt();
                    // Creating the holder consumes no request bytes, so the flag is still the next
                    // int in the parcel when _arg7 reads it.
                    bytesValue = new BytesValue();
                    final int _arg7 = data.readInt();
                    int _result = ReEncryptSymKey(_arg0, _arg00, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, bytesValue, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Presence marker that the Proxy checks before refilling the caller's holder.
                    // This side always writes 1, so the holder comes back whatever status the
                    // implementation returned.
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }


                // Reads keyType, alg and keyIndex in that order, matching the Proxy. Here alg
                // comes before keyIndex, whereas most methods put keyIndex second.
                case TRANSACTION_getKeyIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    int _result2 = getKeyIndex(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                }

                // Reads keyType, keyIndex and kcvMode, then returns the status followed by the KCV
                // holder.
                case TRANSACTION_getAesKeyKCV: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    bytesValue = new BytesValue();
                    int _result = getAesKeyKCV(_arg0, _arg1, _arg2, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }
                // Reads eleven fields in wire order: four ints (keyType, keyIndex, alg,
                // rsaKeyIndex), then three array-and-length pairs for the initial KSN, the key
                // data and the KCV, then the flag. Only the status int is written back; no holder
                // travels in the reply.
                case TRANSACTION_loadRsaEncryptedSymKey: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    final int _arg5 = data.readInt();
                    byte[] _arg6 = data.createByteArray();
                    final int _arg7 = data.readInt();
                    byte[] _arg8 = data.createByteArray();
                    final int _arg9 = data.readInt();
                    final int _arg10 = data.readInt();
                    int _result2 = loadRsaEncryptedSymKey(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10);
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                }

                // The keyId string is the only argument and is read inline. writeByteArray also
                // encodes a null result, so the Proxy's createByteArray can hand the caller null.
                case TRANSACTION_getClientCertFile: {
                    data.enforceInterface(str);
                    byte[] _result3 = getClientCertFile(data.readString());
                    reply.writeNoException();
                    reply.writeByteArray(_result3);
                    return true;
                }
                // Reads the type int, the keyId string and the certificate bytes. The array is
                // read inline in the call, after _arg0 and _arg1, so the read order stays int,
                // string, array.
                case TRANSACTION_managerClientCertFile: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    boolean _result4 = managerClientCertFile(_arg0, _arg1, data.createByteArray());
                    reply.writeNoException();
                    // A boolean crosses as an int, 1 for true and 0 for false; the Proxy maps any
                    // nonzero value back to true.
                    reply.writeInt(_result4 ? 1 : 0);
                    return true;
                }
                // Takes no arguments beyond the token. writeMap serializes each key and value
                // through Parcel's generic value encoding, so the map may hold only types Parcel
                // can write; any other type makes building the reply throw.
                case TRANSACTION_retrieveTr31KeyInfo: {
                    data.enforceInterface(str);
                    Map _result5 = retrieveTr31KeyInfo();
                    reply.writeNoException();
                    reply.writeMap(_result5);
                    return true;
                }
                // Reads the key index, then the info string inline as the second argument.
                case TRANSACTION_saveTr31KeyInfo: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    int _result6 = saveTr31KeyInfo(_arg0, data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                }
                // Reads keyType, keyIndex, keyDerivationType and macAlg, then the IV and its
                // length, the data and its length, then mode. _arg9 receives the status returned
                // by the implementation, which is written before the MAC holder.
                case TRANSACTION_DukptAES_macByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    final int _arg5 = data.readInt();
                    byte[] _arg6 = data.createByteArray();
                    final int _arg7 = data.readInt();
                    final int _arg8 = data.readInt();
                    bytesValue = new BytesValue();
                    final int _arg9 = DukptAES_macByIndex(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_arg9);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }
                // Reads five ints (keyType, keyIndex, keyDerivationType, algo, algMode), the IV
                // array and its length, the input array and its length, then paddingMode. The
                // result lands in a fresh holder returned after the status.
                case TRANSACTION_DukptAES_DecryptByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    final int _arg4 = data.readInt();
                    byte[] _arg5 = data.createByteArray();
                    final int _arg6 = data.readInt();
                    byte[] _arg7 = data.createByteArray();
                    final int _arg8 = data.readInt();
                    final int _arg9 = data.readInt();
                    bytesValue = new BytesValue();
                    final int _arg10 = DukptAES_DecryptByIndex(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_arg10);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }
                // Uses the same layout as the decrypt case above, field for field; only the
                // transaction code and the method invoked differ. Changing one layout means
                // changing both cases and both Proxy methods.
                case TRANSACTION_DukptAES_EncryptByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    final int _arg4 = data.readInt();
                    byte[] _arg5 = data.createByteArray();
                    final int _arg6 = data.readInt();
                    byte[] _arg7 = data.createByteArray();
                    final int _arg8 = data.readInt();
                    final int _arg9 = data.readInt();
                    bytesValue = new BytesValue();
                    final int _arg10 = DukptAES_EncryptByIndex(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_arg10);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }
                // Takes a single int, the index, with no key type. exportDukptKsn, by contrast,
                // reads both keyType and keyIndex.
                case TRANSACTION_DukptAES_exportKsn: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    bytesValue = new BytesValue();
                    int _arg11 = DukptAES_exportKsn(_arg0, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_arg11);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }

                // Reads four ints, then three arrays in a row (IPEK, initial KSN, KCV) with one
                // length int at the end, for the KCV. The KCV travels here as an input array, not
                // an output holder, so only the status comes back.
                case TRANSACTION_loadDukptAES_WithKCV: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    byte[] _arg5 = data.createByteArray();
                    byte[] _arg6 = data.createByteArray();
                    final int _arg7 = data.readInt();
                    final int _arg8 = loadDukptAES_WithKCV(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_arg8);
                    return true;
                }
                // Reads the same four ints and two arrays as the loadDukptIpek case, with no
                // length ints. Unlike the WithKCV variant, it returns a KCV holder instead of
                // taking a KCV.
                case TRANSACTION_loadDukptAES: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    byte[] _arg5 = data.createByteArray();
                    bytesValue = new BytesValue();
                    int _arg12 = loadDukptAES(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_arg12);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }
                // Reads keyType, keyIndex and kbpkKeyIndex, then the key block and its length.
                // Compared with the loadTr31Key case, the three ints come before the block.
                case TRANSACTION_loadTr31KeyByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    byte[] _arg3 = data.createByteArray();
                    final int _arg4 = data.readInt();
                    bytesValue = new BytesValue();
                    int _arg13 = loadTr31KeyByIndex(_arg0, _arg1, _arg2, _arg3, _arg4, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_arg13);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }
                // Both ints are read inline. Java evaluates arguments left to right, so the first
                // readInt supplies keyType and the second keyIndex, matching the Proxy's write
                // order.
                case TRANSACTION_getKeyStatus: {
                    data.enforceInterface(str);
                    int _arg0 = getKeyStatus(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_arg0);
                    return true;
                }
                // Reads keyType into _arg0, then the check value array and its length inline.
                // Left-to-right argument evaluation keeps the array read before the int.
                case TRANSACTION_deleteKey: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    int _result7 = deleteKey(_arg0, data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result7);
                    return true;
                }
                // The request carries only the token, and the reply is just the status int.
                case TRANSACTION_deleteAllKey: {
                    data.enforceInterface(str);
                    int _result8 = deleteAllKey();
                    reply.writeNoException();
                    reply.writeInt(_result8);
                    return true;
                }
                // Reads keyType into _arg0 first, then keyIndex inline.
                case TRANSACTION_deleteKeyByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    int _result9 = deleteKeyByIndex(_arg0, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result9);
                    return true;
                }
                // Reads four ints, the key data and its length, the KCV array, and finally the KCV
                // length inline. Unlike loadSymKey, the caller supplies the KCV and no holder is
                // returned.
                case TRANSACTION_loadSymKeyWithKCV: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    final int _arg5 = data.readInt();
                    byte[] _arg6 = data.createByteArray();
                    int _result10 = loadSymKeyWithKCV(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result10);
                    return true;
                }
                // The name is the only argument. readString returns null when the Proxy wrote a
                // null string, so the implementation may receive null.
                case TRANSACTION_setKeyGroupName: {
                    data.enforceInterface(str);
                    int _result11 = setKeyGroupName(data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result11);
                    return true;
                }
                // Reads keyType, keyIndex and alg, the IV and its length, the data and its length,
                // then macAlg and mode. The MAC comes back in a holder after the status.
                case TRANSACTION_macByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    byte[] _arg3 = data.createByteArray();
                    final int _arg4 = data.readInt();
                    byte[] _arg5 = data.createByteArray();
                    final int _arg6 = data.readInt();
                    final int _arg7 = data.readInt();
                    final int _arg8 = data.readInt();
                    bytesValue = new BytesValue();
                    int _arg14 = macByIndex(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_arg14);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }
                // Reads keyType, keyIndex, alg and algMode, the IV and its length, the data and
                // its length, then paddingMode.
                case TRANSACTION_symDecryptByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    final int _arg5 = data.readInt();
                    byte[] _arg6 = data.createByteArray();
                    final int _arg7 = data.readInt();
                    final int _arg8 = data.readInt();
                    bytesValue = new BytesValue();
                    int _result12 = symDecryptByIndex(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_result12);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }
                // Has the same field layout as the decrypt case; the two differ only in code and
                // in the method invoked.
                case TRANSACTION_symEncryptByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    final int _arg5 = data.readInt();
                    byte[] _arg6 = data.createByteArray();
                    final int _arg7 = data.readInt();
                    final int _arg8 = data.readInt();
                    bytesValue = new BytesValue();
                    int _result13 = symEncryptByIndex(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, bytesValue);
                    reply.writeNoException();
                    reply.writeInt(_result13);
                    reply.writeInt(1);
                    bytesValue.writeToParcel(reply, 1);
                    return true;
                }
                // Reads keyType, keyIndex, the input array, its length and paddingMode. This case
                // uses its own local holder instead of the shared bytesValue slot, with the same
                // effect: a fresh object per call.
                case TRANSACTION_rsaDecryptByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    final int _arg3 = data.readInt();
                    final int _arg4 = data.readInt();
                    BytesValue bytesValue2 = new BytesValue();
                    int _result14 = rsaDecryptByIndex(_arg0, _arg1, _arg2, _arg3, _arg4, bytesValue2);
                    reply.writeNoException();
                    reply.writeInt(_result14);
                    reply.writeInt(1);
                    bytesValue2.writeToParcel(reply, 1);
                    return true;
                }
                // Mirrors the decrypt case with the same five fields and a fresh output holder.
                case TRANSACTION_rsaEncryptByIndex: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    final int _arg3 = data.readInt();
                    final int _arg4 = data.readInt();
                    BytesValue _arg5 = new BytesValue();
                    int _result15 = rsaEncryptByIndex(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    reply.writeInt(_result15);
                    reply.writeInt(1);
                    _arg5.writeToParcel(reply, 1);
                    return true;
                }
                // Reads maxKeyNum only. The installed key indexes return in a fresh IntArrayValue
                // after the status.
                case TRANSACTION_getInstalledKey: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    IntArrayValue intArrayValue2 = new IntArrayValue();
                    int _result16 = getInstalledKey(_arg0, intArrayValue2);
                    reply.writeNoException();
                    reply.writeInt(_result16);
                    reply.writeInt(1);
                    intArrayValue2.writeToParcel(reply, 1);
                    return true;
                }
                // Reads ten fields: keyType, keyIndex and bits, the modulus, pubExp as an int,
                // then the p, q, dp, dq and qinv arrays, the last read inline. The five arrays
                // differ only by position, so their order must match the Proxy exactly.
                case TRANSACTION_loadRsaKeyPair: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    byte[] _arg3 = data.createByteArray();
                    final int _arg4 = data.readInt();
                    byte[] _arg5 = data.createByteArray();
                    byte[] _arg6 = data.createByteArray();
                    byte[] _arg7 = data.createByteArray();
                    byte[] _arg8 = data.createByteArray();
                    int _result17 = loadRsaKeyPair(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result17);
                    return true;
                }
                // Reads keyType and keyIndex; the KCV returns in a new BytesValue.
                case TRANSACTION_getKeyKCV: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    BytesValue _arg2 = new BytesValue();
                    int _result18 = getKeyKCV(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result18);
                    reply.writeInt(1);
                    _arg2.writeToParcel(reply, 1);
                    return true;
                }
                // Reads keyType and keyIndex and returns the key in a fresh RsaKeyPair written
                // after the status.
                case TRANSACTION_readRsaKey: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    RsaKeyPair _arg2 = new RsaKeyPair();
                    int _result19 = readRsaKey(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result19);
                    reply.writeInt(1);
                    _arg2.writeToParcel(reply, 1);
                    return true;
                }
                // Reads keyType, keyIndex and rsaBits. The generated pair is returned the same way
                // as in readRsaKey, as a fresh RsaKeyPair after the status.
                case TRANSACTION_genRsaKeyPair: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    RsaKeyPair _arg3 = new RsaKeyPair();
                    int _result20 = genRsaKeyPair(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result20);
                    reply.writeInt(1);
                    _arg3.writeToParcel(reply, 1);
                    return true;
                }
                // Both ints are read inline, keyType then keyIndex, and only the status comes
                // back.
                case TRANSACTION_increaseKSN: {
                    data.enforceInterface(str);
                    int _result21 = increaseKSN(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result21);
                    return true;
                }
                // Reads keyType and keyIndex and returns the KSN in a holder.
                case TRANSACTION_exportDukptKsn: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    BytesValue _arg2 = new BytesValue();
                    final int _result22 = exportDukptKsn(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result22);
                    reply.writeInt(1);
                    _arg2.writeToParcel(reply, 1);
                    return true;
                }
                // Reads four ints, then the IPEK array and the initial KSN array, with no separate
                // length ints because each array carries its own length prefix. The KCV comes back
                // in a holder.
                case TRANSACTION_loadDukptIpek: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    byte[] _arg5 = data.createByteArray();
                    BytesValue _arg6 = new BytesValue();
                    int _result23 = loadDukptIpek(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result23);
                    reply.writeInt(1);
                    _arg6.writeToParcel(reply, 1);
                    return true;
                }
                // All five arguments are read inline in the order keyType, keyIndex, bits,
                // modulus, pubExp. Left-to-right evaluation makes this match the Proxy's write
                // order.
                case TRANSACTION_loadRsaPubKey: {
                    data.enforceInterface(str);
                    int _result24 = loadRsaPubKey(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result24);
                    return true;
                }
                // Reads the key block array and its length, with no key type or index. The KCV is
                // returned in a holder.
                case TRANSACTION_loadTr31Key: {
                    data.enforceInterface(str);
                    byte[] _arg0 = data.createByteArray();
                    final int _arg1 = data.readInt();
                    BytesValue _arg2 = new BytesValue();
                    int _result25 = loadTr31Key(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result25);
                    reply.writeInt(1);
                    _arg2.writeToParcel(reply, 1);
                    return true;
                }
                // Reads keyType, keyIndex, alg and protectKeyIndex, then the key data and its
                // length. The KCV returns in a fresh holder.
                case TRANSACTION_loadSymKey: {
                    data.enforceInterface(str);
                    final int _arg0 = data.readInt();
                    final int _arg1 = data.readInt();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    byte[] _arg4 = data.createByteArray();
                    final int _arg5 = data.readInt();
                    BytesValue _arg6 = new BytesValue();
                    int _result26 = loadSymKey(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result26);
                    reply.writeInt(1);
                    _arg6.writeToParcel(reply, 1);
                    return true;
                }
                // Interface-query code, the value of IBinder.INTERFACE_TRANSACTION. It replies
                // with the descriptor alone, without enforceInterface or writeNoException, so a
                // peer can learn which interface this binder serves.
                case 1598968902: {
                    reply.writeString(str);
                    return true;
                }
                // Any other code goes to Binder.onTransact, which handles the platform's built-in
                // codes and returns false for codes it does not know.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation wrapping a remote binder. Each method obtains two pooled
         * Parcels, writes the token and arguments, and sends them with flags 0, a blocking call
         * that waits for the reply. It then reads the exception header, the result and any holder,
         * and recycles both Parcels in finally whether or not the call threw.
         */
        static class Proxy implements IKeyManager {
            /**
             * Process-wide fallback used when transact returns false, shared by every Proxy
             * instance. setDefaultImpl sets it at most once, though the field is public and can
             * also be assigned directly.
             */
            public static IKeyManager sDefaultImpl;
            /**
             * Binder of the remote service. Every method sends through it, and asBinder returns
             * it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Lets callers confirm which interface this proxy speaks. It is not part of
             * IKeyManager, so it is reachable only through a Proxy reference.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * Writes keyType, keyIndex, alg, protectKeyIndex, keyData and keyDataLen, matching the
             * order the loadSymKey case reads. kcvBytesValue must be non-null: nothing from it is
             * sent, and it is overwritten from the reply.
             */
            public int loadSymKey(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] keyData, int keyDataLen, BytesValue kcvBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(alg);
                    _data.writeInt(protectKeyIndex);
                    _data.writeByteArray(keyData);
                    _data.writeInt(keyDataLen);
                    // transact returns false when the remote side does not handle this code. Only
                    // then, and only if a default implementation is registered, is the call served
                    // locally instead. With no default registered, the reply is read even after a
                    // false return.
                    if (this.mRemote.transact(TRANSACTION_loadSymKey, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows an exception that the service side recorded in
                        // the reply header. After writeNoException it throws nothing, and the
                        // result int follows.
                        _reply.readException();
                        _result = _reply.readInt();
                        // The service side always writes 1 here, so the holder is refilled on
                        // every completed transaction; a 0 would leave the caller's holder as it
                        // was.
                        if (0 != _reply.readInt()) {
                            kcvBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    // The default implementation receives the caller's own holder, so it can fill
                    // kcvBytesValue directly.
                    int loadSymKey = Stub.getDefaultImpl().loadSymKey(keyType, keyIndex, alg, protectKeyIndex, keyData, keyDataLen, kcvBytesValue);
                    return loadSymKey;
                } finally {
                    // Returns both Parcels to the pool on every path, including exceptions from
                    // transact or readException. A Parcel must not be touched after recycle.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the key block and its length. The KCV holder is refilled from the reply.
             */
            public int loadTr31Key(byte[] keyBlockData, int keyBlockDataLen, BytesValue kcvBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(keyBlockData);
                    _data.writeInt(keyBlockDataLen);
                    if (this.mRemote.transact(TRANSACTION_loadTr31Key, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            kcvBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int loadTr31Key = Stub.getDefaultImpl().loadTr31Key(keyBlockData, keyBlockDataLen, kcvBytesValue);
                    return loadTr31Key;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, keyIndex, bits, modulus and pubExp. With no holder, the reply holds
             * only the exception header and the status.
             */
            public int loadRsaPubKey(int keyType, int keyIndex, int bits, byte[] modulus, int pubExp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(bits);
                    _data.writeByteArray(modulus);
                    _data.writeInt(pubExp);
                    if (this.mRemote.transact(TRANSACTION_loadRsaPubKey, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int loadRsaPubKey = Stub.getDefaultImpl().loadRsaPubKey(keyType, keyIndex, bits, modulus, pubExp);
                    return loadRsaPubKey;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes four ints, then ipekData and iKsnData back to back. Each array carries its
             * own length prefix in the Parcel, so no separate length ints are sent.
             */
            public int loadDukptIpek(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipekData, byte[] iKsnData, BytesValue kcvBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(alg);
                    _data.writeInt(protectKeyIndex);
                    _data.writeByteArray(ipekData);
                    _data.writeByteArray(iKsnData);
                    if (this.mRemote.transact(TRANSACTION_loadDukptIpek, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            kcvBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int loadDukptIpek = Stub.getDefaultImpl().loadDukptIpek(keyType, keyIndex, alg, protectKeyIndex, ipekData, iKsnData, kcvBytesValue);
                    return loadDukptIpek;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType and keyIndex; ksnBytesValue receives the KSN from the reply.
             */
            public int exportDukptKsn(int keyType, int keyIndex, BytesValue ksnBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    if (this.mRemote.transact(TRANSACTION_exportDukptKsn, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            ksnBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int exportDukptKsn = Stub.getDefaultImpl().exportDukptKsn(keyType, keyIndex, ksnBytesValue);
                    return exportDukptKsn;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends two ints and gets the status back; the reply holds nothing else.
             */
            public int increaseKSN(int keyType, int keyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    if (this.mRemote.transact(TRANSACTION_increaseKSN, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int increaseKSN = Stub.getDefaultImpl().increaseKSN(keyType, keyIndex);
                    return increaseKSN;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, keyIndex and rsaBits. rsaKeyPair must be non-null because
             * readFromParcel fills it in place with the pair the service sends back.
             */
            public int genRsaKeyPair(int keyType, int keyIndex, int rsaBits, RsaKeyPair rsaKeyPair) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(rsaBits);
                    if (this.mRemote.transact(TRANSACTION_genRsaKeyPair, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        // A nonzero marker means an RsaKeyPair follows and is read into the
                        // caller's object, replacing its previous fields.
                        if (0 != _reply.readInt()) {
                            rsaKeyPair.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int genRsaKeyPair = Stub.getDefaultImpl().genRsaKeyPair(keyType, keyIndex, rsaBits, rsaKeyPair);
                    return genRsaKeyPair;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Has the same shape as genRsaKeyPair without the bit count. rsaKeyPair receives the
             * stored key from the reply.
             */
            public int readRsaKey(int keyType, int keyIndex, RsaKeyPair rsaKeyPair) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    if (this.mRemote.transact(TRANSACTION_readRsaKey, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            rsaKeyPair.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int readRsaKey = Stub.getDefaultImpl().readRsaKey(keyType, keyIndex, rsaKeyPair);
                    return readRsaKey;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType and keyIndex; the KCV arrives in kcvBytesValue.
             */
            public int getKeyKCV(int keyType, int keyIndex, BytesValue kcvBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    if (this.mRemote.transact(TRANSACTION_getKeyKCV, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            kcvBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int keyKCV = Stub.getDefaultImpl().getKeyKCV(keyType, keyIndex, kcvBytesValue);
                    return keyKCV;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the three ints, the modulus, pubExp, then p, q, dp, dq and qinv. The five
             * arrays are all plain byte arrays, so the Parcel cannot notice if two are swapped;
             * their order must stay as the service reads them.
             */
            public int loadRsaKeyPair(int keyType, int keyIndex, int bits, byte[] modulus, int pubExp, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] qinv) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(bits);
                    _data.writeByteArray(modulus);
                    _data.writeInt(pubExp);
                    _data.writeByteArray(p);
                    _data.writeByteArray(q);
                    _data.writeByteArray(dp);
                    _data.writeByteArray(dq);
                    _data.writeByteArray(qinv);
                    if (this.mRemote.transact(TRANSACTION_loadRsaKeyPair, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int loadRsaKeyPair = Stub.getDefaultImpl().loadRsaKeyPair(keyType, keyIndex, bits, modulus, pubExp, p, q, dp, dq, qinv);
                    return loadRsaKeyPair;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends maxKeyNum only. The parameter named keyIndex is the IntArrayValue holder that
             * is filled from the reply, not an index.
             */
            public int getInstalledKey(int maxKeyNum, IntArrayValue keyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(maxKeyNum);
                    if (this.mRemote.transact(TRANSACTION_getInstalledKey, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            keyIndex.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int installedKey = Stub.getDefaultImpl().getInstalledKey(maxKeyNum, keyIndex);
                    return installedKey;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, keyIndex, data, dataLen and paddingMode. dataLen travels as its own
             * int, apart from the length prefix the array already carries.
             */
            public int rsaEncryptByIndex(int keyType, int keyIndex, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(paddingMode);
                    if (this.mRemote.transact(TRANSACTION_rsaEncryptByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            resultBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int rsaEncryptByIndex = Stub.getDefaultImpl().rsaEncryptByIndex(keyType, keyIndex, data, dataLen, paddingMode, resultBytesValue);
                    return rsaEncryptByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Uses the same five-field layout as rsaEncryptByIndex. The decrypted output is read
             * into resultBytesValue.
             */
            public int rsaDecryptByIndex(int keyType, int keyIndex, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(paddingMode);
                    if (this.mRemote.transact(TRANSACTION_rsaDecryptByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            resultBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int rsaDecryptByIndex = Stub.getDefaultImpl().rsaDecryptByIndex(keyType, keyIndex, data, dataLen, paddingMode, resultBytesValue);
                    return rsaDecryptByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes nine values: keyType, keyIndex, alg and algMode, the IV and vectorLen, the
             * data and dataLen, then paddingMode. The output is read into resultBytesValue.
             */
            public int symEncryptByIndex(int keyType, int keyIndex, int alg, int algMode, byte[] initVector, int vectorLen, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(alg);
                    _data.writeInt(algMode);
                    _data.writeByteArray(initVector);
                    _data.writeInt(vectorLen);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(paddingMode);
                    if (this.mRemote.transact(TRANSACTION_symEncryptByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            resultBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int symEncryptByIndex = Stub.getDefaultImpl().symEncryptByIndex(keyType, keyIndex, alg, algMode, initVector, vectorLen, data, dataLen, paddingMode, resultBytesValue);
                    return symEncryptByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Uses the same nine-value layout as symEncryptByIndex; the two Proxy methods and the
             * two service cases must change together.
             */
            public int symDecryptByIndex(int keyType, int keyIndex, int alg, int algMode, byte[] initVector, int vectorLen, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(alg);
                    _data.writeInt(algMode);
                    _data.writeByteArray(initVector);
                    _data.writeInt(vectorLen);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(paddingMode);
                    if (this.mRemote.transact(TRANSACTION_symDecryptByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            resultBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int symDecryptByIndex = Stub.getDefaultImpl().symDecryptByIndex(keyType, keyIndex, alg, algMode, initVector, vectorLen, data, dataLen, paddingMode, resultBytesValue);
                    return symDecryptByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, keyIndex and alg, the IV and vectorLen, the data and dataLen, then
             * macAlg and mode. The MAC is read into macBytesValue.
             */
            public int macByIndex(int keyType, int keyIndex, int alg, byte[] initVector, int vectorLen, byte[] data, int dataLen, int macAlg, int mode, BytesValue macBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(alg);
                    _data.writeByteArray(initVector);
                    _data.writeInt(vectorLen);
                    _data.writeByteArray(data);
                    _data.writeInt(dataLen);
                    _data.writeInt(macAlg);
                    _data.writeInt(mode);
                    if (this.mRemote.transact(TRANSACTION_macByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            macBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int macByIndex = Stub.getDefaultImpl().macByIndex(keyType, keyIndex, alg, initVector, vectorLen, data, dataLen, macAlg, mode, macBytesValue);
                    return macByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The name may be null, because writeString encodes null and the service reads it back
             * as null.
             */
            public int setKeyGroupName(String name) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(name);
                    if (this.mRemote.transact(TRANSACTION_setKeyGroupName, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int keyGroupName = Stub.getDefaultImpl().setKeyGroupName(name);
                    return keyGroupName;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes four ints, keyData and keyLen, then kcv and kcvLen. Only the status comes
             * back, since the KCV is an input here.
             */
            public int loadSymKeyWithKCV(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] keyData, int keyLen, byte[] kcv, int kcvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(alg);
                    _data.writeInt(protectKeyIndex);
                    _data.writeByteArray(keyData);
                    _data.writeInt(keyLen);
                    _data.writeByteArray(kcv);
                    _data.writeInt(kcvLen);
                    if (this.mRemote.transact(TRANSACTION_loadSymKeyWithKCV, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int loadSymKeyWithKCV = Stub.getDefaultImpl().loadSymKeyWithKCV(keyType, keyIndex, alg, protectKeyIndex, keyData, keyLen, kcv, kcvLen);
                    return loadSymKeyWithKCV;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends keyType and keyIndex and returns the status int.
             */
            public int deleteKeyByIndex(int keyType, int keyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    if (this.mRemote.transact(TRANSACTION_deleteKeyByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int deleteKeyByIndex = Stub.getDefaultImpl().deleteKeyByIndex(keyType, keyIndex);
                    return deleteKeyByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token. The status int is whatever the service implementation returns.
             */
            public int deleteAllKey() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_deleteAllKey, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int deleteAllKey = Stub.getDefaultImpl().deleteAllKey();
                    return deleteAllKey;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Takes no index: it writes keyType, the check value array and keyCheckValueLen, in
             * that order.
             */
            public int deleteKey(int keyType, byte[] keyCheckValue, int keyCheckValueLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeByteArray(keyCheckValue);
                    _data.writeInt(keyCheckValueLen);
                    if (this.mRemote.transact(TRANSACTION_deleteKey, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int deleteKey = Stub.getDefaultImpl().deleteKey(keyType, keyCheckValue, keyCheckValueLen);
                    return deleteKey;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType and keyIndex. The returned int comes straight from the service, with
             * no holder.
             */
            public int getKeyStatus(int keyType, int keyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    if (this.mRemote.transact(TRANSACTION_getKeyStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int keyStatus = Stub.getDefaultImpl().getKeyStatus(keyType, keyIndex);
                    return keyStatus;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, keyIndex and kbpkKeyIndex, then the key block and its length. The
             * KCV is read into kcvBytesValue.
             */
            public int loadTr31KeyByIndex(int keyType, int keyIndex, int kbpkKeyIndex, byte[] keyBlockData, int keyBlockDataLen, BytesValue kcvBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(kbpkKeyIndex);
                    _data.writeByteArray(keyBlockData);
                    _data.writeInt(keyBlockDataLen);
                    if (this.mRemote.transact(TRANSACTION_loadTr31KeyByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            kcvBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int loadTr31KeyByIndex = Stub.getDefaultImpl().loadTr31KeyByIndex(keyType, keyIndex, kbpkKeyIndex, keyBlockData, keyBlockDataLen, kcvBytesValue);
                    return loadTr31KeyByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes four ints and the ipek and iKsn arrays without length ints. The KCV is read
             * into kcvBytesValue.
             */
            public int loadDukptAES(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipek, byte[] iKsn, BytesValue kcvBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(alg);
                    _data.writeInt(protectKeyIndex);
                    _data.writeByteArray(ipek);
                    _data.writeByteArray(iKsn);
                    if (this.mRemote.transact(TRANSACTION_loadDukptAES, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            kcvBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int loadDukptAES = Stub.getDefaultImpl().loadDukptAES(keyType, keyIndex, alg, protectKeyIndex, ipek, iKsn, kcvBytesValue);
                    return loadDukptAES;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes four ints, then ipek, iKsn and calcKcv, and finally calcKcvLen. There is no
             * output holder, so only the status is read.
             */
            public int loadDukptAES_WithKCV(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipek, byte[] iKsn, byte[] calcKcv, int calcKcvLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(alg);
                    _data.writeInt(protectKeyIndex);
                    _data.writeByteArray(ipek);
                    _data.writeByteArray(iKsn);
                    _data.writeByteArray(calcKcv);
                    _data.writeInt(calcKcvLen);
                    if (this.mRemote.transact(TRANSACTION_loadDukptAES_WithKCV, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int loadDukptAES_WithKCV = Stub.getDefaultImpl().loadDukptAES_WithKCV(keyType, keyIndex, alg, protectKeyIndex, ipek, iKsn, calcKcv, calcKcvLen);
                    return loadDukptAES_WithKCV;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends the single index int; ksnBytesValue receives the KSN.
             */
            public int DukptAES_exportKsn(int index, BytesValue ksnBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(index);
                    if (this.mRemote.transact(TRANSACTION_DukptAES_exportKsn, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            ksnBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int DukptAES_exportKsn = Stub.getDefaultImpl().DukptAES_exportKsn(index, ksnBytesValue);
                    return DukptAES_exportKsn;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, keyIndex, keyDerivationType, algo and algMode, then initVector and
             * initVectorLen, indata and dataLen, then paddingMode. The output is read into
             * outData.
             */
            public int DukptAES_EncryptByIndex(int keyType, int keyIndex, int keyDerivationType, int algo, int algMode, byte[] initVector, int initVectorLen, byte[] indata, int dataLen, int paddingMode, BytesValue outData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyDerivationType);
                    _data.writeInt(algo);
                    _data.writeInt(algMode);
                    _data.writeByteArray(initVector);
                    _data.writeInt(initVectorLen);
                    _data.writeByteArray(indata);
                    _data.writeInt(dataLen);
                    _data.writeInt(paddingMode);
                    if (this.mRemote.transact(TRANSACTION_DukptAES_EncryptByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            outData.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int DukptAES_EncryptByIndex = Stub.getDefaultImpl().DukptAES_EncryptByIndex(keyType, keyIndex, keyDerivationType, algo, algMode, initVector, initVectorLen, indata, dataLen, paddingMode, outData);
                    return DukptAES_EncryptByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Uses the same eleven-value layout as DukptAES_EncryptByIndex; outData receives the
             * decrypted bytes from the reply.
             */
            public int DukptAES_DecryptByIndex(int keyType, int keyIndex, int keyDerivationType, int algo, int algMode, byte[] initVector, int initVectorLen, byte[] indata, int dataLen, int paddingMode, BytesValue outData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyDerivationType);
                    _data.writeInt(algo);
                    _data.writeInt(algMode);
                    _data.writeByteArray(initVector);
                    _data.writeInt(initVectorLen);
                    _data.writeByteArray(indata);
                    _data.writeInt(dataLen);
                    _data.writeInt(paddingMode);
                    if (this.mRemote.transact(TRANSACTION_DukptAES_DecryptByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            outData.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int DukptAES_DecryptByIndex = Stub.getDefaultImpl().DukptAES_DecryptByIndex(keyType, keyIndex, keyDerivationType, algo, algMode, initVector, initVectorLen, indata, dataLen, paddingMode, outData);
                    return DukptAES_DecryptByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, keyIndex, keyDerivationType and macAlg, the IV and vectorLen, indata
             * and dataLen, then mode. The MAC is read into macBytesValue.
             */
            public int DukptAES_macByIndex(int keyType, int keyIndex, int keyDerivationType, int macAlg, byte[] initVector, int vectorLen, byte[] indata, int dataLen, int mode, BytesValue macBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(keyDerivationType);
                    _data.writeInt(macAlg);
                    _data.writeByteArray(initVector);
                    _data.writeInt(vectorLen);
                    _data.writeByteArray(indata);
                    _data.writeInt(dataLen);
                    _data.writeInt(mode);
                    if (this.mRemote.transact(TRANSACTION_DukptAES_macByIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            macBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int DukptAES_macByIndex = Stub.getDefaultImpl().DukptAES_macByIndex(keyType, keyIndex, keyDerivationType, macAlg, initVector, vectorLen, indata, dataLen, mode, macBytesValue);
                    return DukptAES_macByIndex;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyIndex, then keyInfo, which may be null; the status int comes back.
             */
            public int saveTr31KeyInfo(int keyIndex, String keyInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyIndex);
                    _data.writeString(keyInfo);
                    if (this.mRemote.transact(TRANSACTION_saveTr31KeyInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int saveTr31KeyInfo = Stub.getDefaultImpl().saveTr31KeyInfo(keyIndex, keyInfo);
                    return saveTr31KeyInfo;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends only the token and rebuilds the reply as a HashMap.
             */
            public Map retrieveTr31KeyInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_retrieveTr31KeyInfo, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // The class loader that loaded Proxy is used to rebuild any Parcelable or
                        // Serializable values. A map the service wrote as null comes back as null.
                        Map _result = _reply.readHashMap(getClass().getClassLoader());
                        return _result;
                    }
                    Map retrieveTr31KeyInfo = Stub.getDefaultImpl().retrieveTr31KeyInfo();
                    return retrieveTr31KeyInfo;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes type, keyId and p_cert, and turns the reply int into a boolean.
             */
            public boolean managerClientCertFile(int type, String keyId, byte[] p_cert) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeString(keyId);
                    _data.writeByteArray(p_cert);
                    if (this.mRemote.transact(TRANSACTION_managerClientCertFile, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // Any nonzero int counts as true, matching the 1 or 0 the service writes.
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    }
                    boolean managerClientCertFile = Stub.getDefaultImpl().managerClientCertFile(type, keyId, p_cert);
                    return managerClientCertFile;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyId and returns the certificate bytes from the reply.
             */
            public byte[] getClientCertFile(String keyId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(keyId);
                    if (this.mRemote.transact(TRANSACTION_getClientCertFile, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        // createByteArray returns null when the service wrote a null array, so
                        // callers must check before using the result.
                        byte[] _result = _reply.createByteArray();
                        return _result;
                    }
                    byte[] clientCertFile = Stub.getDefaultImpl().getClientCertFile(keyId);
                    return clientCertFile;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, keyIndex, alg and rsaKeyIndex, then three array-and-length pairs
             * (p_iksn, p_data, p_kcv) and finally flag. Only the status is read back.
             */
            public int loadRsaEncryptedSymKey(int keyType, int keyIndex, int alg, int rsaKeyIndex, byte[] p_iksn, int p_iksn_len, byte[] p_data, int p_datalen, byte[] p_kcv, int kcv_len, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(alg);
                    _data.writeInt(rsaKeyIndex);
                    _data.writeByteArray(p_iksn);
                    _data.writeInt(p_iksn_len);
                    _data.writeByteArray(p_data);
                    _data.writeInt(p_datalen);
                    _data.writeByteArray(p_kcv);
                    _data.writeInt(kcv_len);
                    _data.writeInt(flag);
                    if (this.mRemote.transact(TRANSACTION_loadRsaEncryptedSymKey, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int loadRsaEncryptedSymKey = Stub.getDefaultImpl().loadRsaEncryptedSymKey(keyType, keyIndex, alg, rsaKeyIndex, p_iksn, p_iksn_len, p_data, p_datalen, p_kcv, kcv_len, flag);
                    return loadRsaEncryptedSymKey;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the eight inputs before resultBytesValue, then flag, and never writes the
             * holder because it is output-only. The service rebuilds the argument list with a
             * fresh holder in that slot.
             */
            public int ReEncryptSymKey(int ProtectKeytype, int ProtectKeyIndex, int TargetKeyAlg, byte[] CipherKey, int CipherKeyLen, byte[] Modulus, int ModulusLen, int PubExp, BytesValue resultBytesValue, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(ProtectKeytype);
                    _data.writeInt(ProtectKeyIndex);
                    _data.writeInt(TargetKeyAlg);
                    _data.writeByteArray(CipherKey);
                    _data.writeInt(CipherKeyLen);
                    _data.writeByteArray(Modulus);
                    _data.writeInt(ModulusLen);
                    _data.writeInt(PubExp);
                    // flag goes after PubExp on the wire even though resultBytesValue sits between
                    // them in the signature; the service reads it as the last int.
                    _data.writeInt(flag);
                    if (this.mRemote.transact(TRANSACTION_ReEncryptSymKey, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        // resultBytesValue is refilled from the reply only when the marker is
                        // nonzero.
                        if (0 != _reply.readInt()) {
                            resultBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int ReEncryptSymKey = Stub.getDefaultImpl().ReEncryptSymKey(ProtectKeytype, ProtectKeyIndex, TargetKeyAlg, CipherKey, CipherKeyLen, Modulus, ModulusLen, PubExp, resultBytesValue, flag);
                    return ReEncryptSymKey;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, alg and keyIndex in the declared order. All three are ints, so
             * passing keyIndex second, as most other methods take it, would silently send the
             * wrong values.
             */
            public int getKeyIndex(int keyType, int alg, int keyIndex) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(alg);
                    _data.writeInt(keyIndex);
                    if (this.mRemote.transact(TRANSACTION_getKeyIndex, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    }
                    int result = Stub.getDefaultImpl().getKeyIndex(keyType, alg, keyIndex);
                    return result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes keyType, keyIndex and kcvMode; kcvBytesValue receives the KCV from the reply.
             */
            public int getAesKeyKCV(int keyType, int keyIndex, int kcvMode, BytesValue kcvBytesValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(keyIndex);
                    _data.writeInt(kcvMode);
                    if (this.mRemote.transact(TRANSACTION_getAesKeyKCV, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        if (0 != _reply.readInt()) {
                            kcvBytesValue.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    int aesKeyKCV = Stub.getDefaultImpl().getAesKeyKCV(keyType, keyIndex, kcvMode, kcvBytesValue);
                    return aesKeyKCV;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the process-wide fallback stored on Proxy, or null when none was set. Proxy
         * methods consult it only after transact returns false.
         */
        public static IKeyManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Stores impl only if no fallback exists yet and impl is non-null, and returns true in
         * that case; otherwise it returns false and changes nothing. Example: setDefaultImpl(a)
         * returns true, then setDefaultImpl(b) returns false and a stays. This method cannot clear
         * the fallback.
         */
        public static boolean setDefaultImpl(IKeyManager impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * The result may be null, since a null array survives the round trip through the Parcel.
     */
    byte[] getClientCertFile(String keyId) throws RemoteException;

    /**
     * All three arguments are ints, and alg comes before keyIndex.
     */
    int getKeyIndex(int keyType, int alg, int keyIndex) throws RemoteException;

    /**
     * kcvMode is forwarded unchanged, and the KCV is written into kcvBytesValue.
     */
    int getAesKeyKCV(int keyType, int keyIndex, int kcvMode, BytesValue kcvBytesValue) throws RemoteException;

    /**
     * Declared with certData, while Proxy and Default call the same third parameter p_cert; only
     * position matters on the wire.
     */
    boolean managerClientCertFile(int type, String keyId, byte[] certData) throws RemoteException;

    /**
     * Returns a raw Map with untyped entries. Through Proxy it arrives as a HashMap, or as null.
     */
    Map retrieveTr31KeyInfo() throws RemoteException;

    /**
     * keyInfo is a string and may be null when it crosses the Parcel.
     */
    int saveTr31KeyInfo(int keyIndex, String keyInfo) throws RemoteException;

    /**
     * Parameter names here (iKsnData, ksnLen, keyData, keyDataLen, kcv, kcvLen) differ from those
     * in Proxy, but positions line up one to one, and only the status is returned.
     */
    int loadRsaEncryptedSymKey(int keyType, int keyIndex, int alg, int rsaKeyIndex, byte[] iKsnData, int ksnLen, byte[] keyData, int keyDataLen, byte[] kcv, int kcvLen, int flag) throws RemoteException;

    /**
     * resultBytesValue is output-only and sits before Flag. Over Binder, its contents on entry are
     * never sent.
     */
    int ReEncryptSymKey(int ProtectKeytype, int ProtectKeyIndex, int TargetKeyAlg, byte[] CipherKey,
                        int CipherKeyLen, byte[] Modulus, int ModulusLen, int PubExp, BytesValue resultBytesValue, int Flag) throws RemoteException;

    /**
     * outData receives the result. initVectorLen and dataLen travel as separate ints next to their
     * arrays.
     */
    int DukptAES_DecryptByIndex(int keyType, int keyIndex, int keyDerivationType, int algo, int algMode, byte[] initVector, int initVectorLen, byte[] indata, int dataLen, int paddingMode, BytesValue outData) throws RemoteException;

    /**
     * Has the same parameter list as DukptAES_DecryptByIndex. The result is returned in outData.
     */
    int DukptAES_EncryptByIndex(int keyType, int keyIndex, int keyDerivationType, int algo, int algMode, byte[] initVector, int initVectorLen, byte[] indata, int dataLen, int paddingMode, BytesValue outData) throws RemoteException;

    /**
     * Takes one index and no key type; the KSN is written into ksnBytesValue.
     */
    int DukptAES_exportKsn(int index, BytesValue ksnBytesValue) throws RemoteException;

    /**
     * The holder is named resultBytesValue here and macBytesValue in Proxy and Default. It is the
     * same last position and receives the MAC.
     */
    int DukptAES_macByIndex(int keyType, int keyIndex, int keyDerivationType, int macAlg, byte[] initVector, int vectorLen, byte[] indata, int dataLen, int mode, BytesValue resultBytesValue) throws RemoteException;

    /**
     * Takes no arguments; the result is a status int.
     */
    int deleteAllKey() throws RemoteException;

    /**
     * Selects the key by keyType and a check value rather than by index.
     */
    int deleteKey(int keyType, byte[] keyCheckValue, int keyCheckValueLen) throws RemoteException;

    /**
     * Removes by keyType and keyIndex; the result is a status int.
     */
    int deleteKeyByIndex(int keyType, int keyIndex) throws RemoteException;

    /**
     * ksnValue receives the KSN for the given keyType and keyIndex.
     */
    int exportDukptKsn(int keyType, int keyIndex, BytesValue ksnValue) throws RemoteException;

    /**
     * rsaKeyPair is filled with the generated pair when called through Proxy.
     */
    int genRsaKeyPair(int keyType, int keyIndex, int rsaBits, RsaKeyPair rsaKeyPair) throws RemoteException;

    /**
     * maxKeyNum is sent as given, and the indexes come back in intArrayValue.
     */
    int getInstalledKey(int maxKeyNum, IntArrayValue intArrayValue) throws RemoteException;

    /**
     * kcvValue receives the check value for the given keyType and keyIndex.
     */
    int getKeyKCV(int keyType, int keyIndex, BytesValue kcvValue) throws RemoteException;

    /**
     * Returns an int status for one key slot, with no holder.
     */
    int getKeyStatus(int keyType, int keyIndex) throws RemoteException;

    /**
     * Takes keyType and keyIndex and returns only a status int.
     */
    int increaseKSN(int keyType, int keyIndex) throws RemoteException;

    /**
     * ipek and iKsn are passed without length ints, and the KCV comes back in kcvValue.
     */
    int loadDukptAES(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipek, byte[] iKsn, BytesValue kcvValue) throws RemoteException;

    /**
     * calcKcv is an input array with its length in calcKcvLen, and nothing is returned but the
     * status.
     */
    int loadDukptAES_WithKCV(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipek, byte[] iKsn, byte[] calcKcv, int calcKcvLen) throws RemoteException;

    /**
     * ipek and ksn are passed without length ints, and kcvValue receives the KCV.
     */
    int loadDukptIpek(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipek, byte[] ksn, BytesValue kcvValue) throws RemoteException;

    /**
     * Takes the modulus and the CRT parts p, q, dp, dq and qinv as separate arrays, with pubExp as
     * an int.
     */
    int loadRsaKeyPair(int keyType, int keyIndex, int bits, byte[] modulus, int pubExp, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] qinv) throws RemoteException;

    /**
     * Takes the public key as a modulus array plus an int exponent.
     */
    int loadRsaPubKey(int keyType, int keyIndex, int bits, byte[] modulus, int pubExp) throws RemoteException;

    /**
     * keyDataLen travels next to keyData, and the KCV returns in bytesValue.
     */
    int loadSymKey(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] keyData, int keyDataLen, BytesValue bytesValue) throws RemoteException;


    /**
     * The caller supplies the KCV in calcKcv with its length; there is no output holder.
     */
    int loadSymKeyWithKCV(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] keyData, int keyLen, byte[] calcKcv, int calcKcvLen) throws RemoteException;

    /**
     * Takes no key type or index, only the block and its length, and returns the KCV in kcv.
     */
    int loadTr31Key(byte[] keyBlock, int keyBlockLen, BytesValue kcv) throws RemoteException;

    /**
     * kbpkKeyIndex is sent before the block, and the KCV returns in kcvBytesValue.
     */
    int loadTr31KeyByIndex(int keyType, int keyIndex, int kbpkKeyIndex, byte[] keyBlockData, int keyBlockDataLen, BytesValue kcvBytesValue) throws RemoteException;

    /**
     * Takes both alg and macAlg as ints, and the MAC is written into macBytesValue.
     */
    int macByIndex(int keyType, int keyIndex, int alg, byte[] initVector, int vectorLen, byte[] data, int dataLen, int macAlg, int mode, BytesValue macBytesValue) throws RemoteException;

    /**
     * rsaKeyPair receives the stored key when called through Proxy.
     */
    int readRsaKey(int keyType, int keyIndex, RsaKeyPair rsaKeyPair) throws RemoteException;

    /**
     * paddingMode is the last input int, and the output goes into resultBytesValue.
     */
    int rsaDecryptByIndex(int keyType, int keyIndex, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException;

    /**
     * Has the same parameter shape as rsaDecryptByIndex.
     */
    int rsaEncryptByIndex(int keyType, int keyIndex, byte[] data, int dataLen, int paddingMode, BytesValue resultBytesValue) throws RemoteException;

    /**
     * Takes a single string, which may be null over Binder, and returns a status int.
     */
    int setKeyGroupName(String name) throws RemoteException;

    /**
     * outData receives the result. The IV and the data each carry a separate length int.
     */
    int symDecryptByIndex(int keyType, int keyIndex, int alg, int algMode, byte[] initVector, int vectorLen, byte[] data, int dataLen, int paddingMode, BytesValue outData) throws RemoteException;

    /**
     * Has the same parameter shape as symDecryptByIndex, and outData receives the result.
     */
    int symEncryptByIndex(int keyType, int keyIndex, int alg, int algMode, byte[] initVector, int vectorLen, byte[] data, int dataLen, int paddingMode, BytesValue outData) throws RemoteException;
}
