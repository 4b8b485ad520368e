package com.bellevan.apiservice.aidl;

/**
 * Entry of the POS device service on the F100 model.
 */
interface IServiceManagerF100 {
    IBinder getPrinter();
    IBinder getPsamReader();
    IBinder getSystemInsider();
    void register(in Bundle param, IBinder token);
}
