// Stands in for the POS device's identity (binder IDevice): serial numbers, versions, the EMV kernel
// and system module versions by name, and the contactless field strength, as the host sets them.
package stubs.device;

import java.util.HashMap;
import java.util.Map;

import com.bellevan.apiservice.aidl.device.IDevice;

public final class DeviceInfo extends IDevice.Stub {
    /** The SDK takes characters 7-14 of the serial and gpos720 characters 7-26 of the firmware version. */
    public volatile String serialNumber = "F200SN-00012345", customerSN = "", hardwareVersion = "",
            secureFirmwareVersion = "SECFW--0000000000000000000000";
    /** Kernel and module versions by the names gpos720's Info reads, each "" until the host sets it. */
    public final Map<String, String> kernels = new HashMap<>(), modules = new HashMap<>();

    {
        for (String kernel : new String[] {"EMV", "EntryPoint", "PayPass", "PayWave", "ExpressPay", "D-PAS/ZIP",
                "pure", "qUICS"}) {
            kernels.put(kernel, "");
        }
        modules.put("F20-PCD-SW", "");
    }
    /** Field strength by type. */
    public final Map<Integer, Integer> nfcField = new HashMap<>();

    @Override public String getSerialNumber() { return serialNumber; }
    @Override public String getCustomerSN() { return customerSN; }
    @Override public String getHardwareVersion() { return hardwareVersion; }
    @Override public String getSecureFirmwareVersion() { return secureFirmwareVersion; }
    @Override public Map getEMVKernelNameVersion() { return new HashMap<>(kernels); }
    @Override public Map getSystemModulesVersion() { return new HashMap<>(modules); }

    @Override
    public int setCustomerSN(String serialNum) {
        customerSN = serialNum;
        return 0;
    }

    @Override
    public synchronized int setNfcFieldIntensity(int type, int level) {
        nfcField.put(type, level);
        return 0;
    }

    // The calls the SDK does not make answer plainly.
    @Override public String getBootloaderVersion() { return null; }
    @Override public String getPosServerVersion() { return null; }
    @Override public String getCustomerName() { return null; }
}
