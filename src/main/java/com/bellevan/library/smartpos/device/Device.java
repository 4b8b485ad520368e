package com.bellevan.library.smartpos.device;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.device.IDevice;
import com.bellevan.library.smartpos.emv.Emv;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.icreader.IcReader;
import com.bellevan.library.smartpos.magreader.MagReader;
import com.bellevan.library.smartpos.nfcreader.NfcReader;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

import java.util.Map;

/**
 * Singleton wrapper for the device information service. The getters return null on the F100,
 * when the service or its binder is missing, or when the remote call fails.
 */
public class Device {
    /**
     * Holds the first context given; later getInstance calls return the same object with that
     * context.
     */
    private static Device instance = null;

    Context context;

    private Device(Context mCtx) {
        this.context = mCtx;
    }

    public static Device getInstance(Context context) {
        synchronized (Device.class) {
            if (!ServiceManager.checkServiceManager(context)) return null;
            if (instance == null)
                instance = new Device(context);
            return instance;
        }
    }

    /**
     * The F100 check is here, so on that model every getter returns null without contacting the
     * service. asInterface of a null binder gives null, which callers treat as no service.
     */
    private IDevice getDevice() throws RemoteException {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) return null;
        IServiceManager serviceManager = ServiceManager.getServiceManager(context);
        if (serviceManager == null) return null;
        return IDevice.Stub.asInterface(serviceManager.getDevice());
    }

    /**
     * The customer serial number; a failed remote call is left to the caller.
     */
    public String getCustomerSN() throws RemoteException {
        // Null here covers both the F100 and a missing service.
        IDevice device = getDevice();
        if (device == null) return null;
        return device.getCustomerSN();
    }

    public String getHardwareVersion() {
        try {
            IDevice device = getDevice();
            if (device == null) return null;
            return device.getHardwareVersion();
        } catch (RemoteException e) {
            // Only RemoteException is caught; any other runtime exception reaches the caller.
            e.printStackTrace();
        }
        return null;
    }

    public String getSecureFirmwareVersion() {
        try {
            IDevice device = getDevice();
            if (device == null) return null;
            return device.getSecureFirmwareVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Kernel name ("EMV", "PayPass", "PayWave", "ExpressPay", "D-PAS/ZIP", "pure", ...) to its
     * version.
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getEMVKernelNameVersion() {
        try {
            IDevice device = getDevice();
            if (device == null) return null;
            // The cast is unchecked: a map whose entries are not Strings fails only when an entry
            // is read as one.
            return (Map<String, String>) device.getEMVKernelNameVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * System module name (e.g. "F20-PCD-SW") to its version.
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getSystemModulesVersion() {
        try {
            IDevice device = getDevice();
            if (device == null) return null;
            return (Map<String, String>) device.getSystemModulesVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the contactless field strength; returns the service's result, 21 on the F100,
     * -536674303 without the service and -536674302 when the remote call fails.
     */
    public int setNfcFieldIntensity(int type, int level) {
        // Checked before getDevice, so the F100 gets ERR_NOT_SUPPORTED. Without this check,
        // getDevice's null would report ERR_SERVICE_NOT_CONNECTED.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) return ErrCode.ERR_NOT_SUPPORTED;
        try {
            IDevice device = getDevice();
            if (device == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            return device.setNfcFieldIntensity(type, level);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
    }

    /**
     * Cancels what is under way on the device: the waits of the IC, contactless and magnetic
     * readers, and the EMV transaction. A module whose service is not bound is skipped.
     */
    public void cancelOperation() {
        // The three readers are cancelled first, and the EMV transaction is stopped last.
        IcReader icReader = IcReader.getInstance(context);
        if (icReader != null) icReader.cancel();
        NfcReader nfcReader = NfcReader.getInstance(context);
        if (nfcReader != null) nfcReader.cancel();
        MagReader magReader = MagReader.getInstance(context);
        if (magReader != null) magReader.cancel();
        Emv emv = Emv.getInstance(context);
        if (emv != null) emv.stopEMV();
    }
}
