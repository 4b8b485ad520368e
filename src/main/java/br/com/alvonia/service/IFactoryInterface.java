/*
 * Defines a Binder interface with one call that carries ten arguments (three ints, two byte
 * arrays, a boolean, an int, a third byte array, a string and an int) and returns an int. Callers
 * get an implementation through Stub.asInterface. It returns the stub itself when the binder lives
 * in the same process, and otherwise wraps the binder in a proxy that writes the arguments into a
 * Parcel and sends transaction code 1. On the receiving side onTransact reads the arguments back
 * in exactly the same order, so the proxy's write order and the stub's read order must always
 * change together.
 */
package br.com.alvonia.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFactoryInterface extends IInterface {
    int updateKeyWithAlgorithm(int first, int second, int third, byte[] firstData, byte[] secondData, boolean flag, int fourth, byte[] thirdData, String text, int fifth) throws RemoteException;

    public static abstract class Stub extends Binder implements IFactoryInterface {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return the stub
            // itself, which is how asInterface skips the proxy for in-process calls.
            attachInterface(this, "br.com.alvonia.service.IFactoryInterface");
        }

        public static IFactoryInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("br.com.alvonia.service.IFactoryInterface");
            if (queryLocalInterface instanceof IFactoryInterface) {
                return (IFactoryInterface) queryLocalInterface;
            }
            // No matching local interface means the binder belongs to another process, so every
            // call goes through a proxy that marshals it.
            return new FactoryInterfaceProxy(iBinder);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // This code is answered with the descriptor string alone; any other unknown code
                // is left to Binder's default handling.
                if (code == 1598968902) {
                    reply.writeString("br.com.alvonia.service.IFactoryInterface");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the token the proxy wrote first and rejects the call if it names another
            // interface.
            data.enforceInterface("br.com.alvonia.service.IFactoryInterface");
            int first = data.readInt();
            int second = data.readInt();
            int third = data.readInt();
            byte[] firstData = data.createByteArray();
            byte[] secondData = data.createByteArray();
            // The boolean travels as an int: the proxy writes 1 or 0, and any nonzero value reads
            // back as true.
            boolean flag = 0 != data.readInt();
            int fourth = data.readInt();
            byte[] thirdData = data.createByteArray();
            // The last two arguments are read inline, the string before the int, matching the
            // proxy's write order.
            int updateKeyWithAlgorithm = updateKeyWithAlgorithm(first, second, third, firstData, secondData, flag, fourth, thirdData, data.readString(), data.readInt());
            // The no-exception marker must precede the result so the proxy's readException finds
            // it before readInt.
            reply.writeNoException();
            reply.writeInt(updateKeyWithAlgorithm);
            return true;
        }

        private static final class FactoryInterfaceProxy implements IFactoryInterface {
            private IBinder remote;

            FactoryInterfaceProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override // br.com.alvonia.service.IFactoryInterface
            public final int updateKeyWithAlgorithm(int first, int second, int third, byte[] firstData, byte[] secondData, boolean flag, int fourth, byte[] thirdData, String text, int fifth) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("br.com.alvonia.service.IFactoryInterface");
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    data.writeByteArray(firstData);
                    data.writeByteArray(secondData);
                    data.writeInt(flag ? 1 : 0);
                    data.writeInt(fourth);
                    data.writeByteArray(thirdData);
                    data.writeString(text);
                    data.writeInt(fifth);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception reported by the remote side before any result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels return to the pool whether the call returns or throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
