/*
 * Declares a Binder interface for reading device version, serial and customer strings and for
 * setting a customer serial number, together with the Stub and Proxy that marshal each call. A
 * client turns an IBinder into an IDeviceF100 with Stub.asInterface. For a binder in another
 * process this gives a Proxy, which writes the interface token and any argument into a Parcel,
 * sends a numbered transaction and reads the result. On the serving side, Stub.onTransact checks
 * the token, dispatches on that number to the subclass implementation, and writes a no-exception
 * marker before the result. Transaction numbers and parcel order must match on both ends; Default
 * answers every call with null or 0.
 */
package com.bellevan.apiservice.aidl.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceF100 extends IInterface {
    /**
     * get device secure-OS bootloader version
     */
    String getBootloaderVersion() throws RemoteException;

    /**
     * Get the hardware version of the device
     */
    String getHardwareVersion() throws RemoteException;

    /**
     * Get the serial number of the device
     */
    String getSerialNumber() throws RemoteException;

    /**
     * get device secure-OS firmware version
     */
    String getSecureFirmwareVersion() throws RemoteException;

    /**
     * get the PosServer APK version
     */
    String getPosServerVersion() throws RemoteException;

    /**
     * get customer serial number
     */
    String getCustomerSN() throws RemoteException;

    /**
     * set customer serial number
     */
    int setCustomerSN(String serialNum) throws RemoteException;

    /**
     * get customer name
     */
    String getCustomerName() throws RemoteException;

    /**
     * Service-side base class: a service subclasses it, implements the interface methods and hands
     * the Stub out as its binder. Incoming transactions then arrive at onTransact.
     */
    abstract class Stub extends Binder implements IDeviceF100 {
        /**
         * Proxy sends this string as the interface token and onTransact checks it, so client and
         * service must agree on it exactly.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.device.IDeviceF100";
        /**
         * These codes form the wire protocol. A client and service built with a different
         * numbering would run the wrong method or fall through to default. They start at 1, the
         * value of IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_getBootloaderVersion = 1;
        static final int TRANSACTION_getHardwareVersion = 2;
        static final int TRANSACTION_getSerialNumber = 3;
        static final int TRANSACTION_getSecureFirmwareVersion = 4;
        static final int TRANSACTION_getPosServerVersion = 5;
        static final int TRANSACTION_getCustomerSN = 6;
        static final int TRANSACTION_setCustomerSN = 7;
        static final int TRANSACTION_getCustomerName = 8;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process gets it
            // back directly and skips parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an
         * com.bellevan.apiservice.aidl.device.IDeviceF100 interface, generating
         * a proxy if needed.
         */
        public static IDeviceF100 asInterface(IBinder obj) {
            // A null binder yields null, not a proxy, so callers must null-check the result.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface is non-null only when the binder lives in this process and was
            // registered under this descriptor. Otherwise the remote binder gets wrapped in a new
            // Proxy on each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDeviceF100) {
                return (IDeviceF100) iin;
            }
            return new IDeviceF100.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query with the descriptor string, without
                // checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_getBootloaderVersion: {
                    // enforceInterface throws SecurityException when the token the caller wrote
                    // does not match DESCRIPTOR, so a mismatched client never reaches the
                    // implementation.
                    data.enforceInterface(descriptor);
                    String _result = this.getBootloaderVersion();
                    // Proxy calls readException before reading the value, so the no-exception
                    // marker must precede the result in the reply.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getHardwareVersion: {
                    data.enforceInterface(descriptor);
                    String _result = this.getHardwareVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSerialNumber: {
                    data.enforceInterface(descriptor);
                    String _result = this.getSerialNumber();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getSecureFirmwareVersion: {
                    data.enforceInterface(descriptor);
                    String _result = this.getSecureFirmwareVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getPosServerVersion: {
                    data.enforceInterface(descriptor);
                    String _result = this.getPosServerVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getCustomerSN: {
                    data.enforceInterface(descriptor);
                    String _result = this.getCustomerSN();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setCustomerSN: {
                    data.enforceInterface(descriptor);
                    // The argument follows the token, in the same order Proxy.setCustomerSN writes
                    // them; a null string arrives as null.
                    String _arg0 = data.readString();
                    int _result = this.setCustomerSN(_arg0);
                    reply.writeNoException();
                    // The int result goes back as-is; what its values mean is up to the
                    // implementation.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getCustomerName: {
                    data.enforceInterface(descriptor);
                    String _result = this.getCustomerName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and otherwise returns false. The client's transact then returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that turns each method call into a synchronous transaction on
         * the remote binder.
         */
        static class Proxy implements IDeviceF100 {
            private IBinder mRemote;
            /**
             * Process-wide fallback shared by every Proxy. It is used only when the remote reports
             * a transaction code as unhandled, and set through Stub.setDefaultImpl.
             */
            public static IDeviceF100 sDefaultImpl;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getBootloaderVersion() throws RemoteException {
                // Both parcels come from a pool. The finally block returns them on every path,
                // including the early return and any thrown RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    // The token goes first so the service's enforceInterface can check it before
                    // reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // With flags 0, transact blocks until the service replies. It returns false
                    // when the remote's onTransact reports the code as unhandled. Only then, and
                    // only if a default implementation is set, does the call go to that fallback;
                    // otherwise the reply is read as usual.
                    if (this.mRemote.transact(TRANSACTION_getBootloaderVersion, _data, _reply, 0) || IDeviceF100.Stub.getDefaultImpl() == null) {
                        // Rethrows any exception the service wrote into the reply, so it must run
                        // before the result is read.
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    // Fallback path: the result comes from the default implementation, and the
                    // finally block still recycles both parcels.
                    _result = IDeviceF100.Stub.getDefaultImpl().getBootloaderVersion();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                // Reached only after the fallback branch, since the transact branch returns from
                // inside the try.
                return _result;
            }

            @Override
            public String getHardwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getHardwareVersion, _data, _reply, 0) || IDeviceF100.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = IDeviceF100.Stub.getDefaultImpl().getHardwareVersion();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String getSerialNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getSerialNumber, _data, _reply, 0) || IDeviceF100.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = IDeviceF100.Stub.getDefaultImpl().getSerialNumber();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String getSecureFirmwareVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getSecureFirmwareVersion, _data, _reply, 0) || IDeviceF100.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = IDeviceF100.Stub.getDefaultImpl().getSecureFirmwareVersion();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String getPosServerVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getPosServerVersion, _data, _reply, 0) || IDeviceF100.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = IDeviceF100.Stub.getDefaultImpl().getPosServerVersion();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String getCustomerSN() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getCustomerSN, _data, _reply, 0) || IDeviceF100.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = IDeviceF100.Stub.getDefaultImpl().getCustomerSN();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public int setCustomerSN(String serialNum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, in the order onTransact reads it; a null serialNum
                    // is sent as null.
                    _data.writeString(serialNum);
                    // Same transact, fallback and exception order as getBootloaderVersion, with an
                    // int read instead of a string.
                    if (this.mRemote.transact(TRANSACTION_setCustomerSN, _data, _reply, 0) || IDeviceF100.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }

                    // The fallback receives the caller's original argument, not anything decoded
                    // from the reply.
                    _result = IDeviceF100.Stub.getDefaultImpl().setCustomerSN(serialNum);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String getCustomerName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getCustomerName, _data, _reply, 0) || IDeviceF100.Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    }

                    _result = IDeviceF100.Stub.getDefaultImpl().getCustomerName();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }

        /**
         * Accepts only the first non-null implementation. Later calls, and calls with null, return
         * false and leave the stored one unchanged, so it can be neither replaced nor cleared
         * through this method.
         */
        public static boolean setDefaultImpl(IDeviceF100 impl) {
            if (IDeviceF100.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IDeviceF100.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns null until setDefaultImpl has succeeded once.
         */
        public static IDeviceF100 getDefaultImpl() {
            return IDeviceF100.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation with no behaviour: it returns null for every string query and for asBinder,
     * and 0 for setCustomerSN without storing anything. With a null binder it cannot be passed
     * over Binder, but it can be given to setDefaultImpl as the fallback.
     */
    class Default implements IDeviceF100 {
        public Default() {
        }

        @Override
        public String getBootloaderVersion() throws RemoteException {
            return null;
        }

        @Override
        public String getHardwareVersion() throws RemoteException {
            return null;
        }

        @Override
        public String getSerialNumber() throws RemoteException {
            return null;
        }

        @Override
        public String getSecureFirmwareVersion() throws RemoteException {
            return null;
        }

        @Override
        public String getPosServerVersion() throws RemoteException {
            return null;
        }

        @Override
        public String getCustomerSN() throws RemoteException {
            return null;
        }

        @Override
        public int setCustomerSN(String serialNum) throws RemoteException {
            return 0;
        }

        @Override
        public String getCustomerName() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
