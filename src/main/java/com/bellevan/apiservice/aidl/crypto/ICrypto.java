/*
 * Defines a Binder IPC contract for cryptographic operations: symmetric encrypt and decrypt, RSA
 * encrypt and decrypt, HMAC, MAC, two hash calls and random-byte generation. A client turns an
 * IBinder into an ICrypto with Stub.asInterface. In the same process it gets the service object
 * directly. Across processes it gets a Proxy, which writes the arguments into a Parcel in a fixed
 * order, calls transact with a numeric code, and reads back an int status plus the contents of a
 * BytesValue out-parameter. On the service side Stub.onTransact reads the same fields in the same
 * order, calls the subclass's implementation and writes the status and the filled BytesValue back,
 * so Proxy and onTransact must always change together.
 */
package com.bellevan.apiservice.aidl.crypto;

import android.os.Binder;

import com.bellevan.apiservice.aidl.data.BytesValue;

/**
 * Each method returns the int produced by the implementation and hands its output bytes back
 * through the caller's BytesValue, which the Proxy overwrites in place. Every length argument
 * travels as a separate int next to its array, and this file never compares the two.
 */
public interface ICrypto extends android.os.IInterface {
    int symEncrypt(int alg, int algMode, byte[] key, int keyLen, byte[] initVector, int initVectorLen, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException;

    int symDecrypt(int alg, int algMode, byte[] key, int keyLen, byte[] initVector, int initVectorLen, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException;

    /**
     * The public exponent is a Java int, so it must fit in 32 signed bits; for example 65537 fits
     * easily.
     */
    int rsaEncrypt(int bits, byte[] modulus, int pubExp, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException;

    /**
     * The private key arrives as five separate arrays named after RSA Chinese Remainder Theorem
     * components; no modulus or private exponent is passed, and the key parts carry no separate
     * length ints.
     */
    int rsaDecrypt(int bits, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] qinv, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException;

    int hmac(int macAlg, byte[] key, int keyLen, byte[] data, int dataLen, BytesValue result) throws android.os.RemoteException;

    /**
     * Only the requested byte count goes out; the bytes themselves come back in result, sized by
     * the implementation.
     */
    int genRand(int bytes, BytesValue result) throws android.os.RemoteException;

    int mac(int algMode, byte[] key, int keyLen, byte[] initVector, int initVectorLen, byte[] data, int dataLen, int macMode, BytesValue result) throws android.os.RemoteException;

    int hash(int hashAlg, byte[] data, int dataLen, int hashMode, BytesValue result) throws android.os.RemoteException;

    /**
     * Same arguments as hash minus the trailing hashMode int.
     */
    int hashData(int hashAlg, byte[] data, int dataLen, BytesValue result) throws android.os.RemoteException;

    /**
     * Service-side base class: a subclass implements the nine methods, and incoming Binder calls
     * reach them through onTransact.
     */
    abstract class Stub extends Binder implements ICrypto {
        /**
         * Token that every Proxy call writes first and every onTransact case checks, so client and
         * service must agree on this exact string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.crypto.ICrypto";
        /**
         * These codes are the wire identifiers for the nine calls; if a client and the service
         * were built with different values, a call would be routed to the wrong method or
         * rejected.
         */
        static final int TRANSACTION_symEncrypt = 1;
        static final int TRANSACTION_symDecrypt = 2;
        static final int TRANSACTION_rsaEncrypt = 3;
        static final int TRANSACTION_rsaDecrypt = 4;
        static final int TRANSACTION_hmac = 5;
        static final int TRANSACTION_genRand = 6;
        static final int TRANSACTION_mac = 7;
        static final int TRANSACTION_hash = 8;
        static final int TRANSACTION_hashData = 9;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface find it
            // later, so same-process callers of asInterface skip the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.bellevan.apiservice.aidl.crypto.ICrypto interface, generating a proxy if needed.
         */
        public static ICrypto asInterface(android.os.IBinder obj) {
            // A null binder gives a null ICrypto rather than a Proxy wrapping null.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached under the same
            // descriptor, as the Stub constructor does.
            android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);

            // Local case: calls go straight to the implementation with no parceling, so the
            // implementation fills the caller's own BytesValue.
            if (((iin != null) && (iin instanceof ICrypto))) {
                return ((ICrypto) iin);
            }
            // Remote case: a new Proxy is built on every call; nothing is cached.
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Framework query for the descriptor; answered without enforceInterface because no
                // arguments follow.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_symEncrypt: {
                    // Must run before any read, because the interface token sits at the front of
                    // the parcel; a mismatched token throws SecurityException and nothing is read.
                    data.enforceInterface(descriptor);
                    int alg;
                    // Fields are read in exactly the order Proxy.symEncrypt writes them: alg,
                    // algMode, key, keyLen, initVector, initVectorLen, data, dataLen, paddingMode;
                    // skipping or swapping one shifts every later value.
                    alg = data.readInt();
                    int algMode;
                    algMode = data.readInt();
                    byte[] key;
                    // A null array written by the client arrives here as null, since
                    // writeByteArray marks null with a length of -1.
                    key = data.createByteArray();
                    int keyLen;
                    keyLen = data.readInt();
                    byte[] initVector;
                    initVector = data.createByteArray();
                    int initVectorLen;
                    initVectorLen = data.readInt();
                    byte[] data_;
                    // Named data_ because data is already the incoming Parcel.
                    data_ = data.createByteArray();
                    int dataLen;
                    dataLen = data.readInt();
                    int paddingMode;
                    paddingMode = data.readInt();
                    // A fresh empty BytesValue stands in for the caller's; only its contents
                    // travel back in the reply.
                    BytesValue result = new BytesValue();
                    int _result = this.symEncrypt(alg, algMode, key, keyLen, initVector, initVectorLen, data_, dataLen, paddingMode, result);
                    // The no-exception header must precede the status int, because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Presence marker for the out-parameter; this side always writes 1, so the
                    // Proxy always reads the result back.
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                // Same layout as symEncrypt; only the transaction code and the method called
                // differ.
                case TRANSACTION_symDecrypt: {
                    data.enforceInterface(descriptor);
                    int alg;
                    alg = data.readInt();
                    int algMode;
                    algMode = data.readInt();
                    byte[] key;
                    key = data.createByteArray();
                    int keyLen;
                    keyLen = data.readInt();
                    byte[] initVector;
                    initVector = data.createByteArray();
                    int initVectorLen;
                    initVectorLen = data.readInt();
                    byte[] data_;
                    data_ = data.createByteArray();
                    int dataLen;
                    dataLen = data.readInt();
                    int paddingMode;
                    paddingMode = data.readInt();
                    BytesValue result = new BytesValue();
                    int _result = this.symDecrypt(alg, algMode, key, keyLen, initVector, initVectorLen, data_, dataLen, paddingMode, result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_rsaEncrypt: {
                    data.enforceInterface(descriptor);
                    int bits;
                    // Order: bits, modulus, pubExp, data, dataLen, paddingMode, matching
                    // Proxy.rsaEncrypt.
                    bits = data.readInt();
                    byte[] modulus;
                    modulus = data.createByteArray();
                    int pubExp;
                    pubExp = data.readInt();
                    byte[] data_;
                    data_ = data.createByteArray();
                    int dataLen;
                    dataLen = data.readInt();
                    int paddingMode;
                    paddingMode = data.readInt();
                    BytesValue result = new BytesValue();
                    int _result = this.rsaEncrypt(bits, modulus, pubExp, data_, dataLen, paddingMode, result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_rsaDecrypt: {
                    data.enforceInterface(descriptor);
                    int bits;
                    // bits first, then the five key arrays p, q, dp, dq, qinv, then data, dataLen
                    // and paddingMode.
                    bits = data.readInt();
                    byte[] p;
                    p = data.createByteArray();
                    byte[] q;
                    q = data.createByteArray();
                    byte[] dp;
                    dp = data.createByteArray();
                    byte[] dq;
                    dq = data.createByteArray();
                    byte[] qinv;
                    qinv = data.createByteArray();
                    byte[] data_;
                    data_ = data.createByteArray();
                    int dataLen;
                    dataLen = data.readInt();
                    int paddingMode;
                    paddingMode = data.readInt();
                    BytesValue result = new BytesValue();
                    int _result = this.rsaDecrypt(bits, p, q, dp, dq, qinv, data_, dataLen, paddingMode, result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_hmac: {
                    data.enforceInterface(descriptor);
                    int macAlg;
                    // No IV or padding mode here: macAlg, key, keyLen, data, dataLen.
                    macAlg = data.readInt();
                    byte[] key;
                    key = data.createByteArray();
                    int keyLen;
                    keyLen = data.readInt();
                    byte[] data_;
                    data_ = data.createByteArray();
                    int dataLen;
                    dataLen = data.readInt();
                    BytesValue result = new BytesValue();
                    int _result = this.hmac(macAlg, key, keyLen, data_, dataLen, result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_genRand: {
                    data.enforceInterface(descriptor);
                    int bytes;
                    // The request holds just this one int; for example bytes = 16 sends four bytes
                    // of payload after the token.
                    bytes = data.readInt();
                    BytesValue result = new BytesValue();
                    int _result = this.genRand(bytes, result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_mac: {
                    data.enforceInterface(descriptor);
                    int algMode;
                    // Same shape as symEncrypt without the leading alg, and with macMode in
                    // paddingMode's place.
                    algMode = data.readInt();
                    byte[] key;
                    key = data.createByteArray();
                    int keyLen;
                    keyLen = data.readInt();
                    byte[] initVector;
                    initVector = data.createByteArray();
                    int initVectorLen;
                    initVectorLen = data.readInt();
                    byte[] data_;
                    data_ = data.createByteArray();
                    int dataLen;
                    dataLen = data.readInt();
                    int macMode;
                    macMode = data.readInt();
                    BytesValue result = new BytesValue();
                    int _result = this.mac(algMode, key, keyLen, initVector, initVectorLen, data_, dataLen, macMode, result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_hash: {
                    data.enforceInterface(descriptor);
                    int hashAlg;
                    // hash and hashData differ only in the trailing hashMode int read here.
                    hashAlg = data.readInt();
                    byte[] data_;
                    data_ = data.createByteArray();
                    int dataLen;
                    dataLen = data.readInt();
                    int hashMode;
                    hashMode = data.readInt();
                    BytesValue result = new BytesValue();
                    int _result = this.hash(hashAlg, data_, dataLen, hashMode, result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_hashData: {
                    data.enforceInterface(descriptor);
                    int hashAlg;
                    hashAlg = data.readInt();
                    byte[] data_;
                    data_ = data.createByteArray();
                    int dataLen;
                    dataLen = data.readInt();
                    BytesValue result = new BytesValue();
                    int _result = this.hashData(hashAlg, data_, dataLen, result);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder's own handling, which returns false for codes it
                    // does not know; the Proxy treats false as the cue to try the default
                    // implementation.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation: each method writes arguments in the order the matching
         * onTransact case reads them, makes a blocking transact, then unpacks the status and
         * out-parameter.
         */
        static class Proxy implements ICrypto {
            /**
             * Static, so one fallback is shared by every Proxy in the process; it is written only
             * through setDefaultImpl.
             */
            public static ICrypto sDefaultImpl;
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int symEncrypt(int alg, int algMode, byte[] key, int keyLen, byte[] initVector, int initVectorLen, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException {
                // Both parcels come from the framework pool and are returned in the finally block,
                // so the pool is refilled even when an exception is thrown.
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeInt(alg);
                    data_.writeInt(algMode);
                    // Writes the array's length then its bytes; keyLen is sent separately and is
                    // not derived from key.length.
                    data_.writeByteArray(key);
                    data_.writeInt(keyLen);
                    data_.writeByteArray(initVector);
                    data_.writeInt(initVectorLen);
                    data_.writeByteArray(data);
                    data_.writeInt(dataLen);
                    data_.writeInt(paddingMode);
                    // Flags 0 make this a two-way call that blocks until the service has written
                    // the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_symEncrypt, data_, reply, 0);
                    // A false status means the remote side did not handle the code; if a fallback
                    // is registered the whole call is repeated on it locally and the reply is
                    // never read.
                    if ((!_status && ICrypto.Stub.getDefaultImpl() != null)) {
                        return ICrypto.Stub.getDefaultImpl().symEncrypt(alg, algMode, key, keyLen, initVector, initVectorLen, data, dataLen, paddingMode, result);
                    }
                    // Rethrows any exception the service recorded in the reply; it must come first
                    // because that header precedes the status int.
                    reply.readException();
                    _result = reply.readInt();
                    // A 0 marker would leave result untouched; with this Stub the marker is always
                    // 1, so result must be non-null or readFromParcel throws NullPointerException.
                    if ((0 != reply.readInt())) {
                        // Overwrites the caller's BytesValue in place, which is how output bytes
                        // reach the caller.
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
                return _result;
            }

            @Override
            public int symDecrypt(int alg, int algMode, byte[] key, int keyLen, byte[] initVector, int initVectorLen, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException {
                // Identical to symEncrypt except for the transaction code and the fallback method.
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeInt(alg);
                    data_.writeInt(algMode);
                    data_.writeByteArray(key);
                    data_.writeInt(keyLen);
                    data_.writeByteArray(initVector);
                    data_.writeInt(initVectorLen);
                    data_.writeByteArray(data);
                    data_.writeInt(dataLen);
                    data_.writeInt(paddingMode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_symDecrypt, data_, reply, 0);
                    if ((!_status && ICrypto.Stub.getDefaultImpl() != null)) {
                        return ICrypto.Stub.getDefaultImpl().symDecrypt(alg, algMode, key, keyLen, initVector, initVectorLen, data, dataLen, paddingMode, result);
                    }
                    reply.readException();
                    _result = reply.readInt();
                    if ((0 != reply.readInt())) {
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
                return _result;
            }

            @Override
            public int rsaEncrypt(int bits, byte[] modulus, int pubExp, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    // Write order bits, modulus, pubExp, data, dataLen, paddingMode must mirror
                    // the rsaEncrypt case in onTransact.
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeInt(bits);
                    data_.writeByteArray(modulus);
                    data_.writeInt(pubExp);
                    data_.writeByteArray(data);
                    data_.writeInt(dataLen);
                    data_.writeInt(paddingMode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_rsaEncrypt, data_, reply, 0);
                    if ((!_status && ICrypto.Stub.getDefaultImpl() != null)) {
                        return ICrypto.Stub.getDefaultImpl().rsaEncrypt(bits, modulus, pubExp, data, dataLen, paddingMode, result);
                    }
                    reply.readException();
                    _result = reply.readInt();
                    if ((0 != reply.readInt())) {
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
                return _result;
            }

            @Override
            public int rsaDecrypt(int bits, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] qinv, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    // Five key arrays are written back to back with no length ints; each array's
                    // own length prefix carries its size.
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeInt(bits);
                    data_.writeByteArray(p);
                    data_.writeByteArray(q);
                    data_.writeByteArray(dp);
                    data_.writeByteArray(dq);
                    data_.writeByteArray(qinv);
                    data_.writeByteArray(data);
                    data_.writeInt(dataLen);
                    data_.writeInt(paddingMode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_rsaDecrypt, data_, reply, 0);
                    if ((!_status && ICrypto.Stub.getDefaultImpl() != null)) {
                        return ICrypto.Stub.getDefaultImpl().rsaDecrypt(bits, p, q, dp, dq, qinv, data, dataLen, paddingMode, result);
                    }
                    reply.readException();
                    _result = reply.readInt();
                    if ((0 != reply.readInt())) {
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
                return _result;
            }

            @Override
            public int hmac(int macAlg, byte[] key, int keyLen, byte[] data, int dataLen, BytesValue result) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    // Order macAlg, key, keyLen, data, dataLen, matching the hmac case.
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeInt(macAlg);
                    data_.writeByteArray(key);
                    data_.writeInt(keyLen);
                    data_.writeByteArray(data);
                    data_.writeInt(dataLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_hmac, data_, reply, 0);
                    if ((!_status && ICrypto.Stub.getDefaultImpl() != null)) {
                        return ICrypto.Stub.getDefaultImpl().hmac(macAlg, key, keyLen, data, dataLen, result);
                    }
                    reply.readException();
                    _result = reply.readInt();
                    if ((0 != reply.readInt())) {
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
                return _result;
            }

            @Override
            public int genRand(int bytes, BytesValue result) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    // The only argument; the length of the returned bytes is set by the
                    // implementation, not checked here.
                    data_.writeInt(bytes);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_genRand, data_, reply, 0);
                    if ((!_status && ICrypto.Stub.getDefaultImpl() != null)) {
                        return ICrypto.Stub.getDefaultImpl().genRand(bytes, result);
                    }
                    reply.readException();
                    _result = reply.readInt();
                    if ((0 != reply.readInt())) {
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
                return _result;
            }

            @Override
            public int mac(int algMode, byte[] key, int keyLen, byte[] initVector, int initVectorLen, byte[] data, int dataLen, int macMode, BytesValue result) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    // Order algMode, key, keyLen, initVector, initVectorLen, data, dataLen,
                    // macMode, matching the mac case.
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeInt(algMode);
                    data_.writeByteArray(key);
                    data_.writeInt(keyLen);
                    data_.writeByteArray(initVector);
                    data_.writeInt(initVectorLen);
                    data_.writeByteArray(data);
                    data_.writeInt(dataLen);
                    data_.writeInt(macMode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_mac, data_, reply, 0);
                    if ((!_status && ICrypto.Stub.getDefaultImpl() != null)) {
                        return ICrypto.Stub.getDefaultImpl().mac(algMode, key, keyLen, initVector, initVectorLen, data, dataLen, macMode, result);
                    }
                    reply.readException();
                    _result = reply.readInt();
                    if ((0 != reply.readInt())) {
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
                return _result;
            }

            @Override
            public int hash(int hashAlg, byte[] data, int dataLen, int hashMode, BytesValue result) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeInt(hashAlg);
                    data_.writeByteArray(data);
                    data_.writeInt(dataLen);
                    // The extra hashMode is the only wire difference from hashData.
                    data_.writeInt(hashMode);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_hash, data_, reply, 0);
                    if ((!_status && ICrypto.Stub.getDefaultImpl() != null)) {
                        return ICrypto.Stub.getDefaultImpl().hash(hashAlg, data, dataLen, hashMode, result);
                    }
                    reply.readException();
                    _result = reply.readInt();
                    if ((0 != reply.readInt())) {
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
                return _result;
            }

            @Override
            public int hashData(int hashAlg, byte[] data, int dataLen, BytesValue result) throws android.os.RemoteException {
                android.os.Parcel data_ = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    // Order hashAlg, data, dataLen, matching the hashData case.
                    data_.writeInterfaceToken(DESCRIPTOR);
                    data_.writeInt(hashAlg);
                    data_.writeByteArray(data);
                    data_.writeInt(dataLen);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_hashData, data_, reply, 0);
                    if ((!_status && ICrypto.Stub.getDefaultImpl() != null)) {
                        return ICrypto.Stub.getDefaultImpl().hashData(hashAlg, data, dataLen, result);
                    }
                    reply.readException();
                    _result = reply.readInt();
                    if ((0 != reply.readInt())) {
                        result.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data_.recycle();
                }
                return _result;
            }
        }

        /**
         * Only the first non-null registration takes effect; a second call, or a null impl,
         * returns false and leaves the current fallback in place, and nothing shown here clears
         * it.
         */
        public static boolean setDefaultImpl(ICrypto impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl succeeds, in which case Proxy calls proceed to read
         * the reply as usual.
         */
        public static ICrypto getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: every call returns 0 and leaves result unchanged, and it can be passed
     * to setDefaultImpl as a fallback.
     */
    class Default implements ICrypto {
        @Override
        public int symEncrypt(int alg, int algMode, byte[] key, int keyLen, byte[] initVector, int initVectorLen, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public int symDecrypt(int alg, int algMode, byte[] key, int keyLen, byte[] initVector, int initVectorLen, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public int rsaEncrypt(int bits, byte[] modulus, int pubExp, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public int rsaDecrypt(int bits, byte[] p, byte[] q, byte[] dp, byte[] dq, byte[] qinv, byte[] data, int dataLen, int paddingMode, BytesValue result) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public int hmac(int macAlg, byte[] key, int keyLen, byte[] data, int dataLen, BytesValue result) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public int genRand(int bytes, BytesValue result) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public int mac(int algMode, byte[] key, int keyLen, byte[] initVector, int initVectorLen, byte[] data, int dataLen, int macMode, BytesValue result) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public int hash(int hashAlg, byte[] data, int dataLen, int hashMode, BytesValue result) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public int hashData(int hashAlg, byte[] data, int dataLen, BytesValue result) throws android.os.RemoteException {
            return 0;
        }

        @Override
        public android.os.IBinder asBinder() {
            // Returns null because this object has no Binder behind it.
            return null;
        }
    }
}
