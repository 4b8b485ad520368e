/*
 * Carries key-management calls between processes over Android binder. Stub.asInterface gives a
 * client the service object itself when it lives in the same process. Otherwise it returns a
 * ServiceProxy, which writes the descriptor and each argument into a Parcel in parameter order and
 * blocks in transact. Stub.onTransact checks the descriptor, reads the values back in the same
 * order, calls the abstract method a subclass implements, and replies with a no-exception header,
 * the result and, for GetKSN and InjectKTK, the filled output buffers. The proxy write order, the
 * stub read order and the transaction numbers must change together.
 */
package jalrarix.sdk4.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method reports its outcome as an int status or a String, which the proxy and stub pass
 * through unchanged, and declares RemoteException because a proxy call can fail in the binder
 * transport.
 */
public interface IKeyManagerService extends IInterface {
    /**
     * ksn is sent in full to the service; across processes nothing is copied back into it, so only
     * the int status returns.
     */
    int InjectIKSN(String tag, int keyIndex, byte[] ksn) throws RemoteException;

    /**
     * Of the array arguments only KTKKCV comes back: the proxy sends its length, the service fills
     * a fresh array of that size, and the proxy copies the reply into the caller's array.
     * orgkeyData, plainKeyData, tr31Header and result travel one way, so across processes any
     * change the service makes to result is not seen by the caller.
     */
    int InjectKTK(int mode, int keyIdx, int proMode, int orgkeyIdx, int orgmode, int orgkeyLen,
            byte[] orgkeyData, int plainKeyLength, byte[] plainKeyData, int kcv, int algor,
            byte[] tr31Header, int tr31HeaderLen, byte[] result, byte[] KTKKCV, String packageName) throws RemoteException;

    /**
     * All arrays, result included, are sent one way and only the int status returns; isTR34Mode
     * crosses the wire as 1 or 0.
     */
    int UpdateKeyEx_br(int keyType, String pubKeyName, int flag, byte[] leftdata,
            byte[] rightdata, int plainKeyLength, byte[] result, boolean isTR34Mode,
            int TR34Algorithm) throws RemoteException;

    /**
     * Every byte array here is input only; the stub writes nothing but the status back, so across
     * processes the check-value arrays carry no data out.
     */
    int UpdateWorkingKey(int mode, int keyIdx, int proMode, byte[] macData, byte[] pinData,
            int orgkeyIdx, int orgmode, byte[] kcvPin, byte[] kcvMac, int algorPin, int algorMac,
            byte[] workingKeyCVPin, byte[] workingKeyCVMac) throws RemoteException;

    /**
     * Sends fileName then keyIndex and returns the service's int unchanged.
     */
    int checkKeyExist(String fileName, int keyIndex) throws RemoteException;

    int erasePED() throws RemoteException;

    /**
     * ksn and tdcount are output buffers: only their lengths cross to the service, which gets
     * zero-filled arrays of the same sizes, and their contents are copied back after the call. The
     * caller sizes them beforehand, since the proxy copies into the given arrays rather than
     * allocating new ones.
     */
    int GetKSN(String tag, byte[] ksn, int[] tdcount) throws RemoteException;

    int IncreaseKSN(String tag) throws RemoteException;

    /**
     * The only method that returns a String; writeString and readString carry a null result across
     * as null.
     */
    String pinpadGetTransmitKey() throws RemoteException;

    int pinpadUpdateMasterKey(int mode, String key) throws RemoteException;

    /**
     * A void call that still waits for the reply header, so an exception the service reports in
     * the reply is rethrown to the caller.
     */
    void setPackageName(String pkgName) throws RemoteException;

    int updateDeviceKeyEx() throws RemoteException;

    /**
     * isEncrypt crosses as 1 or 0 and the stub turns any nonzero value back into true; a null
     * defaultKek is carried as null by writeByteArray and createByteArray.
     */
    int updateKeyEx(int mode, int encryptedKeyIndex, byte[] encryptedMasterKey,
            byte[] encryptedWorkingKey, boolean isEncrypt,
            int type, byte[] defaultKek, String fileName, int keyIndex) throws RemoteException;

    /**
     * Same wire layout as updateKeyEx with one extra string, otherName, written after fileName.
     * The stub hands values to the implementation in wire order, so the first int the proxy writes
     * arrives as this method's first parameter.
     */
    int updateKeyEx_ByOtherKeyName(int encryptedKeyIndex, int mode, byte[] encryptedMasterKey,
            byte[] encryptedWorkingKey, boolean isEncrypt,
            int type, byte[] defaultKek, String fileName, String otherName , int keyIndex) throws RemoteException;

    /**
     * Like updateKeyEx, with algorithm written as the third int, before the two key arrays.
     */
    int updateKeyWithAlgorithm(int mode, int encryptedKeyIndex, int algorithm,
            byte[] encryptedMasterKey, byte[] encryptedWorkingKey, boolean isEncrypt,
            int keyType, byte[] defaultKek, String fileName, int keyIndex) throws RemoteException;

    /**
     * Combines the algorithm int of updateKeyWithAlgorithm with the otherName string of
     * updateKeyEx_ByOtherKeyName, giving eleven values on the wire after the descriptor.
     */
    int updateKeyWithAlgorithm_ByOtherKeyName(int encryptedKeyIndex, int mode, int algorithm,
            byte[] encryptedMasterKey, byte[] encryptedWorkingKey, boolean isEncrypt,
            int keyType, byte[] defaultKek, String fileName, String otherName , int keyIndex) throws RemoteException;

    /**
     * Service-side base: a subclass implements the interface methods, and this class decodes
     * incoming transactions into calls on them. The TRANSACTION_ numbers are the only link between
     * a proxy method and its case in onTransact, so both sides must use the same value.
     */
    public static abstract class Stub extends Binder implements IKeyManagerService {
        /**
         * Written first into every request and checked by enforceInterface; the constructor also
         * registers this object under it for queryLocalInterface.
         */
        private static final String DESCRIPTOR = "jalrarix.sdk4.keymanager.IKeyManagerService";
        /**
         * The codes cover 1 to 16 with no gaps or repeats but not in declaration order;
         * renumbering any of them breaks callers built against the old numbers.
         */
        static final int TRANSACTION_InjectIKSN = 11;
        static final int TRANSACTION_InjectKTK = 10;
        static final int TRANSACTION_UpdateKeyEx_br = 14;
        static final int TRANSACTION_UpdateWorkingKey = 9;
        static final int TRANSACTION_checkKeyExist = 6;
        static final int TRANSACTION_erasePED = 5;
        static final int TRANSACTION_GetKSN = 12;
        static final int TRANSACTION_IncreaseKSN = 13;
        static final int TRANSACTION_pinpadGetTransmitKey = 7;
        static final int TRANSACTION_pinpadUpdateMasterKey = 8;
        static final int TRANSACTION_setPackageName = 1;
        static final int TRANSACTION_updateDeviceKeyEx = 3;
        static final int TRANSACTION_updateKeyEx = 2;
        static final int TRANSACTION_updateKeyWithAlgorithm = 4;
        static final int TRANSACTION_updateKeyEx_ByOtherKeyName = 15;
        static final int TRANSACTION_updateKeyWithAlgorithm_ByOtherKeyName = 16;

        public Stub() {
            // Registering under the descriptor lets asInterface in the same process return this
            // object directly instead of wrapping it in a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when queryLocalInterface finds one
         * implementing this interface, and otherwise a new ServiceProxy; a fresh proxy is made on
         * each call.
         */
        public static IKeyManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local interface registered under the same descriptor that is not an
            // IKeyManagerService is treated as remote and wrapped in a proxy.
            if (localInterface == null || !(localInterface instanceof IKeyManagerService)) {
                return new ServiceProxy(binder);
            }
            return (IKeyManagerService) localInterface;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, so the object returned here is the one that receives
            // transactions.
            return this;
        }

        /**
         * Returns true for each handled code after writing a reply. Each case reads fields in
         * exactly the order the matching proxy method wrote them, because a Parcel is a sequential
         * stream with no field names: reading one int too early shifts every later value.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_setPackageName /*1*/:
                    // enforceInterface reads the descriptor the proxy wrote first and throws if it
                    // does not match, so a caller using a different interface fails before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    setPackageName(data.readString());
                    // Even void calls write the no-exception header, because the proxy always
                    // calls readException before returning.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_updateKeyEx /*2*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    int encryptedKeyIndex = data.readInt();
                    byte[] encryptedMasterKey = data.createByteArray();
                    byte[] encryptedWorkingKey = data.createByteArray();
                    // Booleans travel as ints; any nonzero value becomes true here, matching the
                    // proxy's 1 for true and 0 for false.
                    int encryptFlag = data.readInt();
                    int type = data.readInt();
                    // The last three arguments are read inline; Java evaluates arguments left to
                    // right, so defaultKek, fileName and keyIndex are still read in wire order
                    // after the earlier locals.
                    int updateKeyEx = updateKeyEx(mode, encryptedKeyIndex, encryptedMasterKey, encryptedWorkingKey, encryptFlag != 0, type, data.createByteArray(), data.readString(), data.readInt());
                    // The status follows the no-exception header, which is where the proxy's
                    // readInt expects it.
                    reply.writeNoException();
                    reply.writeInt(updateKeyEx);
                    return true;
                }
                // Takes no arguments, so only the descriptor is checked before the call.
                case TRANSACTION_updateDeviceKeyEx /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    int updateDeviceKeyEx = updateDeviceKeyEx();
                    reply.writeNoException();
                    reply.writeInt(updateDeviceKeyEx);
                    return true;
                case TRANSACTION_updateKeyWithAlgorithm /*4*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    int encryptedKeyIndex = data.readInt();
                    int algorithm = data.readInt();
                    byte[] encryptedMasterKey = data.createByteArray();
                    byte[] encryptedWorkingKey = data.createByteArray();
                    int encryptFlag = data.readInt();
                    int keyType = data.readInt();
                    // Same inline left-to-right reading as updateKeyEx, here after the extra
                    // algorithm int.
                    int updateKeyWithAlgorithm = updateKeyWithAlgorithm(mode, encryptedKeyIndex, algorithm, encryptedMasterKey, encryptedWorkingKey, encryptFlag != 0, keyType, data.createByteArray(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(updateKeyWithAlgorithm);
                    return true;
                }
                case TRANSACTION_erasePED /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    int erasePED = erasePED();
                    reply.writeNoException();
                    reply.writeInt(erasePED);
                    return true;
                case TRANSACTION_checkKeyExist /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    int checkKeyExist = checkKeyExist(data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(checkKeyExist);
                    return true;
                case TRANSACTION_pinpadGetTransmitKey /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    String pinpadGetTransmitKey = pinpadGetTransmitKey();
                    reply.writeNoException();
                    // writeString carries a null result as null, so the proxy returns null rather
                    // than failing.
                    reply.writeString(pinpadGetTransmitKey);
                    return true;
                case TRANSACTION_pinpadUpdateMasterKey /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    int pinpadUpdateMasterKey = pinpadUpdateMasterKey(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(pinpadUpdateMasterKey);
                    return true;
                case TRANSACTION_UpdateWorkingKey /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    // All thirteen values are read inline as arguments, relying on left-to-right
                    // evaluation to match the proxy's order: three ints, two arrays, two ints, two
                    // arrays, two ints, two arrays.
                    int updateWorkingKey = UpdateWorkingKey(data.readInt(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray(), data.readInt(), data.readInt(), data.createByteArray(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(updateWorkingKey);
                    return true;
                case TRANSACTION_InjectKTK /*10*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    int keyIdx = data.readInt();
                    int proMode = data.readInt();
                    int orgkeyIdx = data.readInt();
                    int orgmode = data.readInt();
                    int orgkeyLen = data.readInt();
                    byte[] orgkeyData = data.createByteArray();
                    int plainKeyLength = data.readInt();
                    byte[] plainKeyData = data.createByteArray();
                    int kcv = data.readInt();
                    int algor = data.readInt();
                    byte[] tr31Header = data.createByteArray();
                    int tr31HeaderLen = data.readInt();
                    // result is read with createByteArray, so the implementation gets a copy of
                    // the caller's contents, and this array is not written to the reply.
                    byte[] result = data.createByteArray();
                    // the caller sends only the length of the output buffer
                    int ktkKcvLength = data.readInt();
                    // A negative length, which the proxy sends for a null KTKKCV, gives the
                    // implementation null; otherwise it gets a zero-filled buffer of the caller's
                    // size, for example 3 sent yields new byte[3].
                    byte[] ktkKcv = ktkKcvLength < 0 ? null : new byte[ktkKcvLength];
                    // packageName is read last, after the buffer length, matching the proxy's
                    // write order.
                    int InjectKTK = InjectKTK(mode, keyIdx, proMode, orgkeyIdx, orgmode, orgkeyLen,
                            orgkeyData, plainKeyLength, plainKeyData, kcv, algor, tr31Header, tr31HeaderLen, result, ktkKcv, data.readString());
                    reply.writeNoException();
                    reply.writeInt(InjectKTK);
                    // The buffer follows the status so the proxy can copy it into the caller's
                    // array; a null buffer is written as null.
                    reply.writeByteArray(ktkKcv);
                    return true;
                }
                case TRANSACTION_InjectIKSN /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    int InjectIKSN = InjectIKSN(data.readString(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(InjectIKSN);
                    return true;
                case TRANSACTION_GetKSN /*12*/: {
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    int ksnLength = data.readInt();
                    // Both output buffers are rebuilt from lengths alone. For a caller passing
                    // byte[10] and int[1], the proxy sends 10 and 1, this code allocates byte[10]
                    // and int[1], the implementation fills them, and both are written back after
                    // the status, bytes first.
                    byte[] ksn = ksnLength < 0 ? null : new byte[ksnLength];
                    int tdcountLength = data.readInt();
                    int[] tdcount = tdcountLength < 0 ? null : new int[tdcountLength];
                    int GetKSN = GetKSN(tag, ksn, tdcount);
                    reply.writeNoException();
                    reply.writeInt(GetKSN);
                    reply.writeByteArray(ksn);
                    reply.writeIntArray(tdcount);
                    return true;
                }
                case TRANSACTION_IncreaseKSN /*13*/:
                    data.enforceInterface(DESCRIPTOR);
                    int IncreaseKSN = IncreaseKSN(data.readString());
                    reply.writeNoException();
                    reply.writeInt(IncreaseKSN);
                    return true;
                case TRANSACTION_UpdateKeyEx_br /*14*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int keyType = data.readInt();
                    String pubKeyName = data.readString();
                    int flag = data.readInt();
                    byte[] leftdata = data.createByteArray();
                    byte[] rightdata = data.createByteArray();
                    int plainKeyLength = data.readInt();
                    byte[] result = data.createByteArray();
                    // tr34Flag is read into a local so the final TR34Algorithm int, read inline,
                    // still comes after it on the wire.
                    int tr34Flag = data.readInt();
                    int UpdateKeyEx_br = UpdateKeyEx_br(keyType, pubKeyName, flag, leftdata, rightdata, plainKeyLength, result, tr34Flag != 0, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(UpdateKeyEx_br);
                    return true;
                }
                case TRANSACTION_updateKeyEx_ByOtherKeyName /*15*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    int encryptedKeyIndex = data.readInt();
                    byte[] encryptedMasterKey = data.createByteArray();
                    byte[] encryptedWorkingKey = data.createByteArray();
                    int encryptFlag = data.readInt();
                    int type = data.readInt();
                    // Two strings are read inline, fileName then otherName, before keyIndex.
                    int updateKeyEx_ByOtherKeyName = updateKeyEx_ByOtherKeyName(mode, encryptedKeyIndex, encryptedMasterKey, encryptedWorkingKey, encryptFlag != 0, type, data.createByteArray(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(updateKeyEx_ByOtherKeyName);
                    return true;
                }
                case TRANSACTION_updateKeyWithAlgorithm_ByOtherKeyName /*16*/: {
                    data.enforceInterface(DESCRIPTOR);
                    int mode = data.readInt();
                    int encryptedKeyIndex = data.readInt();
                    int algorithm = data.readInt();
                    byte[] encryptedMasterKey = data.createByteArray();
                    byte[] encryptedWorkingKey = data.createByteArray();
                    int encryptFlag = data.readInt();
                    int keyType = data.readInt();
                    int updateKeyWithAlgorithm_ByOtherKeyName = updateKeyWithAlgorithm_ByOtherKeyName(mode, encryptedKeyIndex, algorithm, encryptedMasterKey, encryptedWorkingKey, encryptFlag != 0, keyType, data.createByteArray(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(updateKeyWithAlgorithm_ByOtherKeyName);
                    return true;
                }
                // Replies with just the descriptor string, without checking an interface token and
                // without an exception header, so any caller can read which interface this binder
                // serves.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unrecognised codes go to Binder's own handling, which decides the return
                    // value.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation used when the service lives in another process. Every method
         * obtains two pooled Parcels, writes the descriptor and then the arguments, calls transact
         * with flags 0 so it waits for the reply, rethrows any exception the service reported,
         * reads the result, and recycles both Parcels in finally.
         */
        private static final class ServiceProxy implements IKeyManagerService {
            /**
             * Every call is sent through this binder; asBinder returns it, so the proxy stands for
             * the same remote object.
             */
            private IBinder remote;

            /**
             * Stores the binder without checking it; asInterface only reaches this constructor
             * with a non-null binder.
             */
            ServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes one string and reads back only the exception header.
             */
            @Override
            public void setPackageName(String pkgName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkgName);
                    this.remote.transact(TRANSACTION_setPackageName, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes nine values after the descriptor in parameter order; case 2 reads them back
             * in the same order and replies with the status.
             */
            @Override
            public int updateKeyEx(int mode, int encryptedKeyIndex, byte[] encryptedMasterKey, byte[] encryptedWorkingKey, boolean isEncrypt, int type, byte[] defaultKek, String fileName, int keyIndex) throws RemoteException {
                boolean encryptFlag = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeInt(encryptedKeyIndex);
                    data.writeByteArray(encryptedMasterKey);
                    data.writeByteArray(encryptedWorkingKey);
                    // After this check encryptFlag equals isEncrypt; it is written as 1 for true
                    // and 0 for false.
                    if (!isEncrypt) {
                        encryptFlag = false;
                    }
                    data.writeInt(encryptFlag ? 1 : 0);
                    data.writeInt(type);
                    data.writeByteArray(defaultKek);
                    data.writeString(fileName);
                    data.writeInt(keyIndex);
                    // Flags 0 makes this a blocking two-way call: transact returns only after the
                    // service has written its reply.
                    this.remote.transact(TRANSACTION_updateKeyEx, data, reply, 0);
                    // readException must come before readInt because the reply starts with the
                    // header written by writeNoException; it throws if the service reported an
                    // exception.
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int updateDeviceKeyEx() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_updateDeviceKeyEx, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same as updateKeyEx with algorithm written as the third int, matching the order case
             * 4 reads.
             */
            @Override
            public int updateKeyWithAlgorithm(int mode, int encryptedKeyIndex, int algorithm, byte[] encryptedMasterKey, byte[] encryptedWorkingKey, boolean isEncrypt, int keyType, byte[] defaultKek, String fileName, int keyIndex) throws RemoteException {
                boolean encryptFlag = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeInt(encryptedKeyIndex);
                    data.writeInt(algorithm);
                    data.writeByteArray(encryptedMasterKey);
                    data.writeByteArray(encryptedWorkingKey);
                    if (!isEncrypt) {
                        encryptFlag = false;
                    }
                    data.writeInt(encryptFlag ? 1 : 0);
                    data.writeInt(keyType);
                    data.writeByteArray(defaultKek);
                    data.writeString(fileName);
                    data.writeInt(keyIndex);
                    this.remote.transact(TRANSACTION_updateKeyWithAlgorithm, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends nothing beyond the descriptor and returns the status written by case 5.
             */
            @Override
            public int erasePED() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_erasePED, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * fileName is written before keyIndex, the order in which case 6 reads them.
             */
            @Override
            public int checkKeyExist(String fileName, int keyIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileName);
                    data.writeInt(keyIndex);
                    this.remote.transact(TRANSACTION_checkKeyExist, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Reads a String instead of an int after the exception header; it is null when the
             * service returned null.
             */
            @Override
            public String pinpadGetTransmitKey() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_pinpadGetTransmitKey, data, reply, 0);
                    reply.readException();
                    String transmitKey = reply.readString();
                    return transmitKey;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The second argument is sent as a String with writeString, and case 8 reads it back
             * with readString.
             */
            @Override
            public int pinpadUpdateMasterKey(int mode, String encryptedMasterKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeString(encryptedMasterKey);
                    this.remote.transact(TRANSACTION_pinpadUpdateMasterKey, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes thirteen values in the order case 9 reads them inline; the byte arrays are
             * sent by value and only the status comes back.
             */
            @Override
            public int UpdateWorkingKey(int mode, int workkingKeyIdx, int proMode, byte[] macData, byte[] pinData, int orgkeyIdx, int orgmode, byte[] kcvPin, byte[] kcvMac, int algorPin, int algorMac, byte[] workingKeyCVPin, byte[] workingKeyCVMac) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeInt(workkingKeyIdx);
                    data.writeInt(proMode);
                    data.writeByteArray(macData);
                    data.writeByteArray(pinData);
                    data.writeInt(orgkeyIdx);
                    data.writeInt(orgmode);
                    data.writeByteArray(kcvPin);
                    data.writeByteArray(kcvMac);
                    data.writeInt(algorPin);
                    data.writeInt(algorMac);
                    data.writeByteArray(workingKeyCVPin);
                    data.writeByteArray(workingKeyCVMac);
                    this.remote.transact(TRANSACTION_UpdateWorkingKey, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends every input in parameter order, but for KTKKCV only its length, then reads the
             * status and copies the service's filled buffer into the caller's array.
             */
            @Override
            public int InjectKTK(int mode, int keyIdx, int proMode,int orgkeyIdx,int orgmode, int orgkeyLen, byte[] orgkeyData, int plainKeyLength, byte[] plainKeyData, int kcv, int algor,byte[] tr31Header, int tr31HeaderLen, byte[] result, byte[] KTKKCV,String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(mode);
                    data.writeInt(keyIdx);
                    data.writeInt(proMode);
                    data.writeInt(orgkeyIdx);
                    data.writeInt(orgmode);
                    data.writeInt(orgkeyLen);
                    data.writeByteArray(orgkeyData);
                    data.writeInt(plainKeyLength);
                    data.writeByteArray(plainKeyData);
                    data.writeInt(kcv);
                    data.writeInt(algor);
                    data.writeByteArray(tr31Header);
                    data.writeInt(tr31HeaderLen);
                    // result is sent with its contents and is not read back from the reply.
                    data.writeByteArray(result);
                    // -1 tells the stub to pass null; otherwise the length alone lets the stub
                    // allocate a matching buffer without sending the caller's bytes.
                    if (KTKKCV == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(KTKKCV.length);
                    }
                    data.writeString(packageName);
                    this.remote.transact(TRANSACTION_InjectKTK, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    // readByteArray copies into the existing array; for a non-null KTKKCV the stub
                    // returns a buffer of the same length, so the caller's array is filled in
                    // place.
                    reply.readByteArray(KTKKCV);
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            /**
             * Sends the string, the index and the whole array; only the status is returned.
             */
            @Override
            public int InjectIKSN(String ksnKeyData, int keyIdx, byte[] ipek) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(ksnKeyData);
                    data.writeInt(keyIdx);
                    data.writeByteArray(ipek);
                    this.remote.transact(TRANSACTION_InjectIKSN, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends two lengths instead of the two arrays, then fills the caller's arrays from the
             * reply, so the data arrives by side effect and the return value is only the status.
             */
            @Override
            public int GetKSN(String keyData, byte[] ksn, int[] tdcount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(keyData);
                    // -1 marks a null buffer, for which the stub passes null to the
                    // implementation.
                    if (ksn == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(ksn.length);
                    }
                    if (tdcount == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(tdcount.length);
                    }
                    this.remote.transact(TRANSACTION_GetKSN, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    // Reads the arrays in the order the stub wrote them, bytes before ints; each
                    // copy goes into the caller's existing array, whose length the stub used to
                    // allocate its buffer.
                    reply.readByteArray(ksn);
                    reply.readIntArray(tdcount);
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One string in and the status out; whatever the call changes stays in the service.
             */
            @Override
            public int IncreaseKSN(String keyData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(keyData);
                    this.remote.transact(TRANSACTION_IncreaseKSN, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes nine values in the order case 14 reads them; isTR34Mode becomes 1 or 0, and
             * plainKeyData is sent but not returned.
             */
            @Override
            public int UpdateKeyEx_br(int keyType, String keyTypeName, int keyIndex, byte[] encryptKey1, byte[] encryptKey2, int plainKeyLength, byte[] plainKeyData, boolean isTR34Mode, int TR34Algorithm) throws RemoteException {
    
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(keyType);
                    data.writeString(keyTypeName);
                    data.writeInt(keyIndex);
                    data.writeByteArray(encryptKey1);
                    data.writeByteArray(encryptKey2);
                    data.writeInt(plainKeyLength);
                    data.writeByteArray(plainKeyData);
                    data.writeInt(isTR34Mode ? 1 : 0);
                    data.writeInt(TR34Algorithm);
                    this.remote.transact(TRANSACTION_UpdateKeyEx_br, data, reply, 0);
                    reply.readException();
                    int status = reply.readInt();
                    return status;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Uses a conditional expression for the boolean rather than a local flag, giving the
             * same 1 or 0 on the wire; otherName follows fileName as case 15 expects.
             */
            @Override
            public int updateKeyEx_ByOtherKeyName(int mode, int encryptedKeyIndex,
                                                  byte[] encryptedMasterKey, byte[] encryptedWorkingKey,
                                                  boolean isEncrypt, int type, byte[] defaultKek,
                                                  String fileName, String otherName , int keyIndex) throws RemoteException {
                 Parcel data = Parcel.obtain();
                 Parcel reply = Parcel.obtain();
                 try {
                     data.writeInterfaceToken(DESCRIPTOR);
                     data.writeInt(mode);
                     data.writeInt(encryptedKeyIndex);
                     data.writeByteArray(encryptedMasterKey);
                     data.writeByteArray(encryptedWorkingKey);
                     data.writeInt(isEncrypt ? 1 : 0);
                     data.writeInt(type);
                     data.writeByteArray(defaultKek);
                     data.writeString(fileName);
                     data.writeString(otherName);
                     data.writeInt(keyIndex);
                     this.remote.transact(TRANSACTION_updateKeyEx_ByOtherKeyName, data, reply, 0);
                     reply.readException();
                     return reply.readInt();
                 } finally {
                     reply.recycle();
                     data.recycle();
                 }
            }

            /**
             * Writes eleven values in the order case 16 reads them and returns the status read
             * straight after the exception header.
             */
            @Override
            public int updateKeyWithAlgorithm_ByOtherKeyName(int mode, int encryptedKeyIndex,
                                                             int algorithm,
                                                             byte[] encryptedMasterKey,
                                                             byte[] encryptedWorkingKey,
                                                             boolean isEncrypt, int keyType,
                                                             byte[] defaultKek, String fileName,
                                                             String otherName , int keyIndex) throws RemoteException {
                                                
                 Parcel data = Parcel.obtain();
                 Parcel reply = Parcel.obtain();
                 try {
                     data.writeInterfaceToken(DESCRIPTOR);
                     data.writeInt(mode);
                     data.writeInt(encryptedKeyIndex);
                     data.writeInt(algorithm);
                     data.writeByteArray(encryptedMasterKey);
                     data.writeByteArray(encryptedWorkingKey);
                     data.writeInt(isEncrypt ? 1 : 0);
                     data.writeInt(keyType);
                     data.writeByteArray(defaultKek);
                     data.writeString(fileName);
                     data.writeString(otherName);
                     data.writeInt(keyIndex);
                     this.remote.transact(TRANSACTION_updateKeyWithAlgorithm_ByOtherKeyName, data, reply, 0);
                     reply.readException();
                     return reply.readInt();
                 } finally {
                     reply.recycle();
                     data.recycle();
                 }
             }
        }
    }
}
