/*
 * Defines a Binder IPC contract for an index-addressed card reader: open, reset, status and close
 * calls, plus two APDU exchanges, each returning an int code or filling an out object.
 * Stub.asInterface gives callers the local Stub when it lives in the same process, and otherwise
 * wraps the IBinder in a Proxy. Proxy writes each call into a Parcel that starts with the
 * descriptor and carries a transaction code from 1 to 6. Stub.onTransact reads the fields back in
 * the same order, calls the subclass implementation and writes the results. A default
 * implementation, registered once through setDefaultImpl, is used by Proxy only when transact
 * returns false.
 */
package com.bellevan.apiservice.aidl.psamreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.data.ApduResponse;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntValue;

/**
 * Every method except sendApdu returns the implementation's int unchanged. IntValue, BytesValue
 * and ApduResponse arguments are out parameters that the callee fills, and index is passed through
 * as given.
 */
public interface IPsamReader extends IInterface {
    public abstract int close(int index) throws RemoteException;

    public abstract int getCardStatus(int index, IntValue resultIntValue) throws RemoteException;

    public abstract int openCard(int index, BytesValue atrBytesValue) throws RemoteException;

    public abstract int reset(int index, BytesValue atrBytesValue) throws RemoteException;

    public abstract void sendApdu(int index, byte[] sendData, int dataLen, ApduResponse apduResponse) throws RemoteException;

    /**
     * Unlike sendApdu, the response lands in arrays the caller supplies. apduResponse and len are
     * filled in place, and on the way in only their lengths cross the process boundary.
     */
    int sendApduCustomer(int index, byte[] sendData, int dataLen, byte[] apduResponse, int[] len) throws RemoteException;

    /**
     * Every int method returns 0, sendApdu leaves its ApduResponse untouched, and asBinder returns
     * null. A caller routed here sees 0 rather than an exception.
     */
    public static class Default implements IPsamReader {
        @Override
        public int close(int index) throws RemoteException {
            return 0;
        }

        @Override
        public int getCardStatus(int index, IntValue resultIntValue) throws RemoteException {
            return 0;
        }

        @Override
        public int openCard(int index, BytesValue atrBytesValue) throws RemoteException {
            return 0;
        }

        @Override
        public int reset(int index, BytesValue atrBytesValue) throws RemoteException {
            return 0;
        }

        @Override
        public void sendApdu(int index, byte[] sendData, int dataLen, ApduResponse apduResponse) throws RemoteException {
        }

        @Override
        public int sendApduCustomer(int index, byte[] sendData, int dataLen, byte[] apduResponse, int[] len) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Subclass this class and implement the six methods; onTransact turns each incoming Parcel
     * into a call on them.
     */
    public static abstract class Stub extends Binder implements IPsamReader {
        /**
         * This token is written first by every Proxy call and checked by enforceInterface on the
         * server, so both sides must use the identical string. It is also the key for
         * attachInterface and queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.psamreader.IPsamReader";
        /**
         * These codes are shared by Proxy and onTransact. Proxy passes the literals 1 to 5 rather
         * than these constants, so renumbering one means editing both sides.
         */
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_getCardStatus = 4;
        static final int TRANSACTION_openCard = 1;
        static final int TRANSACTION_reset = 3;
        static final int TRANSACTION_sendApdu = 5;

        static final int TRANSACTION_sendApduCustomer = 6;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // object itself. asInterface relies on this to recognise an in-process service.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IPsamReader is returned
         * as is, so calls become direct method calls with no parceling. Any other binder gets a
         * new Proxy on every call.
         */
        public static IPsamReader asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IPsamReader)) {
                return new Proxy(iBinder);
            }
            return (IPsamReader) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches by code through nested ifs: 1 openCard, 2 close, 3 reset, 4 getCardStatus, 5
         * sendApdu, 6 sendApduCustomer, then the descriptor query, then Binder's own handling.
         * Each branch reads arguments in exactly the order Proxy wrote them; a change in order or
         * count would misread every later field.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            if (code != 5) {

                                // The request holds the token, index, the byte array, dataLen,
                                // then the lengths of the two output arrays, where -1 means null.
                                if(code == TRANSACTION_sendApduCustomer) {
                                    data.enforceInterface(descriptor);
                                    int index = data.readInt();
                                    byte[] sendData = data.createByteArray();
                                    int dataLen = data.readInt();
                                    byte[] apduResponse;
                                    int lenLen = data.readInt();
                                    // a negative length means the caller passed a null array
                                    if (lenLen < 0) {
                                        apduResponse = null;
                                    } else {
                                        // The implementation writes into a new zero-filled array
                                        // of the caller's length, and the whole array is returned.
                                        // Example: a caller buffer of 256 bytes gives lenLen 256,
                                        // so a 256-byte array comes back.
                                        apduResponse = new byte[lenLen];
                                    }

                                    int[] len;
                                    // The int array uses the same encoding: its length, or -1 for
                                    // null.
                                    int ilenLen = data.readInt();
                                    if (ilenLen < 0) {
                                        len = null;
                                    } else {
                                        len = new int[ilenLen];
                                    }

                                    // The reply holds the no-exception marker, the int result,
                                    // then both arrays in full, matching the read order in
                                    // Proxy.sendApduCustomer.
                                    int _result = sendApduCustomer(index, sendData, dataLen, apduResponse, len);
                                    reply.writeNoException();
                                    reply.writeInt(_result);
                                    reply.writeByteArray(apduResponse);
                                    reply.writeIntArray(len);
                                    return true;
                                }

                                // This code is answered with the descriptor string without calling
                                // any implementation; any other unmatched code falls through to
                                // Binder.onTransact.
                                if (code == 1598968902) {
                                    reply.writeString(descriptor);
                                    return true;
                                }
                                return super.onTransact(code, data, reply, flags);
                            }
                            // sendApdu has no int result, so its reply is only the marker, the
                            // presence flag and the filled ApduResponse.
                            data.enforceInterface(descriptor);
                            int _arg0 = data.readInt();
                            byte[] sendData = data.createByteArray();
                            int _arg2 = data.readInt();
                            // This object is created on the server. The client's own ApduResponse
                            // is never sent; it is only filled from this one on return.
                            ApduResponse apduResponse = new ApduResponse();
                            sendApdu(_arg0, sendData, _arg2, apduResponse);
                            reply.writeNoException();
                            // The server always writes the presence flag 1, and Proxy reads the
                            // parceled object only when the flag is non-zero.
                            reply.writeInt(1);
                            apduResponse.writeToParcel(reply, 1);
                            return true;
                        }
                        data.enforceInterface(descriptor);
                        int _arg02 = data.readInt();
                        // The result int is written before the flag and the IntValue, so Proxy
                        // must read the result first.
                        IntValue resultIntValue = new IntValue();
                        int _result2 = getCardStatus(_arg02, resultIntValue);
                        reply.writeNoException();
                        reply.writeInt(_result2);
                        reply.writeInt(1);
                        resultIntValue.writeToParcel(reply, 1);
                        return true;
                    }
                    data.enforceInterface(descriptor);
                    int _arg03 = data.readInt();
                    // Follows the openCard pattern: a new BytesValue, the result int, flag 1, then
                    // the parceled value.
                    BytesValue atrBytesValue = new BytesValue();
                    int _result3 = reset(_arg03, atrBytesValue);
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    reply.writeInt(1);
                    atrBytesValue.writeToParcel(reply, 1);
                    return true;
                }
                data.enforceInterface(descriptor);
                // close has no out value, so its reply is just the marker and the result.
                int _result4 = close(data.readInt());
                reply.writeNoException();
                reply.writeInt(_result4);
                return true;
            }
            // Only code 1 reaches this point, because every other code returns inside the nested
            // branches above; this is the openCard branch.
            data.enforceInterface(descriptor);
            int _arg04 = data.readInt();
            BytesValue atrBytesValue2 = new BytesValue();
            int _result5 = openCard(_arg04, atrBytesValue2);
            reply.writeNoException();
            reply.writeInt(_result5);
            reply.writeInt(1);
            atrBytesValue2.writeToParcel(reply, 1);
            return true;
        }

        /**
         * Client side for a service in another process. Each method obtains two Parcels, writes
         * the token and arguments, makes a blocking transact with flags 0, and recycles both
         * Parcels in finally, even when an exception propagates.
         */
        static class Proxy implements IPsamReader {
            private IBinder mRemote;
            /**
             * This field is static, so every Proxy instance shares it; it is set only through
             * Stub.setDefaultImpl.
             */
            public static IPsamReader sDefaultImpl;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IPsamReader.Stub.DESCRIPTOR;
            }

            @Override // com.bellevan.apiservice.aidl.psamreader.IPsamReader
            public int openCard(int index, BytesValue bytesValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPsamReader.Stub.DESCRIPTOR);
                    data.writeInt(index);
                    // transact returning false means the remote did not handle the code. Only
                    // then, and only with a default registered, is the call redirected; otherwise
                    // the reply is read anyway.
                    boolean transact = this.mRemote.transact(1, data, reply, 0);
                    if (!transact && IPsamReader.Stub.getDefaultImpl() != null) {
                        return IPsamReader.Stub.getDefaultImpl().openCard(index, bytesValue);
                    }
                    // Rethrows any exception the server wrote instead of the no-exception marker,
                    // before any result is read.
                    reply.readException();
                    int readInt = reply.readInt();
                    // The flag comes before the value. bytesValue must be non-null, because the
                    // caller's object is filled in place rather than replaced.
                    if (reply.readInt() != 0) {
                        bytesValue.readFromParcel(reply);
                    }
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bellevan.apiservice.aidl.psamreader.IPsamReader
            public int close(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPsamReader.Stub.DESCRIPTOR);
                    data.writeInt(index);
                    boolean transact = this.mRemote.transact(2, data, reply, 0);
                    if (!transact && IPsamReader.Stub.getDefaultImpl() != null) {
                        return IPsamReader.Stub.getDefaultImpl().close(index);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bellevan.apiservice.aidl.psamreader.IPsamReader
            public int reset(int index, BytesValue bytesValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPsamReader.Stub.DESCRIPTOR);
                    data.writeInt(index);
                    boolean transact = this.mRemote.transact(3, data, reply, 0);
                    if (!transact && IPsamReader.Stub.getDefaultImpl() != null) {
                        return IPsamReader.Stub.getDefaultImpl().reset(index, bytesValue);
                    }
                    reply.readException();
                    // Reads in the same order as openCard: the result, the flag, then the value
                    // copied into the caller's object.
                    int readInt = reply.readInt();
                    if (reply.readInt() != 0) {
                        bytesValue.readFromParcel(reply);
                    }
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bellevan.apiservice.aidl.psamreader.IPsamReader
            public int getCardStatus(int index, IntValue intValue) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // hasValue is set from the presence flag and then tested, which has the same
                // effect as the single check in openCard.
                int hasValue = 0;
                try {
                    data.writeInterfaceToken(IPsamReader.Stub.DESCRIPTOR);
                    data.writeInt(index);
                    boolean transact = this.mRemote.transact(4, data, reply, 0);
                    if (!transact && IPsamReader.Stub.getDefaultImpl() != null) {
                        return IPsamReader.Stub.getDefaultImpl().getCardStatus(index, intValue);
                    }
                    reply.readException();
                    int readInt = reply.readInt();
                    if (reply.readInt() != 0) {
                        hasValue = 1;
                    }
                    if (hasValue != 0) {
                        intValue.readFromParcel(reply);
                    }
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // com.bellevan.apiservice.aidl.psamreader.IPsamReader
            public void sendApdu(int index, byte[] bytes, int dataLen, ApduResponse apduResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IPsamReader.Stub.DESCRIPTOR);
                    data.writeInt(index);
                    // The whole array is sent, with dataLen as a separate int. Nothing here trims
                    // the bytes to dataLen, so the server receives both exactly as given.
                    data.writeByteArray(bytes);
                    data.writeInt(dataLen);
                    boolean transact = this.mRemote.transact(5, data, reply, 0);
                    if (!transact && IPsamReader.Stub.getDefaultImpl() != null) {
                        IPsamReader.Stub.getDefaultImpl().sendApdu(index, bytes, dataLen, apduResponse);
                        return;
                    }
                    reply.readException();
                    // No result int comes before the flag here, matching the server's sendApdu
                    // branch.
                    if (reply.readInt() != 0) {
                        apduResponse.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int sendApduCustomer(int index, byte[] bytes, int dataLen, byte[] outBytes, int[] len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This literal must stay identical to DESCRIPTOR, or enforceInterface on the
                    // server rejects the call.
                    data.writeInterfaceToken("com.bellevan.apiservice.aidl.psamreader.IPsamReader");
                    data.writeInt(index);
                    data.writeByteArray(bytes);
                    data.writeInt(dataLen);

                    // only the out-array lengths are sent; -1 marks a null array
                    if(outBytes == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(outBytes.length);
                    }

                    if(len == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(len.length);
                    }

                    // TRANSACTION_sendApduCustomer is 6, the same code onTransact tests for this
                    // branch.
                    boolean transact = this.mRemote.transact(TRANSACTION_sendApduCustomer, data, reply, 0);
                    if (!transact && IPsamReader.Stub.getDefaultImpl() != null) {
                        return IPsamReader.Stub.getDefaultImpl().sendApduCustomer(index, bytes, dataLen, outBytes, len);
                    }
                    reply.readException();
                    int readInt = reply.readInt();

                    // The returned arrays are copied into the caller's outBytes and len in place.
                    // The server allocated them at the lengths sent above, so sizes agree; for
                    // example, a 2-element len comes back as 2 ints.
                    reply.readByteArray(outBytes);
                    reply.readIntArray(len);
                    return readInt;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Only the first non-null implementation is accepted. A later call, or a null argument,
         * returns false and keeps the existing one. The field is static, so the choice is
         * process-wide.
         */
        public static boolean setDefaultImpl(IPsamReader iPsamReader) {
            if (Proxy.sDefaultImpl != null || iPsamReader == null) {
                return false;
            }
            Proxy.sDefaultImpl = iPsamReader;
            return true;
        }

        /**
         * Returns null until setDefaultImpl succeeds; while it is null, Proxy never redirects a
         * call.
         */
        public static IPsamReader getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
