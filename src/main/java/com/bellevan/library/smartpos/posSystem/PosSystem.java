/*
 * Exposes one system-level call through a lazily created singleton that forwards to the remote
 * system manager reached through ServiceManager. Callers get the instance from getInstance, which
 * returns null whenever the service manager check fails.
 */
package com.bellevan.library.smartpos.posSystem;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.systemmanager.ISystemManager;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

public class PosSystem {
	Context context;
	private static PosSystem instance = null;

	private PosSystem(Context mCtx) {
		this.context = mCtx;
	}

	/**
	 * Locks on the class so that concurrent first calls build only one instance. The context from
	 * the first successful call is kept, and contexts passed later are ignored.
	 */
	public static PosSystem getInstance(Context context) {
		synchronized (PosSystem.class) {
			if (ServiceManager.checkServiceManager(context) == false) {
				return null;
			}

			if (instance == null) {
				instance = new PosSystem(context);
			}
			return instance;
		}
	}

	

	public int enableTurningOffScreen(boolean isOpen,int time)
	{
		// device model 1 (F100) does not support this
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100)
			return ErrCode.ERR_NOT_SUPPORTED;
		int iRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			ISystemManager iSystemManager = ISystemManager.Stub
					.asInterface(serviceManager.getSystemManager());
			// When isOpen is true, time is ignored and 0 is sent. Otherwise time is passed through
			// unchanged. A RemoteException leaves the preset ERR_SDK_REMOTE_EXCEPTION as the
			// result.
			if (isOpen)
			{
				iRet = iSystemManager.setPowerKeyDisabled(0);
			}
			else {
				iRet = iSystemManager.setPowerKeyDisabled(time);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return iRet;
	}

}
