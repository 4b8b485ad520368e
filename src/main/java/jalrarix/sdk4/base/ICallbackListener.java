/*
 * Binder callback interface whose single method passes a tag and a command byte array and lets the
 * callee fill two output arrays. The proxy sends only the lengths of dataIn and dataInLen, or -1
 * for null, never their contents. The stub allocates zero-filled arrays of those sizes, calls
 * emvCoreCallback on them, and writes the int result followed by both arrays into the reply. The
 * proxy then copies the reply arrays back into the caller's own arrays, so results reach the
 * caller through the arrays it passed in.
 */
package jalrarix.sdk4.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackListener extends IInterface{

	public abstract int emvCoreCallback(int tag, byte[]commandIn, byte[]dataIn, int[]dataInLen) throws RemoteException;
	
	public static abstract class Stub extends Binder implements ICallbackListener{

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static ICallbackListener asInterface(IBinder obj) {
			
			if(obj == null){
				return null;
			}
			
			IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
			
			if(iInterface != null && iInterface instanceof ICallbackListener){
				return (ICallbackListener) iInterface;
			}else{
				return new CallbackListenerProxy(obj);
			}
	
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		private static final class CallbackListenerProxy implements ICallbackListener{
			
			private IBinder mRemote;

			CallbackListenerProxy(IBinder mRemote) {
				this.mRemote = mRemote;
			}

			@Override
			public final IBinder asBinder() {
				return mRemote;
			}

			@Override
			public final int emvCoreCallback(
					int tag, byte[]commandIn, byte[]dataIn, int[]dataInLen) throws RemoteException{
				//传递和返回的数据
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(tag);
					_data.writeByteArray(commandIn);
					
					if(dataIn == null)
					{
						// -1 marks a null array so the stub passes null on; a length of 0 would
						// instead give an empty array.
						_data.writeInt(-1);
					}
					else
					{
						_data.writeInt(dataIn.length);
					}
					
					if(dataInLen == null)
					{
						_data.writeInt(-1);
					}
					else
					{
						_data.writeInt(dataInLen.length);
					}
					
					mRemote.transact(Stub.TRANSACTION_emvCoreCallback, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
					// readByteArray copies into the existing array, which only works when lengths
					// match; the length sent earlier ensures that, e.g. a 16-byte dataIn comes
					// back holding the 16 bytes the callee wrote.
					_reply.readByteArray(dataIn);
					_reply.readIntArray(dataInLen);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _result;
			}
		}
		
		public static final String DESCRIPTOR = "jalrarix.sdk4.base.ICallbackListener";
		static final int TRANSACTION_emvCoreCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
		
		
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
			case TRANSACTION_emvCoreCallback:
			{
				data.enforceInterface(DESCRIPTOR);
				int tag = data.readInt();
				// commandIn is the only array whose contents actually arrive; a null array written
				// by the proxy reads back as null.
				byte[] commandIn = data.createByteArray();
				byte[] dataIn = null;
				int[] dataInLen = null;
				
				int tmpInt = data.readInt(); 
				// Any negative length, not just -1, becomes null.
				if(tmpInt < 0)
				{
					dataIn = null;
				}
				else
				{
					// Example: a length of 8 gives eight zero bytes for the implementation to
					// fill.
					dataIn = new byte[tmpInt];
				}
				
				tmpInt = data.readInt();
				if(tmpInt < 0)
				{
					dataInLen = null;
				}
				else
				{
					dataInLen = new int[tmpInt];
				}
				
				int result = emvCoreCallback(tag, commandIn, dataIn, dataInLen);
				reply.writeNoException();
				reply.writeInt(result);
				// Arrays follow the result in the order the proxy reads them: dataIn, then
				// dataInLen.
				reply.writeByteArray(dataIn);
				reply.writeIntArray(dataInLen);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}
		
	}

}
