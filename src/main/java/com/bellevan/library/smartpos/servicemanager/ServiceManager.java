/*
 * Holds the process-wide connection to the POS API service in static fields: the cached device
 * model, the bound proxy, the last context given and the connect callback. getServiceManager and
 * getServiceManagerF100 start a bind when no proxy is cached, but the proxy is stored only later,
 * when serviceConnection.onServiceConnected runs, and getDeviceModel decides which field it fills.
 * Connection success or failure is reported to the optional callback and by a broadcast.
 * unbindPosServer and onServiceDisconnected clear the proxies, so the next lookup binds again.
 */
package com.bellevan.library.smartpos.servicemanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.IServiceManagerF100;
import com.bellevan.library.smartpos.emv.Emv;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.util.LogUtil;
import com.bellevan.library.smartpos.util.SpUtil;

import java.lang.reflect.Method;

/**
 * service管理类，内部使用，API提供者使用
 */
public class ServiceManager {
    /**
     * At most one of these two proxies is filled per connection, chosen by getDeviceModel.
     */
    private static IServiceManager iServiceManager = null;
    private static IServiceManagerF100 iServiceManagerF100 = null;
    /**
     * The last context handed to any method; it is used for broadcasts and for unbinding.
     */
    private static Context aCtx;
    private static OnServiceConnectCallback mOnServiceConnectCallback;

    /**
     * OR-ed with each bindService result, so it stays true after any successful bind until
     * unbindPosServer resets it.
     */
    private static boolean mIsBound = false;

    public static final int DEVICE_MODE_UNKOWN = -1;
    public static final int DEVICE_MODE_F100 = 1;
    public static final int DEVICE_MODE_F200 = 0;
    public static final int DEVICE_MODE_F600_300 = 2;
    /**
     * Computed on the first getDeviceModel call and never reset, so later calls return the cached
     * value.
     */
    private static int mDeviceModel = DEVICE_MODE_UNKOWN;

    public static int getDeviceModel() {
        if (mDeviceModel == DEVICE_MODE_UNKOWN) {
            // A match on ro.hardware decides F100 before the model name is read.
            if ("mt6761".equals(getSystemProperty("ro.hardware", ""))) {
                mDeviceModel = ServiceManager.DEVICE_MODE_F100;
            } else {
                String model = getSystemModel();
                // Any model not recognized, including one that cannot be read, falls through to
                // F200; for example "F300" yields DEVICE_MODE_F600_300, which is 2.
                if (model.equals("F100") || Build.MODEL.equals("full_k61v1_32_bsp_1g")) {
                    mDeviceModel = ServiceManager.DEVICE_MODE_F100;
                } else if (model.equals("F300") || model.equals("F600")) {
                    mDeviceModel = ServiceManager.DEVICE_MODE_F600_300;
                } else {
                    mDeviceModel = ServiceManager.DEVICE_MODE_F200;
                }
            }
        }
        return mDeviceModel;
    }

    public static String getSystemModel() {
        String model = null;
        try {
            // The hidden android.os.SystemProperties.get(String) is reached through reflection.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // The vendor key is tried first, then ro.product.model; empty results and reflection
            // failures both fall back to Build.MODEL.
            model = (String) method.invoke(null, "ro.ft.product.model");
            if (!TextUtils.isEmpty(model)){
                return model;
            }

            model = (String) method.invoke(null, "ro.product.model");
            if (!TextUtils.isEmpty(model)) {
                return model;
            }
        } catch (Exception e) {
            Log.e("SDK", "getSystemProperty: Unable to read system properties");
        }

        return Build.MODEL;
    }

    private static String getSystemProperty(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(null, key);
            // A null or empty property value is replaced by defValue, as is any reflection
            // failure.
            if (TextUtils.isEmpty(value)) {
                value = defValue;
            }
        } catch (Exception e) {
            LogUtil.e("SDK", "getSystemProperty: Unable to read system properties");
        }
        return value;
    }

    public static IServiceManager getServiceManager(Context ctx) {
        synchronized (ServiceManager.class) {
            // Each call overwrites the stored context, even when a proxy is already cached.
            aCtx = ctx;
            // Binding is asynchronous and the proxy is assigned only in onServiceConnected, so the
            // call that triggers a bind returns null. On the main thread the callback cannot run
            // until this call has returned.
            if (iServiceManager == null) {
                bindPosServer(aCtx);
            }
            return iServiceManager;
        }
    }

    public static IServiceManagerF100 getServiceManagerF100(Context ctx) {
        synchronized (ServiceManager.class) {
            aCtx = ctx;
            if (iServiceManagerF100 == null) {
                // This starts the same bind as the non-F100 path; the result lands in this field
                // only if getDeviceModel reports F100.
                bindPosServer(aCtx);
            }
            return iServiceManagerF100;
        }
    }

    public static boolean checkServiceManager(Context ctx) {
        if (getDeviceModel() == DEVICE_MODE_F100) {
            // Returns true only when a proxy is already cached; otherwise it starts a bind and
            // returns false.
            return !(getServiceManagerF100(ctx) == null);
        } else {
            return !(getServiceManager(ctx) == null);
        }
    }

    public ServiceManager(Context ctx) {
        aCtx = ctx;
    }

    public static void bindPosServer(Context ctx) {
        Intent intent = new Intent();
        intent.setAction("com.pos.aidl.remote.service");
        intent.setPackage("com.bellevan.apiservice");
        aCtx = ctx;
        // Binding through the application context ties the connection to the process rather than
        // to the caller's component.
        mIsBound |= ctx.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 连接到service
     *
     * @param ctx
     */
    public static void bindPosServer(Context ctx, OnServiceConnectCallback onServiceConnectCallback) {
        // The new callback replaces any earlier one, which is no longer notified.
        mOnServiceConnectCallback = onServiceConnectCallback;

        if (getDeviceModel() == DEVICE_MODE_F100) {
            // When a proxy is already cached, onSuccess is called right away, and a bind is still
            // requested below.
            if (iServiceManagerF100 != null) {
                if (mOnServiceConnectCallback != null) {
                    mOnServiceConnectCallback.onSuccess();
                }
            }
        } else {
            if (iServiceManager != null) {
                if (mOnServiceConnectCallback != null) {
                    mOnServiceConnectCallback.onSuccess();
                }
            }
        }

        Intent intent = new Intent();
        intent.setAction("com.pos.aidl.remote.service");
        intent.setPackage("com.bellevan.apiservice");
        aCtx = ctx;
        mIsBound |= ctx.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * 关闭解绑service
     */
    public static void unbindPosServer() {
        // Does nothing if no bind has stored a context or the connection is not currently bound.
        if (aCtx == null || !mIsBound){
            return;
        }
        // Clearing the proxies here means the next getServiceManager call binds again; Android
        // does not call onServiceDisconnected for an explicit unbind.
        mIsBound = false;
        iServiceManager = null;
        iServiceManagerF100 = null;
        mOnServiceConnectCallback = null;
        aCtx.getApplicationContext().unbindService(serviceConnection);
    }


    /**
     * 监听连接service
     */
    private static ServiceConnection serviceConnection = new ServiceConnection() {
        public final void onServiceConnected(ComponentName componentName, IBinder binder) {
            try {
                if (getDeviceModel() == DEVICE_MODE_F100) {
                    // asInterface returns null only for a null binder.
                    iServiceManagerF100 = IServiceManagerF100.Stub.asInterface(binder);
                    if (iServiceManagerF100 == null) {
                        if (mOnServiceConnectCallback != null) {
                            mOnServiceConnectCallback.onFail(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                        }

                        Intent intent = new Intent();
                        intent.setAction("com.bellevan.library.smartpos.binding.fail");
                        aCtx.sendBroadcast(intent);
                    } else {
                        Binder token = new Binder();
                        // register is called with a new Binder token before success is reported.
                        // If it throws, the proxy stays assigned, but the catch at the end skips
                        // both the callback and the broadcast.
                        iServiceManagerF100.register(null, token);

                        if (mOnServiceConnectCallback != null) {
                            mOnServiceConnectCallback.onSuccess();
                        }

                        Intent intent = new Intent();
                        intent.setAction("com.bellevan.library.smartpos.binding.success");
                        aCtx.sendBroadcast(intent);
                    }
                } else {
                    iServiceManager = IServiceManager.Stub.asInterface(binder);
                    if (iServiceManager == null) {
                        if (mOnServiceConnectCallback != null) {
                            mOnServiceConnectCallback.onFail(ErrCode.ERR_SERVICE_NOT_CONNECTED);
                        }

                        Intent intent = new Intent();
                        intent.setAction("com.bellevan.library.smartpos.binding.fail");
                        aCtx.sendBroadcast(intent);
                    } else {
                        Binder token = new Binder();
                        iServiceManager.register(null, token);

                        if ((mOnServiceConnectCallback != null)) {
                            // This step runs only when a callback is set: the value returned by
                            // emv.switchDebug(-1) is saved with SpUtil.setLogFlagInt before
                            // onSuccess.
                            if (aCtx != null) {
                                Emv emv = Emv.getInstance(aCtx);
                                if (emv != null) {
                                    SpUtil.setLogFlagInt(aCtx, emv.switchDebug(-1));
                                }
                            }
                            mOnServiceConnectCallback.onSuccess();
                        }

                        Intent intent = new Intent();
                        intent.setAction("com.bellevan.library.smartpos.binding.success");
                        // The success broadcast is sent whether or not a callback is registered.
                        aCtx.sendBroadcast(intent);
                    }
                }

                LogUtil.e("FTSDK", "posserver is connected!!!!!!!!!!!!!!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void onServiceDisconnected(ComponentName componentname) {
            // mIsBound is left true, so unbindPosServer still unbinds, and the next lookup sees
            // null proxies and binds again.
            iServiceManager = null;
            iServiceManagerF100 = null;
            mOnServiceConnectCallback = null;
            LogUtil.e("FTSDK", "posserver is Disconnected!!!!!!!!!!!!!!");
        }
    };
}
