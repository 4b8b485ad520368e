package jalrarix.sdk4.libbasebinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.base.IBaseService;

/**
 * Thin client over the base service's device functions (clock, ids, tamper, random numbers, PIN
 * entry, data encryption). Each method forwards to IBaseService and returns its status code
 * unchanged; RemoteException propagates to the caller.
 */
public class Core extends BaseBinder {

	private IBaseService baseService = null;

	/**
	 * Same connection as BankCard: getInstance may block until the pool service connects.
	 */
	public Core(Context context) {
		super();
		BaseBinder.getInstance(context);
		baseService = IBaseService.Stub.asInterface(queryBinder(BINDER_NONE));
	}

	public int getDateTime(byte[] dateTime) throws RemoteException {
		return baseService.getDateTime(dateTime);
	}

	public int setDateTime(byte[] dateTime) throws RemoteException {
		return baseService.setDateTime(dateTime);
	}

	public int getSpID(byte[] spid, int[] psize) throws RemoteException {
		return baseService.getSpID(spid, psize);
	}

	public int getTamper(byte[] data, int[] pSize) throws RemoteException {
		return baseService.getTamper(data, pSize);
	}

	public int enableTamper(byte[] out, int[] pOutLen) throws RemoteException {
		return baseService.enableTamper(out, pOutLen);
	}

	public int getDevicesVersion(byte[] firmwareVersion, int[] pLen) throws RemoteException {
		return baseService.getDevicesVersion(firmwareVersion, pLen);
	}

	public int genereateRandomNum(int mSize, byte[] mRandomNum) throws RemoteException {
		return baseService.genereateRandomNum(mSize, mRandomNum);
	}

	public int startPinInput(int secondVerify, String szCardNo, int algorithId, int mode, int keyId, int workkey,
			byte[] pinBlock, int blockSize, byte[] pinpadPower, ICallbackListener cl) throws RemoteException {
		return baseService.startPinInput(secondVerify, szCardNo, algorithId, mode, keyId, workkey, pinBlock,
				blockSize, pinpadPower, cl);
	}

	public int startPinInputForIPEK(int secondVerify, String szCardNo, int algorithId, int mode, int keyId,
			int workkey, byte[] pinBlock, int blockSize, byte[] pinpadPower, ICallbackListener cl)
			throws RemoteException {
		return baseService.startPinInputForIPEK(secondVerify, szCardNo, algorithId, mode, keyId, workkey,
				pinBlock, blockSize, pinpadPower, cl);
	}

	public int dataEnDecryptEx(int mode, int algo, String AA, int arg3, int index, byte[] indata, int indataLen,
			byte[] pIV, int arg8, byte[] outdata, int[] pOutdataLen) throws RemoteException {
		return baseService.dataEnDecryptEx(mode, algo, AA, arg3, index, indata, indataLen, pIV, arg8, outdata,
				pOutdataLen);
	}

	public int dataEnDecryptForIPEK(int mode, int algo, String AA, int arg3, int index, byte[] indata,
			int indataLen, byte[] pIV, int arg8, byte[] outdata, int[] pOutdataLen) throws RemoteException {
		return baseService.dataEnDecryptForIPEK(mode, algo, AA, arg3, index, indata, indataLen, pIV, arg8,
				outdata, pOutdataLen);
	}
}
