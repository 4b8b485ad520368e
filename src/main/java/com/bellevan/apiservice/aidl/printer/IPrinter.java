/*
 * Lets a caller drive a printer in another process through binder calls. The calls set text style,
 * spacing, margins and alignment, queue strings, bitmaps and QR codes, feed paper and read status.
 * A caller gets an IPrinter from Stub.asInterface. If the service is in the same process, that
 * returns the local object; otherwise it wraps the binder in Proxy. Proxy writes the interface
 * token and the arguments into a Parcel in a fixed order and calls transact with a per-method
 * code. Stub.onTransact on the service side checks the token, reads the arguments back in the same
 * order, calls its own implementation and replies with an exception marker followed by the int
 * result. When transact reports a code as unhandled, Proxy falls back to a process-wide default
 * implementation if one was registered, and Default supplies one whose methods do nothing and
 * return 0.
 */
package com.bellevan.apiservice.aidl.printer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Each method except print returns an int produced by the service implementation, and its meaning
 * is set there. Every method can throw RemoteException when the binder call itself fails.
 */
public interface IPrinter extends IInterface {

    /**
     * Takes no arguments, so the request holds only the interface token.
     */
    int open() throws RemoteException;

    int close() throws RemoteException;

    int startCaching() throws RemoteException;

    /**
     * The level is sent as a single int; no range is checked on either side of the binder.
     */
    int setGray(int gray) throws RemoteException;

    /**
     * The bundle may be null. It travels behind a 1 or 0 presence marker, so the service can tell
     * null apart from an empty bundle.
     */
    int setFont(Bundle bundle) throws RemoteException;

    /**
     * Both values travel as ints in declaration order, wordSpace first.
     */
    int setSpace(int wordSpace, int rowSpace) throws RemoteException;

    int setMargin(int leftMargin, int rightMargin) throws RemoteException;

    int setAlignStyle(int align) throws RemoteException;

    /**
     * The text is sent with writeString, so a null string arrives as null on the service side.
     */
    int printStr(String text) throws RemoteException;

    /**
     * The bitmap may be null and travels behind the same 1 or 0 presence marker used for bundles.
     */
    int printBmp(Bitmap bitmap) throws RemoteException;

    /**
     * The byte array may be null. It is written before align, and the service reads it back with
     * createByteArray.
     */
    int printQRCode(byte[] qrcode, int align) throws RemoteException;

    int printMoveTo(int startX, int width) throws RemoteException;

    /**
     * Returns nothing. The listener is passed as a binder so the service can call back into the
     * caller's process, and a null listener arrives as null.
     */
    void print(IOnPrinterListener listener) throws RemoteException;

    int feed(int len) throws RemoteException;

    /**
     * ret is an out parameter. Its contents on entry are never sent; the service fills a fresh
     * StatusPrinter, and the proxy copies that back into ret.
     */
    int getStatus(StatusPrinter ret) throws RemoteException;

    /**
     * len is an out array. Only its length travels in the request, and the values the service
     * stores are copied back into it after the call.
     */
    int usedPaperLenManage(int paperType, int[] len) throws RemoteException;

    /**
     * The boolean is sent as an int, 1 for true and 0 for false.
     */
    int setBckColor(boolean color) throws RemoteException;

    /**
     * angle is written as a float before the text, and the service reads them in that order.
     */
    int printStrRotate(float angle, String text) throws RemoteException;

    /**
     * Combines the nullable byte array of printQRCode with a nullable Bundle in place of the
     * single align int.
     */
    int printQRCodeEx(byte[] qrcode, Bundle bundle) throws RemoteException;

    int detectBlackMark(int detectLen, int skipLen) throws RemoteException;

    int setFontStatus(int flag) throws RemoteException;

    /**
     * Sent as 1 or 0, like setBckColor.
     */
    int setDoubleStatus(boolean bool) throws RemoteException;

    int printSyn() throws RemoteException;

    /**
     * The two ints are sent before the three strings. Each string may be null.
     */
    int printThreeStrInOneLine(int left1, int alignStyle1, String left1Str, String left2Str, String rightStr) throws RemoteException;

    /**
     * The list is sent as a typed list, so each ColumnInfo is flattened through its own Parcelable
     * code; a null list arrives as null.
     */
    int printMultiStringInLine(List<ColumnInfo> content) throws RemoteException;

    /**
     * Bitmap and Bundle each carry their own presence marker, so either may be null independently
     * of the other.
     */
    int printBmpEx(Bitmap bitmap, Bundle bundle) throws RemoteException;

    /**
     * Service-side base class. A service subclasses Stub, implements the IPrinter methods and
     * hands the Stub out as its binder. Remote calls then arrive in onTransact, which runs on a
     * binder thread and dispatches each one to those methods.
     */
    public static abstract class Stub extends Binder implements IPrinter {

        /**
         * Interface token that Proxy writes at the start of every request and onTransact checks
         * with enforceInterface. The constructor also registers the Stub under it for
         * queryLocalInterface, so both sides must use this exact string.
         */
        private static final String DESCRIPTOR = "com.bellevan.apiservice.aidl.printer.IPrinter";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so open is sent
         * as 1 and printBmpEx as 26. onTransact dispatches on the number alone, so client and
         * service must share this numbering; renumbering breaks any peer compiled with these
         * values.
         */
        static final int TRANSACTION_open = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_startCaching = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setGray = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setFont = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setSpace = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setMargin = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setAlignStyle = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_printStr = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_printBmp = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_printQRCode = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_printMoveTo = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_print = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_feed = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_usedPaperLenManage = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_setBckColor = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_printStrRotate = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_printQRCodeEx = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_detectBlackMark = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setFontStatus = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_setDoubleStatus = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_printSyn = (IBinder.FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_printThreeStrInOneLine = (IBinder.FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_printMultiStringInLine = (IBinder.FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_printBmpEx = (IBinder.FIRST_CALL_TRANSACTION + 25);

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it. That lookup
         * is what lets asInterface skip the proxy for callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder whose local interface is an IPrinter is returned as
         * is, so calls become plain Java calls with no parceling. Any other binder is wrapped in a
         * new Proxy on each call to this method.
         */
        public static IPrinter asInterface(IBinder binder) {
            if (binder != null) {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                if (localInterface != null && localInterface instanceof IPrinter)
                    return ((IPrinter)localInterface);
                else
                    return new IPrinter.Stub.Proxy(binder);
            }
            return null;
        }

        /**
         * The Stub is itself the binder handed to clients, so asBinder returns this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // INTERFACE_TRANSACTION is the system query for this binder's descriptor. It
                // carries no token, so it is answered without enforceInterface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_open:
                {
                    // enforceInterface reads the token Proxy wrote and throws SecurityException if
                    // it differs from DESCRIPTOR. A request built for another interface is
                    // therefore rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int res = open();
                    // The marker must come before the result, because Proxy calls readException
                    // first and only then reads the int.
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_close:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int res = close();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_startCaching:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int res = startCaching();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_setGray:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Plain int arguments are read with readInt, one per parameter in declaration
                    // order.
                    int argIn0 = data.readInt();
                    int res = setGray(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_setFont:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle argIn0;
                    // A leading 0 means the caller passed null. Any other value means a Bundle
                    // follows, matching the 1 or 0 that Proxy.setFont writes.
                    if (0 != data.readInt()) {
                        argIn0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        argIn0 = null;
                    }
                    int res = setFont(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_setSpace:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // wordSpace is read before rowSpace, mirroring the write order in
                    // Proxy.setSpace; swapping the reads would swap the two spacings.
                    int argIn0 = data.readInt();
                    int argIn1 = data.readInt();
                    int res = setSpace(argIn0, argIn1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_setMargin:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int argIn0 = data.readInt();
                    int argIn1 = data.readInt();
                    int res = setMargin(argIn0, argIn1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_setAlignStyle:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int argIn0 = data.readInt();
                    int res = setAlignStyle(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printStr:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String argIn0 = data.readString();
                    int res = printStr(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printBmp:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Bitmap argIn0;
                    if (0 != data.readInt()) {
                        // Same presence marker as for the Bundle in setFont. The Bitmap is rebuilt
                        // here through its CREATOR.
                        argIn0 = Bitmap.CREATOR.createFromParcel(data);
                    } else {
                        argIn0 = null;
                    }
                    int res = printBmp(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printQRCode:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray returns null when the caller wrote a null array, so
                    // printQRCode may receive null.
                    byte[] argIn0 = data.createByteArray();
                    int argIn1 = data.readInt();
                    int res = printQRCode(argIn0, argIn1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printMoveTo:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int argIn0 = data.readInt();
                    int argIn1 = data.readInt();
                    int res = printMoveTo(argIn0, argIn1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_print:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder. asInterface turns it into a proxy that
                    // calls back into the client's process, or into the client's own object if
                    // both share a process. A null binder gives a null listener.
                    IOnPrinterListener argIn0 = IOnPrinterListener.Stub.asInterface(data.readStrongBinder());
                    print(argIn0);
                    // print has no result, so only the exception marker is written, and
                    // Proxy.print reads nothing after it.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_feed:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int argIn0 = data.readInt();
                    int res = feed(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_getStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // A fresh StatusPrinter is created because the client sends no status data.
                    // The implementation fills this object, and it is returned in the reply.
                    StatusPrinter argIn0 = new StatusPrinter();
                    int res = getStatus(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    // This 1 is the presence marker that Proxy.getStatus checks before calling
                    // readFromParcel. It is written on every path here, so a successful remote
                    // call always carries a status object.
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object as a
                    // return value rather than an argument.
                    argIn0.writeToParcel(reply, 1);
                    return true;
                }

                case TRANSACTION_usedPaperLenManage:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int argIn0 = data.readInt();
                    // Only the array length travels in the request. A negative length, as the -1
                    // Proxy writes for null, yields null; any other count gives a zero-filled
                    // array of that size, so a length of 2 gives new int[2] for the implementation
                    // to fill.
                    int readLen = data.readInt();
                    int[] argInOut1 = ((readLen < 0) ? null : new int[readLen]);
                    int res = usedPaperLenManage(argIn0, argInOut1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    // writeIntArray sends the length, or -1 for null, and then every element,
                    // which Proxy.usedPaperLenManage copies back into the caller's array.
                    reply.writeIntArray(argInOut1);
                    return true;
                }

                case TRANSACTION_setBckColor:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, and any nonzero value reads as true, matching the 1
                    // or 0 written by Proxy.setBckColor.
                    boolean argIn0 = 0 != data.readInt() ? true : false;
                    int res = setBckColor(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printStrRotate:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The float angle is read before the string, as Proxy.printStrRotate writes
                    // them.
                    float argIn0 = data.readFloat();
                    String argIn1 = data.readString();
                    int res = printStrRotate(argIn0, argIn1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printQRCodeEx:
                {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] argIn0 = data.createByteArray();
                    Bundle argIn1;
                    if (0 != data.readInt()) {
                        argIn1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        argIn1 = null;
                    }
                    int res = printQRCodeEx(argIn0, argIn1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_detectBlackMark:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int argIn0 = data.readInt();
                    int argIn1 = data.readInt();
                    int res = detectBlackMark(argIn0, argIn1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_setFontStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int argIn0 = data.readInt();
                    int res = setFontStatus(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_setDoubleStatus:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean argIn0 = 0 != data.readInt() ? true : false;
                    int res = setDoubleStatus(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printSyn:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int res = printSyn();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printThreeStrInOneLine:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // The two ints come before the three strings here and in
                    // Proxy.printThreeStrInOneLine. Misordering any read would shift every later
                    // value.
                    int argIn0 = data.readInt();
                    int argIn1 = data.readInt();
                    String argIn2 = data.readString();
                    String argIn3 = data.readString();
                    String argIn4 = data.readString();
                    int res = printThreeStrInOneLine(argIn0, argIn1, argIn2, argIn3, argIn4);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printMultiStringInLine:
                {
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList rebuilds each ColumnInfo through its CREATOR and
                    // returns null when the caller wrote a null list.
                    List<ColumnInfo> argIn0 = data.createTypedArrayList(ColumnInfo.CREATOR);
                    int res = printMultiStringInLine(argIn0);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                case TRANSACTION_printBmpEx:
                {
                    data.enforceInterface(DESCRIPTOR);
                    Bitmap argIn0;
                    // Two independent presence markers follow, the bitmap's first and then the
                    // bundle's, so either argument may be null without affecting the other.
                    if (0 != data.readInt()) {
                        argIn0 = Bitmap.CREATOR.createFromParcel(data);
                    } else {
                        argIn0 = null;
                    }
                    Bundle argIn1;
                    if (0 != data.readInt()) {
                        argIn1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        argIn1 = null;
                    }
                    int res = printBmpEx(argIn0, argIn1);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }

                default:
                    // Unknown codes go to Binder, which handles a few system codes and returns
                    // false for the rest. That false becomes the false from the caller's transact,
                    // which is what triggers the proxy's default-implementation fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that turns each IPrinter call into a transaction on mRemote.
         * A flags value of 0 makes each call two-way, so the caller blocks until the service has
         * run the method and replied.
         */
        static class Proxy implements IPrinter {

            /**
             * Fallback shared by every Proxy in the process. It is read through
             * Stub.getDefaultImpl and consulted only when transact returns false.
             */
            public static IPrinter sDefaultImpl;

            /**
             * The service binder every request is sent through; asBinder exposes it rather than
             * the proxy object.
             */
            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the same token the proxy writes at the start of each request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int open() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the service did not handle the code, for example
                    // when its onTransact does not know this transaction number.
                    boolean state = mRemote.transact(TRANSACTION_open, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().open();
                            return res;
                        }
                    }
                    // readException throws the exception the service recorded, such as the
                    // SecurityException from a token mismatch, before any result is read.
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    // Both parcels go back to the pool here on every exit, including the early
                    // return through the default implementation and any thrown exception.
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int close() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean state = mRemote.transact(TRANSACTION_close, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().close();
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int startCaching() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean state = mRemote.transact(TRANSACTION_startCaching, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().startCaching();
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int setGray(int gray) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Arguments are written after the token, because onTransact checks the token
                    // before reading anything else.
                    data.writeInt(gray);
                    boolean state = mRemote.transact(TRANSACTION_setGray, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().setGray(gray);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int setFont(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writing 1 and then the bundle, or 0 alone, is the format onTransact expects.
                    // Without the marker the service could not tell a null bundle from an empty
                    // one.
                    if (null != bundle) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean state = mRemote.transact(TRANSACTION_setFont, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().setFont(bundle);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int setSpace(int wordSpace, int rowSpace) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(wordSpace);
                    data.writeInt(rowSpace);
                    boolean state = mRemote.transact(TRANSACTION_setSpace, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().setSpace(wordSpace, rowSpace);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int setMargin(int leftMargin, int rightMargin) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(leftMargin);
                    data.writeInt(rightMargin);
                    boolean state = mRemote.transact(TRANSACTION_setMargin, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().setMargin(leftMargin, rightMargin);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int setAlignStyle(int align) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(align);
                    boolean state = mRemote.transact(TRANSACTION_setAlignStyle, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().setAlignStyle(align);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printStr(String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(text);
                    boolean state = mRemote.transact(TRANSACTION_printStr, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printStr(text);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printBmp(Bitmap bitmap) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The bitmap gets the same 1 or 0 presence marker, and its pixels and settings
                    // are flattened into the request by writeToParcel.
                    if (null != bitmap) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean state = mRemote.transact(TRANSACTION_printBmp, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printBmp(bitmap);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printQRCode(byte[] qrcode, int align) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray accepts null and records it, so createByteArray gives null on
                    // the service side. align follows the array.
                    data.writeByteArray(qrcode);
                    data.writeInt(align);
                    boolean state = mRemote.transact(TRANSACTION_printQRCode, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printQRCode(qrcode, align);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printMoveTo(int startX, int width) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(startX);
                    data.writeInt(width);
                    boolean state = mRemote.transact(TRANSACTION_printMoveTo, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printMoveTo(startX, width);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public void print(IOnPrinterListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder. Otherwise the listener's own
                    // binder is sent so the service can call it back.
                    data.writeStrongBinder(((null != listener) ? listener.asBinder() : null));
                    boolean state = mRemote.transact(TRANSACTION_print, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            // print has no result, so the fallback path simply returns after
                            // delegating.
                            Stub.getDefaultImpl().print(listener);
                            return ;
                        }
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int feed(int len) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(len);
                    boolean state = mRemote.transact(TRANSACTION_feed, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().feed(len);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int getStatus(StatusPrinter ret) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No part of ret is sent; the service builds its own status object, and this
                    // method fills ret from the reply.
                    boolean state = mRemote.transact(TRANSACTION_getStatus, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            // In the fallback the caller's ret is passed straight to the default
                            // implementation, which fills it directly if it fills it at all.
                            res = Stub.getDefaultImpl().getStatus(ret);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                    // The presence marker is checked before readFromParcel. The service always
                    // writes 1, so on a successful remote call ret is overwritten and must not be
                    // null.
                    if (0 != reply.readInt()) {
                        ret.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int usedPaperLenManage(int paperType, int[] paperLen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(paperType);
                    // Only the length is sent, -1 for null, so the values in paperLen on entry
                    // never reach the service.
                    if (null == paperLen) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(paperLen.length);
                    }
                    boolean state = mRemote.transact(TRANSACTION_usedPaperLenManage, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().usedPaperLenManage(paperType, paperLen);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                    // readIntArray copies the service's values into paperLen in place, and the
                    // reply array must have the same length as paperLen. With a length of 3, the
                    // three ints the service stored land in paperLen[0] through paperLen[2].
                    reply.readIntArray(paperLen);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int setBckColor(boolean color) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // true goes as 1 and false as 0, the values onTransact turns back into a
                    // boolean.
                    data.writeInt(color ? 1 : 0);
                    boolean state = mRemote.transact(TRANSACTION_setBckColor, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().setBckColor(color);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printStrRotate(float angle, String text) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // angle is written before text, the order onTransact reads them in.
                    data.writeFloat(angle);
                    data.writeString(text);
                    boolean state = mRemote.transact(TRANSACTION_printStrRotate, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printStrRotate(angle, text);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printQRCodeEx(byte[] qrcode, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(qrcode);
                    if (null != bundle) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean state = mRemote.transact(TRANSACTION_printQRCodeEx, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printQRCodeEx(qrcode, bundle);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int detectBlackMark(int detectLen, int skipLen) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(detectLen);
                    data.writeInt(skipLen);
                    boolean state = mRemote.transact(TRANSACTION_detectBlackMark, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().detectBlackMark(detectLen, skipLen);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int setFontStatus(int flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(flag);
                    boolean state = mRemote.transact(TRANSACTION_setFontStatus, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().setFontStatus(flag);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int setDoubleStatus(boolean bool) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same 1 or 0 encoding as setBckColor.
                    data.writeInt(bool ? 1 : 0);
                    boolean state = mRemote.transact(TRANSACTION_setDoubleStatus, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().setDoubleStatus(bool);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printSyn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean state = mRemote.transact(TRANSACTION_printSyn, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printSyn();
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printThreeStrInOneLine(int left1, int alignStyle1, String left1Str, String left2Str, String rightStr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Write order is ints first, then left1Str, left2Str and rightStr, matching
                    // the reads in onTransact one for one.
                    data.writeInt(left1);
                    data.writeInt(alignStyle1);
                    data.writeString(left1Str);
                    data.writeString(left2Str);
                    data.writeString(rightStr);
                    boolean state = mRemote.transact(TRANSACTION_printThreeStrInOneLine, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printThreeStrInOneLine(left1, alignStyle1, left1Str, left2Str, rightStr);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printMultiStringInLine(List<ColumnInfo> content) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList writes the element count and then each ColumnInfo through its
                    // own writeToParcel. A null list is written as -1 and arrives as null.
                    data.writeTypedList(content);
                    boolean state = mRemote.transact(TRANSACTION_printMultiStringInLine, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printMultiStringInLine(content);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

            @Override
            public int printBmpEx(Bitmap bitmap, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int res = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Each nullable argument gets its own marker, bitmap before bundle, matching
                    // the two separate checks in onTransact.
                    if (null != bitmap) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (null != bundle) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean state = mRemote.transact(TRANSACTION_printBmpEx, data, reply, 0);
                    if (!state) {
                        if (Stub.getDefaultImpl() != null) {
                            res = Stub.getDefaultImpl().printBmpEx(bitmap, bundle);
                            return res;
                        }
                    }
                    reply.readException();
                    res = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return res;
            }

        }

        /**
         * Installs the fallback only once. It stores impl and returns true only when none is set
         * yet and impl is non-null. A second call, or a null impl, returns false and leaves the
         * current fallback in place, so this method cannot replace or clear it.
         */
        public static boolean setDefaultImpl(IPrinter impl) {
            if (null == Proxy.sDefaultImpl) {
                if (null != impl) {
                    Proxy.sDefaultImpl = impl;
                    return true;
                }
            }
            return false;
        }

        /**
         * Called by every Proxy method when transact returns false. null means no fallback, and
         * the proxy then reads the reply as usual.
         */
        public static IPrinter getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * A no-op implementation that can be passed to setDefaultImpl. Every int method returns 0
     * without doing anything, and print does nothing.
     */
    static class Default implements IPrinter {

        @Override
        public int open() throws RemoteException {
            // 0 is returned whatever the arguments, so callers of the fallback cannot tell success
            // from failure by the result.
            return 0;
        }

        @Override
        public int close() throws RemoteException {
            return 0;
        }

        @Override
        public int startCaching() throws RemoteException {
            return 0;
        }

        @Override
        public int setGray(int gray) throws RemoteException {
            return 0;
        }

        @Override
        public int setFont(Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int setSpace(int wordSpace, int rowSpace) throws RemoteException {
            return 0;
        }

        @Override
        public int setMargin(int leftMargin, int rightMargin) throws RemoteException {
            return 0;
        }

        @Override
        public int setAlignStyle(int align) throws RemoteException {
            return 0;
        }

        @Override
        public int printStr(String text) throws RemoteException {
            return 0;
        }

        @Override
        public int printBmp(Bitmap bitmap) throws RemoteException {
            return 0;
        }

        @Override
        public int printQRCode(byte[] qrcode, int align) throws RemoteException {
            return 0;
        }

        @Override
        public int printMoveTo(int startX, int width) throws RemoteException {
            return 0;
        }

        /**
         * No effect, so a listener passed here is never called back.
         */
        @Override
        public void print(IOnPrinterListener listener) throws RemoteException {

        }

        @Override
        public int feed(int len) throws RemoteException {
            return 0;
        }

        @Override
        public int getStatus(StatusPrinter ret) throws RemoteException {
            // ret is left unchanged, so a caller reaching this through the proxy fallback gets 0
            // and its own status object as it was.
            return 0;
        }

        @Override
        public int usedPaperLenManage(int paperType, int[] paperLen) throws RemoteException {
            // paperLen is left unchanged, so the caller's array keeps the values it held on entry.
            return 0;
        }

        @Override
        public int setBckColor(boolean color) throws RemoteException {
            return 0;
        }

        @Override
        public int printStrRotate(float angle, String text) throws RemoteException {
            return 0;
        }

        @Override
        public int printQRCodeEx(byte[] qrcode, Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public int detectBlackMark(int detectLen, int skipLen) throws RemoteException {
            return 0;
        }

        @Override
        public int setFontStatus(int flag) throws RemoteException {
            return 0;
        }

        @Override
        public int setDoubleStatus(boolean bool) throws RemoteException {
            return 0;
        }

        @Override
        public int printSyn() throws RemoteException {
            return 0;
        }

        @Override
        public int printThreeStrInOneLine(int left1, int alignStyle1, String left1Str, String left2Str, String rightStr) throws RemoteException {
            return 0;
        }

        @Override
        public int printMultiStringInLine(List<ColumnInfo> content) throws RemoteException {
            // The list is neither read nor modified.
            return 0;
        }

        @Override
        public int printBmpEx(Bitmap bitmap, Bundle bundle) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // Returns null because this object is not backed by a binder, so it cannot be sent
            // across processes.
            return null;
        }

    }
}
