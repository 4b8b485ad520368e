/*
 * Defines a binder interface for driving an IC card reader in another process: opening a card
 * asynchronously with a listener or synchronously with an ATR result, resetting, reading card
 * status, exchanging APDUs, cancelling and closing. Callers get an IIcReader from
 * Stub.asInterface, which returns the service object itself when it lives in the same process and
 * otherwise wraps the binder in a Proxy. Each Proxy method writes the interface token and its
 * arguments into a Parcel under a fixed transaction code. Stub.onTransact reads them back by the
 * same code, calls the implementation, and writes the result and any out-objects in the exact
 * order the Proxy reads them. A call the remote side does not handle can fall back to a
 * process-wide default registered with setDefaultImpl.
 */
package com.bellevan.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.data.ApduResponse;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntValue;

public interface IIcReader extends IInterface {
    void openCard(int waitSeconds, OnIcReaderListener listener) throws RemoteException;

    int close() throws RemoteException;

    int reset(BytesValue atrBytesValue) throws RemoteException;

    int getCardStatus(IntValue status) throws RemoteException;

    void sendApdu(byte[] sendData, int dataLen, ApduResponse response) throws RemoteException;

    void cancel() throws RemoteException;

    /**
     * Only the lengths of response and len cross to the service, which fills fresh arrays of those
     * sizes; the Proxy then copies the returned contents into the caller's arrays, so both must be
     * allocated before the call.
     */
    int sendApduCustomer(byte[] sendData, int dataLen, byte[] response, int[] len) throws RemoteException;

    int openCardSyn(int waitSeconds, BytesValue atrBytesValue) throws RemoteException;

    /**
     * Every int method returns 0 and the void methods do nothing, and asBinder returns null, so a
     * subclass overrides only what it needs.
     */
    public static class Default implements IIcReader {
        public void openCard(int waitSeconds, OnIcReaderListener listener) throws RemoteException {
        }

        public int close() throws RemoteException {
            return 0;
        }

        public int reset(BytesValue atrBytesValue) throws RemoteException {
            return 0;
        }

        public int getCardStatus(IntValue status) throws RemoteException {
            return 0;
        }

        public void sendApdu(byte[] sendData, int dataLen, ApduResponse response) throws RemoteException {
        }

        public void cancel() throws RemoteException {
        }

        public int sendApduCustomer(byte[] sendData, int dataLen, byte[] response, int[] len) throws RemoteException {
            return 0;
        }

        public int openCardSyn(int waitSeconds, BytesValue atrBytesValue) throws RemoteException {
            return 0;
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IIcReader {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface in
         * onTransact, which throws SecurityException when the token differs, so both processes
         * must use the same string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.icreader.IIcReader";
        /**
         * One code per method, 1 to 8; Proxy and onTransact use the same numbers as literals, so
         * renumbering a method means changing it in all three places.
         */
        static final int TRANSACTION_cancel = 6;
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_getCardStatus = 4;
        static final int TRANSACTION_openCard = 1;
        static final int TRANSACTION_openCardSyn = 8;
        static final int TRANSACTION_reset = 3;
        static final int TRANSACTION_sendApdu = 5;
        static final int TRANSACTION_sendApduCustomer = 7;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when the caller is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a same-process Stub is returned directly, so its calls are
         * plain method calls with no parceling; any other binder gets a new Proxy on each call.
         */
        public static IIcReader asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof IIcReader)) ? new Proxy(binder) : (IIcReader) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // 1598968902 is IBinder.INTERFACE_TRANSACTION; it is answered with the descriptor
            // alone and never reaches the implementation.
            if (code != 1598968902) {
                BytesValue bytesValue;
                byte[] sendData;
                byte[] response;
                int dataLen;
                int result;
                switch (code) {
                    case 1:
                        data.enforceInterface(descriptor);
                        // A null listener sent by the caller arrives as a null binder, and
                        // asInterface then returns null, so openCard implementations must accept a
                        // null listener.
                        openCard(data.readInt(), OnIcReaderListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface(descriptor);
                        result = close();
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        // reset takes no input from the caller; the service creates an empty
                        // BytesValue, the implementation fills it, and it travels back after the
                        // result.
                        bytesValue = new BytesValue();
                        result = reset(bytesValue);
                        reply.writeNoException();
                        reply.writeInt(result);
                        // The 1 tells the Proxy an object follows; the Proxy reads result, then
                        // this flag, then the object, so the writes must stay in this order. The 1
                        // passed to writeToParcel is Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                        reply.writeInt(1);
                        bytesValue.writeToParcel(reply, 1);
                        return true;
                    case 4:
                        data.enforceInterface(descriptor);
                        IntValue status = new IntValue();
                        result = getCardStatus(status);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        status.writeToParcel(reply, 1);
                        return true;
                    case 5:
                        data.enforceInterface(descriptor);
                        // createByteArray gives null when the caller sent a null array, and
                        // dataLen is passed on as sent without being checked against the array's
                        // length.
                        sendData = data.createByteArray();
                        dataLen = data.readInt();
                        ApduResponse apduResponse = new ApduResponse();
                        sendApdu(sendData, dataLen, apduResponse);
                        reply.writeNoException();
                        // sendApdu returns nothing, so the reply holds only the flag and the
                        // filled ApduResponse, with no result int before them.
                        reply.writeInt(1);
                        apduResponse.writeToParcel(reply, 1);
                        return true;
                    case 6:
                        data.enforceInterface(descriptor);
                        cancel();
                        reply.writeNoException();
                        return true;
                    case 7:
                        int responseLength;
                        int lenLength;
                        int[] len;
                        data.enforceInterface(descriptor);
                        sendData = data.createByteArray();
                        dataLen = data.readInt();
                        // A negative size means the caller passed null. For example, a caller's
                        // byte[256] and int[1] arrive here as new zero-filled byte[256] and int[1]
                        // for the implementation to fill.
                        responseLength = data.readInt();
                        if (responseLength < 0) {
                            response = null;
                        } else {
                            response = new byte[responseLength];
                        }
                        lenLength = data.readInt();
                        if (lenLength < 0) {
                            len = null;
                        } else {
                            len = new int[lenLength];
                        }
                        result = sendApduCustomer(sendData, dataLen, response, len);
                        reply.writeNoException();
                        reply.writeInt(result);
                        // Both arrays are written back whole, or as -1 when null, and the Proxy
                        // copies them into the caller's arrays of the same lengths.
                        reply.writeByteArray(response);
                        reply.writeIntArray(len);
                        return true;
                    case 8:
                        data.enforceInterface(descriptor);
                        int waitSeconds = data.readInt();
                        BytesValue atrBytesValue = new BytesValue();
                        result = openCardSyn(waitSeconds, atrBytesValue);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        atrBytesValue.writeToParcel(reply, 1);
                        return true;
                    default:
                        // Codes outside 1 to 8 go to Binder.onTransact.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }

        static class Proxy implements IIcReader {
            /**
             * Static, so one default is shared by every Proxy of this interface; it is set once
             * through Stub.setDefaultImpl.
             */
            public static IIcReader sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            /**
             * The listener is sent as its binder so the service can call back across processes; a
             * null listener is sent as a null binder.
             */
            public void openCard(int waitSeconds, OnIcReaderListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder listenerBinder;
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(waitSeconds);
                    if (listener != null) {
                        listenerBinder = listener.asBinder();
                    } else {
                        listenerBinder = null;
                    }
                    data.writeStrongBinder(listenerBinder);
                    // When transact reports true, or no default is registered, the reply is read
                    // and readException rethrows any exception the service wrote; only a false
                    // transact with a registered default hands the call to that default instead.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().openCard(waitSeconds, listener);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when
                    // readException or the default implementation throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public int close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Same fallback test as openCard, inverted: a false transact with a registered
                    // default returns that default's result without reading the reply.
                    if (!(this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null)) {
                        return Stub.getDefaultImpl().close();
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int reset(BytesValue atrBytesValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(3, data, reply, 0) || Stub.getDefaultImpl() == null)) {
                        return Stub.getDefaultImpl().reset(atrBytesValue);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // A zero flag would mean no object follows, and atrBytesValue is left
                    // untouched; otherwise the caller's instance is filled in place, so it must
                    // not be null.
                    if (reply.readInt() != 0) {
                        atrBytesValue.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getCardStatus(IntValue status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!(this.mRemote.transact(4, data, reply, 0) || Stub.getDefaultImpl() == null)) {
                        return Stub.getDefaultImpl().getCardStatus(status);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // As in reset, the caller's IntValue is overwritten in place only when the
                    // flag is nonzero.
                    if (reply.readInt() != 0) {
                        status.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void sendApdu(byte[] sendData, int dataLen, ApduResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(sendData);
                    data.writeInt(dataLen);
                    if (this.mRemote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Both branches return so that the fallback call below runs only when the
                        // remote side did not handle the transaction.
                        if (reply.readInt() != 0) {
                            response.readFromParcel(reply);
                            return;
                        }
                        return;
                    }
                    Stub.getDefaultImpl().sendApdu(sendData, dataLen, response);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void cancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (this.mRemote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().cancel();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int sendApduCustomer(byte[] sendData, int dataLen, byte[] response, int[] len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(sendData);
                    data.writeInt(dataLen);
                    // -1 stands for a null array; onTransact reads it as "pass null" rather than
                    // as an array size.
                    if (response == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(response.length);
                    }
                    if (len == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(len.length);
                    }
                    if (this.mRemote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        int result = reply.readInt();
                        // readByteArray and readIntArray copy into the existing arrays rather than
                        // replacing them, which is how the caller sees the service's data.
                        reply.readByteArray(response);
                        reply.readIntArray(len);
                        return result;
                    }
                    return Stub.getDefaultImpl().sendApduCustomer(sendData, dataLen, response, len);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int openCardSyn(int waitSeconds, BytesValue atrBytesValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(waitSeconds);
                    // transact with flags 0 waits for the reply, so this returns only after the
                    // service's openCardSyn finishes, which may take up to the wait the service
                    // applies for waitSeconds.
                    if (!(this.mRemote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null)) {
                        return Stub.getDefaultImpl().openCardSyn(waitSeconds, atrBytesValue);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        atrBytesValue.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is kept; later calls and null arguments return
         * false and change nothing.
         */
        public static boolean setDefaultImpl(IIcReader impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        /**
         * Null until setDefaultImpl succeeds, in which case Proxy calls that the remote side does
         * not handle read the reply instead of falling back.
         */
        public static IIcReader getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
