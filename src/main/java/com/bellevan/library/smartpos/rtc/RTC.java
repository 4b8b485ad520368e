/*
 * Reads and writes the real-time clock through a remote IRTC service, behind the same
 * context-checked singleton used by the other device classes. Both operations return early when
 * the device model is DEVICE_MODE_F100. Dates leave getRTCDateTime as the text
 * BytesUtils.bytesToString makes from a 7-byte buffer, and they enter setRTCDateTime as a
 * 14-character hex string packed into 7 bytes.
 */
package com.bellevan.library.smartpos.rtc;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.rtc.IRTC;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;
import com.bellevan.library.smartpos.util.BytesUtils;

/**
 * F100 没有RTC模块
 */
public class RTC {
	Context context;
	private static RTC instance = null;

	private RTC(Context mCtx) {
		this.context = mCtx;
	}

	public static RTC getInstance(Context context) {
		synchronized (RTC.class) {
			if (ServiceManager.checkServiceManager(context) == false) {
				return null;
			}

			if (instance == null) {
				instance = new RTC(context);
			}
			return instance;
		}
	}

	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Uppercases the input, then packs each pair of characters into one byte, with the first
	 * character as the high nibble. For example, "1a2B" becomes "1A2B" and then the bytes 0x1A and
	 * 0x2B. A 14-character string therefore yields 7 bytes, the same length as the buffer
	 * getRTCDateTime reads into.
	 */
	private static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals(""))
			return null;

		hexString = hexString.toUpperCase();
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * Returns null instead of an error code in every failure case: the F100 model, no service
	 * manager, no RTC binder, a non-zero remote result, or a RemoteException.
	 */
	public String getRTCDateTime() {
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		// device model 1 is the F100
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100)
			return null;
		byte[] timeBCDByte = new byte[7];

		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				return null;
			}
			IRTC iRTC = IRTC.Stub.asInterface(serviceManager.getRtc());
			if (iRTC == null) {
				return null;
			}
			iRet = iRTC.getRTCDateTime(timeBCDByte);
			if (iRet != 0) {
				return null;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}

		return BytesUtils.bytesToString(timeBCDByte);
	}

	/**
	 * The 14-character length check runs only after the service and binder lookups succeed, so a
	 * missing service is reported ahead of a bad argument.
	 */
	public int setRTCDateTime(String datetime) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100)
			return ErrCode.ERR_NOT_SUPPORTED;
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				return -536674302;
			}
			IRTC iRTC = IRTC.Stub.asInterface(serviceManager.getRtc());
			if (iRTC == null) {
				return -536674302;
			}

			if (datetime.length() != 14) {
				return ErrCode.ERR_INVALID_PARAMETER;
			}
			iRet = iRTC.setRTCDateTime(hexStringToBytes(datetime));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}
}
