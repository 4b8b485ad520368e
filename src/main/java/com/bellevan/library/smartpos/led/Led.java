/*
 * Drives the terminal's four indicator LEDs by packing their on/off flags into one bitmask sent to
 * the remote LED service. getInstance hands out a single shared Led, and ledStatus rejects the
 * F100 model, looks up the LED binder on every call, and returns the service's result or an error
 * code.
 */
package com.bellevan.library.smartpos.led;

import android.content.Context;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.led.ILED;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

public class Led {
    private static Led instance = null;

    Context context;
    /**
     * Each colour owns one bit: red 1, yellow 2, green 4, blue 8.
     */
    private static final int LED_RED = 0x1;
    private static final int LED_YELLOW = 0x1 << 1;
    private static final int LED_GREEN = 0x1 << 2;
    private static final int LED_BLUE = 0x1 << 3;

    private Led(Context mCtx) {
        this.context = mCtx;
    }

    public static Led getInstance(Context context) {
        synchronized (Led.class) {
            // Returns null whenever the check fails, even after an instance exists; the first
            // caller's context is the one kept.
            if (!ServiceManager.checkServiceManager(context)) return null;
            if (instance == null)
                instance = new Led(context);
            return instance;
        }
    }

    /**
     * Example: red and green true, others false, sends 1|4 = 5; all false sends 0.
     */
    public int ledStatus(boolean red_led, boolean yellow_led, boolean green_led, boolean blue_led) {
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        int brightStatus = 0;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            ILED iled = ILED.Stub.asInterface(serviceManager.getLed());
            if (iled == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL

            if (red_led) {
                brightStatus |= LED_RED;
            }
            if (yellow_led) {
                brightStatus |= LED_YELLOW;
            }
            if (green_led) {
                brightStatus |= LED_GREEN;
            }
            if (blue_led) {
                brightStatus |= LED_BLUE;
            }
            return iled.ledControl(brightStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when a call threw; any exception type maps to this code.
        return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
    }

}
