/*
 * Same queryBinder protocol as the base package's pool interface, but under its own descriptor. A
 * stub of one interface is therefore not returned locally by the other's asInterface, and
 * enforceInterface rejects calls carrying the other's token. A client calls asInterface on a
 * service binder, then queryBinder with an int code. The proxy transacts with
 * TRANSACTION_queryBinder and returns whatever binder the remote implementation chose, or null.
 */
package jalrarix.sdk4.keymanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderPool extends IInterface{

	public abstract IBinder queryBinder(int binderCode) throws RemoteException;
	
	public static abstract class Stub extends Binder implements IBinderPool{

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static IBinderPool asInterface(IBinder obj) {
			
			if(obj == null){
				return null;
			}
			
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			
			// instanceof already excludes null; a binder from another process yields null here and
			// gets a proxy.
			if(iInterface != null && iInterface instanceof IBinderPool){
				return (IBinderPool) iInterface;
			}else{
				return new KeyManagerBinderPoolProxy(obj);
			}
			
			
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		private static final class KeyManagerBinderPoolProxy implements IBinderPool{
			
			private IBinder mRemote;

			KeyManagerBinderPoolProxy(IBinder mRemote) {
				this.mRemote = mRemote;
			}

			@Override
			public final IBinder asBinder() {
				return mRemote;
			}


			@Override
			public final IBinder queryBinder(int binderCode) throws RemoteException{
				//传递和返回的数据
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IBinder _result = null;
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(binderCode);
					mRemote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
					_reply.readException();
					// Yields null when the remote implementation returned no binder.
					_result = _reply.readStrongBinder();
				} finally {
					_reply.recycle(); 
					_data.recycle();
				}

				return _result;
			}
		}
		
		public static final String DESCRIPTOR = "jalrarix.sdk4.keymanager.IBinderPool";
		static final int TRANSACTION_queryBinder = IBinder.FIRST_CALL_TRANSACTION + 0;
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers a descriptor query without checking any interface token.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_queryBinder:
			{
				// The token check turns away parcels built for another interface, including the
				// base package's pool with the same method layout.
				data.enforceInterface(DESCRIPTOR);
				int requestBinder = data.readInt();
				IBinder result = queryBinder(requestBinder);
				reply.writeNoException();
				reply.writeStrongBinder(result);
				return true;
			}
			}
			// Unknown codes are handled by Binder's default implementation.
			return super.onTransact(code, data, reply, flags);
		}
		
	}

}
