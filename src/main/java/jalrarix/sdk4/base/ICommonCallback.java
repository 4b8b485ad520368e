/*
 * Binder interface with one call, CommonCallback, that sends an int message id and returns an int.
 * asInterface gives the in-process stub directly or wraps a remote binder in a proxy. The proxy
 * writes the descriptor token and the id, performs a blocking transact with
 * TRANSACTION_CommonCallback, and reads the int that the stub's onTransact writes after running
 * the implementation.
 */
package jalrarix.sdk4.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommonCallback extends IInterface{

	public abstract int CommonCallback(int msgid) throws RemoteException;
	
	public static abstract class Stub extends Binder implements ICommonCallback{

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static ICommonCallback asInterface(IBinder obj) {
			
			if(obj == null){
				return null;
			}
			
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			
			if(iInterface != null && iInterface instanceof ICommonCallback){
				return (ICommonCallback) iInterface;
			}else{
				return new CommonCallbackProxy(obj);
			}
			
			
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		private static final class CommonCallbackProxy implements ICommonCallback{
			
			private IBinder mRemote;

			CommonCallbackProxy(IBinder mRemote) {
				this.mRemote = mRemote;
			}

			@Override
			public final IBinder asBinder() {
				return mRemote;
			}

			@Override
			public final int CommonCallback(int msgid) throws RemoteException{
				//传递和返回的数据
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// Holds 0 only until the reply is read; an exception from readException skips the
				// return entirely.
				int _result = 0;
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(msgid);
					mRemote.transact(Stub.TRANSACTION_CommonCallback, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
		}
		
		public static final String DESCRIPTOR = "jalrarix.sdk4.base.ICommonCallback";
		/**
		 * Proxy and stub must agree on this code for the call to reach CommonCallback.
		 */
		static final int TRANSACTION_CommonCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
		
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			//   这个方法用来根据调用者的传递的编码来判断当前请求的提供服务方法  因为一个接口中可能
			//提供多个方法 必须 根据第一个参数 来判断请求的是哪个方法 这里IBinder.INTERFACE_TRANSACTION
			//是一个标志 用来判断是否需要核对调用者的远程接口名称
			switch (code) {
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_CommonCallback:
			{
				// Rejects parcels whose leading token is not this interface's descriptor.
				data.enforceInterface(DESCRIPTOR);
				int msgid = data.readInt();
				int result = CommonCallback(msgid);
				// The no-exception marker comes first so the proxy's readException succeeds before
				// it reads the result.
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			}
			// Other codes go to Binder's default handler.
			return super.onTransact(code, data, reply, flags);
		}
		
	}

}
