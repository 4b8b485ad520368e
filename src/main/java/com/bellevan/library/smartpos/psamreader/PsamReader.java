/*
 * Gives singleton access to a remote PSAM reader service. Each public method checks
 * ServiceManager.getDeviceModel() and hands off to an _F100 variant, which binds through
 * IServiceManagerF100 and IPsamReaderF100, or to an _F200 variant for any other model, which uses
 * IServiceManager and IPsamReader. Every variant follows the same path: validate the output
 * holder, fetch the service manager, wrap its reader binder in a stub, and call the matching
 * remote method. Results from the local AIDL holders are copied into the caller's BytesTypeValue
 * or IntTypeValue only when the remote call returns 0.
 */
package com.bellevan.library.smartpos.psamreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.IServiceManagerF100;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntValue;
import com.bellevan.apiservice.aidl.psamreader.IPsamReader;
import com.bellevan.apiservice.aidl.psamreader.IPsamReaderF100;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntTypeValue;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

public class PsamReader {
	Context context;
	private static PsamReader instance = null;

	private PsamReader(Context mCtx) {
		this.context = mCtx;
	}

	/**
	 * Returns null until ServiceManager.checkServiceManager passes. The first context that
	 * succeeds is kept for the life of the process, and the class lock keeps concurrent callers
	 * from creating two instances.
	 */
	public static PsamReader getInstance(Context context) {
		synchronized (PsamReader.class) {
			if (ServiceManager.checkServiceManager(context) == false) {
				return null;
			}

			if (instance == null) {
				instance = new PsamReader(context);
			}
			return instance;
		}
	}

	/**
	 * The null check on the caller's holder runs before any service lookup, so a null holder gives
	 * ERR_INVALID_PARAMETER even when the service is down. A missing manager or reader gives
	 * ERR_SERVICE_NOT_CONNECTED. A RemoteException is printed and leaves ERR_SDK_REMOTE_EXCEPTION
	 * as the result. The ATR is collected in a fresh BytesValue and copied into atrBytesValue only
	 * on a 0 result, so the caller's holder is untouched on any failure.
	 */
	private int openCard_F200(int cardNo, BytesTypeValue atrBytesValue) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

		BytesValue atrByteValue = new BytesValue();
		if (atrBytesValue == null) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReader iPsamReader = IPsamReader.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.openCard(cardNo, atrByteValue);
			if (iRet == 0) {
				atrBytesValue.setData(atrByteValue.getData());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	/**
	 * Same sequence as openCard_F200, except that the reader is bound through the F100 service
	 * manager and reader interfaces.
	 */
	private int openCard_F100(int cardNo, BytesTypeValue atrBytesValue) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

		BytesValue atrByteValue = new BytesValue();
		if (atrBytesValue == null) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		try {
			IServiceManagerF100 serviceManager = ServiceManager
					.getServiceManagerF100(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReaderF100 iPsamReader = IPsamReaderF100.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.openCard(cardNo, atrByteValue);
			if (iRet == 0) {
				atrBytesValue.setData(atrByteValue.getData());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	// device model 1 is the F100
	public int openCard(int cardNo, BytesTypeValue atrBytesValue) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100)
			return openCard_F100(cardNo, atrBytesValue);
		else {
			return openCard_F200(cardNo, atrBytesValue);
		}
	}
	/**
	 * Takes no output holder, so there is no parameter check. The result is the remote close code,
	 * ERR_SERVICE_NOT_CONNECTED, or ERR_SDK_REMOTE_EXCEPTION after a RemoteException.
	 */
	private int close_F200(int cardNo) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReader iPsamReader = IPsamReader.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.close(cardNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	private int close_F100(int cardNo) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManagerF100 serviceManager = ServiceManager
					.getServiceManagerF100(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReaderF100 iPsamReader = IPsamReaderF100.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.close(cardNo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	/**
	 * Dispatches on the device model in the same way as openCard.
	 */
	public int close(int cardNo) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100)
			return close_F100(cardNo);
		else {
			return close_F200(cardNo);
		}
	}


	/**
	 * Follows the same flow as openCard_F200 but calls reset. On a 0 result it overwrites
	 * atrBytesValue with the ATR returned by the reset, and on any other result it leaves the
	 * holder as it was.
	 */
	private int reset_F200(int cardNo, BytesTypeValue atrBytesValue) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		BytesValue atrByteValue = new BytesValue();
		if (atrBytesValue == null) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReader iPsamReader = IPsamReader.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.reset(cardNo, atrByteValue);
			if (iRet == 0) {
				atrBytesValue.setData(atrByteValue.getData());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	private int reset_F100(int cardNo, BytesTypeValue atrBytesValue) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		BytesValue atrByteValue = new BytesValue();
		if (atrBytesValue == null) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		try {
			IServiceManagerF100 serviceManager = ServiceManager
					.getServiceManagerF100(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReaderF100 iPsamReader = IPsamReaderF100.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.reset(cardNo, atrByteValue);
			if (iRet == 0) {
				atrBytesValue.setData(atrByteValue.getData());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	public int reset(int cardNo, BytesTypeValue atrBytesValue) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100)
			return reset_F100(cardNo, atrBytesValue);
		else {
			return reset_F200(cardNo, atrBytesValue);
		}
	}

	/**
	 * Reads the status into a local IntValue and copies it into resultIntValue only on a 0 result.
	 * A non-zero result leaves the caller's previous value in place, so callers must check the
	 * return code before reading the holder.
	 */
	private int getCardStatus_F200(int cardNo, IntTypeValue resultIntValue) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		IntValue intValue = new IntValue();
		if (resultIntValue == null) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReader iPsamReader = IPsamReader.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.getCardStatus(cardNo, intValue);
			if (iRet == 0) {
				resultIntValue.setData(intValue.getData());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	/**
	 * Mirrors getCardStatus_F200, using the F100 service and reader interfaces.
	 */
	private int getCardStatus_F100(int cardNo, IntTypeValue resultIntValue) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		IntValue intValue = new IntValue();
		if (resultIntValue == null) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		try {
			IServiceManagerF100 serviceManager = ServiceManager
					.getServiceManagerF100(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReaderF100 iPsamReader = IPsamReaderF100.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.getCardStatus(cardNo, intValue);
			if (iRet == 0) {
				resultIntValue.setData(intValue.getData());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	public int getCardStatus(int cardNo, IntTypeValue resultIntValue) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100)
			return getCardStatus_F100(cardNo, resultIntValue);
		else {
			return getCardStatus_F200(cardNo, resultIntValue);
		}
	}

	/**
	 * Unlike the other operations, no holder is copied: apduResponse and apduResponseLen are
	 * handed straight to the remote call. Only these two are null-checked. sendData and dataLen go
	 * to the service unchecked.
	 */
	private int sendApduCustomer_F200(int cardNo, byte[] sendData, int dataLen,
			byte[] apduResponse, int[] apduResponseLen) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

		if ((apduResponse == null) || (apduResponseLen == null))
			return ErrCode.ERR_INVALID_PARAMETER;

		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReader iPsamReader = IPsamReader.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.sendApduCustomer(cardNo, sendData, dataLen,
					apduResponse, apduResponseLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	private int sendApduCustomer_F100(int cardNo, byte[] sendData, int dataLen,
			byte[] apduResponse, int[] apduResponseLen) {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

		if ((apduResponse == null) || (apduResponseLen == null))
			return ErrCode.ERR_INVALID_PARAMETER;

		try {
			IServiceManagerF100 serviceManager = ServiceManager
					.getServiceManagerF100(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			IPsamReaderF100 iPsamReader = IPsamReaderF100.Stub
					.asInterface(serviceManager.getPsamReader());
			if (iPsamReader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			iRet = iPsamReader.sendApduCustomer(cardNo, sendData, dataLen,
					apduResponse, apduResponseLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	/**
	 * Dispatches on the device model. Both paths return ERR_INVALID_PARAMETER when either output
	 * array is null.
	 */
	public int sendApduCustomer(int cardNo, byte[] sendData, int dataLen,
			byte[] apduResponse, int[] apduResponseLen) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100)
			return sendApduCustomer_F100(cardNo, sendData, dataLen, apduResponse, apduResponseLen);
		else {
			return sendApduCustomer_F200(cardNo, sendData, dataLen, apduResponse, apduResponseLen);
		}
	}
}
