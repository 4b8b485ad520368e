package com.bellevan.apiservice.aidl;

/**
 * Entry of the POS device service (all models but F100): one binder per device module, and the
 * client's registration with a token of its own.
 */
interface IServiceManager {
    IBinder getEmv();
    IBinder getDevice();
    IBinder getIcReader();
    IBinder getKeyManager();
    IBinder getLed();
    IBinder getBuzzer();
    IBinder getMagReader();
    IBinder getMemoryCardReader();
    IBinder getNfcReader();
    IBinder getPsamReader();
    IBinder getRtc();
    IBinder getSerialPort();
    IBinder getSystemManager();
    IBinder getPrinter();
    void register(in Bundle param, IBinder token);
}
