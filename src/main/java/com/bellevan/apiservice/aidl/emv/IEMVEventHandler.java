/*
 * Defines a Binder callback contract of nine methods through which a remote party reports events,
 * and supplies both ends of the IPC. A receiver extends Stub and hands over its binder; the
 * calling side turns that binder into an object through Stub.asInterface, which returns the local
 * implementation when the binder lives in the same process and otherwise wraps it in Proxy. Each
 * Proxy method writes the interface token and its arguments into a Parcel and sends them under a
 * numbered transaction; Stub.onTransact reads them back in the same order and calls the real
 * method. A process-wide fallback can be registered, and Default supplies empty methods.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method throws RemoteException because a call may go through Proxy, where the Binder
 * transaction itself can fail.
 */
public interface IEMVEventHandler extends IInterface {
    void onAppSelect(boolean reselect, List<CandidateAID> aids) throws RemoteException;

    void onCardHolderVerify(CVMMethod cvm) throws RemoteException;

    void onUpdateParameters(byte[] paramType) throws RemoteException;

    void onOnlineProcess(String tlv) throws RemoteException;

    void onEndProcess(int code, String tlv) throws RemoteException;

    void onObtainData(int count, byte[] inData, byte[] dataInformation) throws RemoteException;

    void onSendOut(int result, byte[] response) throws RemoteException;

    void onWaitCard(int mode) throws RemoteException;

    void onProcessInteractionPoint(int stateInfo) throws RemoteException;

    abstract class Stub extends Binder implements IEMVEventHandler {
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.emv.IEMVEventHandler";

        /**
         * Each code ties one Proxy method to one onTransact case; both ends must use the same
         * numbers, or a call is dispatched to the wrong method with misread arguments.
         */
        static final int TRANSACTION_onAppSelect = 1;
        static final int TRANSACTION_onCardHolderVerify = 2;
        static final int TRANSACTION_onUpdateParameters = 3;
        static final int TRANSACTION_onOnlineProcess = 4;
        static final int TRANSACTION_onEndProcess = 5;
        static final int TRANSACTION_onObtainData = 6;
        static final int TRANSACTION_onSendOut = 7;
        static final int TRANSACTION_onWaitCard = 8;
        static final int TRANSACTION_onProcessInteractionPoint = 9;

        /**
         * Registers this object as the local implementation for the interface name, which is what
         * lets queryLocalInterface in asInterface find it and bypass Proxy.
         */
        public Stub() {
            this.attachInterface(this, "com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
        }

        /**
         * A null binder gives null. A binder belonging to a Stub in this process gives that Stub,
         * so calls become direct Java calls with no marshalling; any other binder is wrapped in a
         * new Proxy that marshals every call through transact.
         */
        public static IEMVEventHandler asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                return (IEMVEventHandler) (iin != null && iin instanceof IEMVEventHandler ? (IEMVEventHandler) iin : new Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by code. Each case first checks the interface token, then
         * reads arguments in exactly the order the matching Proxy method wrote them, calls the
         * implementation, and writes a no-exception marker that the Proxy's readException
         * consumes.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onAppSelect:
                    data.enforceInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // Booleans travel as ints: Proxy writes 1 for true and 0 for false, and any
                    // non-zero value reads as true.
                    boolean reselect = 0 != data.readInt();
                    // Rebuilds the list one element at a time with CandidateAID.CREATOR, pairing
                    // with writeTypedList on the Proxy side; a null list written there arrives
                    // here as null.
                    List<CandidateAID> aidList = data.createTypedArrayList(CandidateAID.CREATOR);
                    this.onAppSelect(reselect, aidList);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onCardHolderVerify:
                    data.enforceInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    CVMMethod cvmMethod;
                    // A leading int flags presence: 0 means the Proxy was given null, so nothing
                    // more is read and the handler receives null; otherwise the object's single
                    // byte follows.
                    if (0 != data.readInt()) {
                        cvmMethod = CVMMethod.CREATOR.createFromParcel(data);
                    } else {
                        cvmMethod = null;
                    }

                    this.onCardHolderVerify(cvmMethod);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onUpdateParameters:
                    data.enforceInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    byte[] paramType = data.createByteArray();
                    this.onUpdateParameters(paramType);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onOnlineProcess:
                    data.enforceInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // readString yields null when the Proxy wrote a null string.
                    String onlineData = data.readString();
                    this.onOnlineProcess(onlineData);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onEndProcess:
                    data.enforceInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // The int is read before the string because onEndProcess in Proxy writes them
                    // in that order.
                    int endStatus = data.readInt();
                    String endData = data.readString();
                    this.onEndProcess(endStatus, endData);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onObtainData:
                    data.enforceInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // An int and then two arrays, in the order Proxy.onObtainData writes them;
                    // either array may arrive as null.
                    int obtainIns = data.readInt();
                    byte[] obtainInput = data.createByteArray();
                    byte[] obtainInfo = data.createByteArray();
                    this.onObtainData(obtainIns, obtainInput, obtainInfo);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSendOut:
                    data.enforceInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // The int precedes the array, matching Proxy.onSendOut.
                    int sendIns = data.readInt();
                    byte[] sendData = data.createByteArray();
                    this.onSendOut(sendIns, sendData);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onWaitCard:
                    data.enforceInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    int waitFlag = data.readInt();
                    this.onWaitCard(waitFlag);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProcessInteractionPoint:
                    data.enforceInterface("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    int interactionPhase = data.readInt();
                    this.onProcessInteractionPoint(interactionPhase);
                    reply.writeNoException();
                    return true;
                // Answers Binder's request for the interface name; unlike the cases above it
                // checks no token and writes no exception marker.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    return true;
                default:
                    // Codes not listed here fall to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IEMVEventHandler {
            /**
             * Fallback shared by every Proxy in the process; it is set only through
             * Stub.setDefaultImpl and used only when transact returns false.
             */
            public static IEMVEventHandler sDefaultImpl;
            private IBinder mRemote;

            /**
             * Keeps the remote binder; asBinder returns it, so the handler can be passed on or
             * compared by its original binder.
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.bellevan.apiservice.aidl.emv.IEMVEventHandler";
            }

            public void onAppSelect(boolean result, List<CandidateAID> aids) throws RemoteException {
                // Both parcels come from Parcel's pool and go back to it in finally, on a normal
                // return, on the early fallback return and when an exception propagates.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The token must be written first, since onTransact calls enforceInterface
                    // before reading any argument.
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    _data.writeInt(result ? 1 : 0);
                    _data.writeTypedList(aids);
                    // transact returning false means the remote side did not handle the code; only
                    // then, and only if a fallback is registered, is the call redirected to it
                    // locally. With no fallback, control falls through to readException.
                    if (!this.mRemote.transact(Stub.TRANSACTION_onAppSelect, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onAppSelect(result, aids);
                        return;
                    }

                    // Rethrows an exception the remote side recorded in the reply; after
                    // writeNoException it simply returns.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onCardHolderVerify(CVMMethod cvmMethod) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // A presence flag goes before the object so that the Stub can tell null apart;
                    // the CVMMethod itself then writes its single byte.
                    if (cvmMethod != null) {
                        _data.writeInt(1);
                        cvmMethod.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    if (!this.mRemote.transact(Stub.TRANSACTION_onCardHolderVerify, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onCardHolderVerify(cvmMethod);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onUpdateParameters(byte[] paramType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // A null array is written as a marker and arrives at the Stub as null.
                    _data.writeByteArray(paramType);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onUpdateParameters, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onUpdateParameters(paramType);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onOnlineProcess(String tlvData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // The string may be null; onTransact then reads it back as null.
                    _data.writeString(tlvData);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onOnlineProcess, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onOnlineProcess(tlvData);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onEndProcess(int result, String tlvData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // The status int goes first and the string second, the order the onEndProcess
                    // case reads them.
                    _data.writeInt(result);
                    _data.writeString(tlvData);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onEndProcess, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onEndProcess(result, tlvData);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onObtainData(int tag, byte[] inData, byte[] dataInformation) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // The int first, then both arrays, matching the reads in the onObtainData
                    // case.
                    _data.writeInt(tag);
                    _data.writeByteArray(inData);
                    _data.writeByteArray(dataInformation);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onObtainData, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onObtainData(tag, inData, dataInformation);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onSendOut(int tag, byte[] outData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // The int before the array, as the onSendOut case reads them.
                    _data.writeInt(tag);
                    _data.writeByteArray(outData);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onSendOut, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSendOut(tag, outData);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onWaitCard(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // Only the int is sent; the onWaitCard case reads nothing else.
                    _data.writeInt(mode);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onWaitCard, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onWaitCard(mode);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void onProcessInteractionPoint(int stateInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.bellevan.apiservice.aidl.emv.IEMVEventHandler");
                    // Only the int is sent; the onProcessInteractionPoint case reads nothing else.
                    _data.writeInt(stateInfo);
                    if (!this.mRemote.transact(Stub.TRANSACTION_onProcessInteractionPoint, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onProcessInteractionPoint(stateInfo);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }

        /**
         * Accepts only the first non-null implementation. Once a fallback is set, later calls
         * return false and leave it unchanged, and passing null never clears it.
         */
        public static boolean setDefaultImpl(IEMVEventHandler impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the registered fallback, or null if none was set; every Proxy method checks this
         * before redirecting.
         */
        public static IEMVEventHandler getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Implements every callback with an empty body that does nothing and throws nothing, so it can
     * serve as a base class or as the fallback given to setDefaultImpl.
     */
    public static class Default implements IEMVEventHandler {
        public Default() {
        }

        public void onAppSelect(boolean result, List<CandidateAID> aidDatas) throws RemoteException {
        }

        public void onCardHolderVerify(CVMMethod cvmData) throws RemoteException {
        }

        public void onUpdateParameters(byte[] paramType) throws RemoteException {
        }

        public void onOnlineProcess(String tlvData) throws RemoteException {
        }

        public void onEndProcess(int result, String endTlv) throws RemoteException {
        }

        public void onObtainData(int tag, byte[] inData, byte[] dataInformation) throws RemoteException {
        }

        public void onSendOut(int tag, byte[] outData) throws RemoteException {
        }

        public void onWaitCard(int mode) throws RemoteException {
        }

        public void onProcessInteractionPoint(int stateInfo) throws RemoteException {
        }

        /**
         * No binder stands behind a Default object, so this returns null.
         */
        public IBinder asBinder() {
            return null;
        }
    }
}
