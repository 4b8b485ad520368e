package br.com.alvonia.gedi.impl;

import android.content.Context;

import br.com.alvonia.gedi.CRYPT;
import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.INFO;
import br.com.alvonia.gedi.SYS;

/**
 * The start of the GEDI API: one instance per process. It creates the device service bridge and
 * the module objects, then binds the device services on the worker thread "gedi-bind" (the
 * binding waits for connections that the main looper delivers, so it must not run on the main
 * thread). Until the binding is done, the modules answer with their not-initialized error codes.
 */
public final class GediImpl implements GEDI {

    /**
     * Guarded by the class lock, because getInstance is synchronized.
     */
    private static GediImpl instance;

    private final SMART smart;
    private final MSR msr;
    private final KBD kbd;
    private final CLOCK clock;
    private final INFO info;
    private final CRYPT crypt;
    private final SYS sys;

    private GediImpl(final Context context) {
        final DeviceServiceBridge bridge = new DeviceServiceBridge(context);
        smart = new SmartCardImpl(bridge);
        msr = new MsrImpl(bridge);
        kbd = new KeypadImpl(bridge);
        clock = new RealTimeClock(bridge, context);
        info = new InfoImpl(bridge, context);
        crypt = new CryptImpl(bridge);
        sys = new SysApiImpl(bridge);
        // Started only after every module holds the bridge, so no module is built while binding is
        // already running.
        new Thread(bridge::bindFactoryService, "gedi-bind").start();
    }

    /**
     * Returns the process's GEDI, created on the first call with the application context.
     */
    public static synchronized GEDI getInstance(final Context context) {
        // Later calls ignore their context argument and return the first instance.
        if (instance == null) {
            // The application context is kept rather than the caller's, so a passed Activity is
            // not held for the process lifetime.
            instance = new GediImpl(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public SMART getSMART() {
        return smart;
    }

    @Override
    public MSR getMSR() {
        return msr;
    }

    @Override
    public KBD getKBD() {
        return kbd;
    }

    @Override
    public CLOCK getCLOCK() {
        return clock;
    }

    @Override
    public INFO getINFO() {
        return info;
    }

    @Override
    public CRYPT getCRYPT() {
        return crypt;
    }

    @Override
    public SYS getSYS() {
        return sys;
    }
}
