package com.bellevan.apiservice.aidl.device;

/**
 * Device information, as IDeviceF100 gives it on the F100, plus the kernel and module versions
 * (maps of name to version) and the contactless field strength.
 */
interface IDevice {
    String getBootloaderVersion();
    String getHardwareVersion();
    String getSerialNumber();
    String getSecureFirmwareVersion();
    String getPosServerVersion();
    String getCustomerSN();
    int setCustomerSN(String serialNum);
    String getCustomerName();
    Map getEMVKernelNameVersion();
    Map getSystemModulesVersion();
    int setNfcFieldIntensity(int type, int level);
}
