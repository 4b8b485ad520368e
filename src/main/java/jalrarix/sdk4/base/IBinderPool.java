/*
 * Binder interface whose one call, queryBinder, maps an integer code to an IBinder. asInterface
 * returns the local stub or a proxy. The proxy writes the interface token and the code, sends
 * TRANSACTION_queryBinder, and reads a strong binder reference from the reply. The stub's
 * onTransact produces that reference by calling the implementation's queryBinder.
 */
package jalrarix.sdk4.base;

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
			
			if(iInterface != null && iInterface instanceof IBinderPool){
				return (IBinderPool) iInterface;
			}else{
				return new BinderPoolProxy(obj);
			}
			
			
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		private static final class BinderPoolProxy implements IBinderPool{
			
			private IBinder mRemote;

			BinderPoolProxy(IBinder mRemote) {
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
				// Stays null if the remote side returned no binder, since a null strong binder
				// reads back as null.
				IBinder _result = null;
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(binderCode);
					mRemote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readStrongBinder();
				} finally {
					_reply.recycle(); 
					_data.recycle();
				}

				return _result;
			}
		}
		
		public static final String DESCRIPTOR = "jalrarix.sdk4.base.IBinderPool";
		/**
		 * FIRST_CALL_TRANSACTION is the lowest code for user calls; the proxy and the stub must
		 * share this value for the call to dispatch.
		 */
		static final int TRANSACTION_queryBinder = IBinder.FIRST_CALL_TRANSACTION + 0;
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			//   这个方法用来根据调用者的传递的编码来判断当前请求的提供服务方法  因为一个接口中可能
			//提供多个方法 必须 根据第一个参数 来判断请求的是哪个方法 这里IBinder.INTERFACE_TRANSACTION
			//是一个标志 用来判断是否需要核对调用者的远程接口名称
			switch (code) {
			// Returns the descriptor so the other side can confirm which interface this binder
			// speaks.
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_queryBinder:
			{
				data.enforceInterface(DESCRIPTOR);
				int requestBinder = data.readInt();
				IBinder result = queryBinder(requestBinder);
				reply.writeNoException();
				// A null result is passed through as a null binder reference.
				reply.writeStrongBinder(result);
				return true;
			}
			}
			// Unmatched codes fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
	}

}
