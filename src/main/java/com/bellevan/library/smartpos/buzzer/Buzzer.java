package com.bellevan.library.smartpos.buzzer;

import android.content.Context;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.buzzer.IBuzzer;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * Singleton wrapper for the buzzer service. Each call returns the service's result, 21 on the
 * F100, -536674303 when the service or its binder is missing and -536674302 when the remote call
 * fails.
 */
public class Buzzer {
    /**
     * Created once with the first context given, and later calls return it unchanged. getInstance
     * gives null while the service manager check fails, even if an instance exists.
     */
    private static Buzzer instance = null;

    Context context;

    private Buzzer(Context mCtx) {
        this.context = mCtx;
    }

    public static Buzzer getInstance(Context context) {
        synchronized (Buzzer.class) {
            if (!ServiceManager.checkServiceManager(context)) return null;
            if (instance == null)
                instance = new Buzzer(context);
            return instance;
        }
    }

    /**
     * asInterface of a null binder gives null, which the callers report as
     * ERR_SERVICE_NOT_CONNECTED.
     */
    private IBuzzer getBuzzer() throws Exception {
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) return null;
        return IBuzzer.Stub.asInterface(serviceManager.getBuzzer());
    }

    /**
     * 1 lets the device beep (key and card sounds), 0 silences it.
     */
    public int enableBuzzer(int enable) {
        // The model is checked before binding, so the F100 gets ERR_NOT_SUPPORTED even when the
        // service is absent.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) return ErrCode.ERR_NOT_SUPPORTED;
        try {
            IBuzzer buzzer = getBuzzer();
            if (buzzer == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            return buzzer.enableBuzzer(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
    }

    /**
     * Tone of the following beeps, in Hz.
     */
    public int setBuzzerFrequency(int frequency) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) return ErrCode.ERR_NOT_SUPPORTED;
        try {
            IBuzzer buzzer = getBuzzer();
            if (buzzer == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            return buzzer.setBuzzerFrequency(frequency);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
    }

    /**
     * Beeps with the given count and on/off times in milliseconds; the last value goes to the
     * service as given.
     */
    public int beep(int count, int onMs, int offMs, int reserved) {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) return ErrCode.ERR_NOT_SUPPORTED;
        try {
            IBuzzer buzzer = getBuzzer();
            if (buzzer == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            return buzzer.beep(count, onMs, offMs, reserved);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
    }
}
