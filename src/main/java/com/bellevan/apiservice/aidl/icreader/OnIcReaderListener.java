/*
 * Defines the callback binder through which an IIcReader openCard call reports either the card's
 * ATR bytes or an integer error code. The client subclasses Stub and passes it to openCard; the
 * reader side gets it through Stub.asInterface, as a Proxy when the processes differ, and each
 * Proxy call becomes transaction 1 or 2, which onTransact dispatches back to onCardATR or onError.
 * A transaction the remote side does not handle can fall back to a default listener registered
 * through setDefaultImpl.
 */
package com.bellevan.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OnIcReaderListener extends IInterface {
    void onCardATR(byte[] atrData) throws RemoteException;

    void onError(int errCode) throws RemoteException;

    public static class Default implements OnIcReaderListener {
        public void onCardATR(byte[] atrData) throws RemoteException {
        }

        public void onError(int errCode) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements OnIcReaderListener {
        /**
         * Must match the token the Proxy writes, or enforceInterface in onTransact throws
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.icreader.OnIcReaderListener";
        static final int TRANSACTION_onCardATR = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static OnIcReaderListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the listener object itself is returned, so callbacks run as
            // direct calls with no parceling.
            return (localInterface == null || !(localInterface instanceof OnIcReaderListener)) ? new Proxy(binder) : (OnIcReaderListener) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Codes 1 and 2 must match the literals used in Proxy.onCardATR and Proxy.onError.
            if (code == 1) {
                data.enforceInterface(descriptor);
                // createByteArray gives null when a null array was sent, so onCardATR may receive
                // null.
                onCardATR(data.createByteArray());
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                data.enforceInterface(descriptor);
                onError(data.readInt());
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }

        static class Proxy implements OnIcReaderListener {
            /**
             * Static and shared by every listener Proxy; set once through Stub.setDefaultImpl.
             */
            public static OnIcReaderListener sDefaultImpl;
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

            public void onCardATR(byte[] atrData) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeByteArray(atrData);
                    // Only a false transact combined with a registered default sends the callback
                    // to that default; otherwise readException rethrows what the receiving side
                    // reported.
                    if (this.mRemote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onCardATR(atrData);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError(int errCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(errCode);
                    if (this.mRemote.transact(2, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onError(errCode);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The first non-null listener wins; later calls and null return false.
         */
        public static boolean setDefaultImpl(OnIcReaderListener impl) {
            if (Proxy.sDefaultImpl != null || impl == null) {
                return false;
            }
            Proxy.sDefaultImpl = impl;
            return true;
        }

        public static OnIcReaderListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
