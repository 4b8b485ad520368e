// Stands in for the device's side of binding (its activity manager): registers the stand-in POS
// device service with Robolectric's shadows for the intent the SDK binds (action
// com.pos.aidl.remote.service, package com.bellevan.apiservice), and waits for the SDK's bind.
package stubs.device;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import com.bellevan.library.smartpos.servicemanager.OnServiceConnectCallback;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

public final class PosDevice {
    /** One device per process, as the SDK keeps one service connection per process. */
    public static final PosService service = new PosService();

    private PosDevice() {
    }

    public static void register(Context context) {
        Intent intent = new Intent("com.pos.aidl.remote.service").setPackage("com.bellevan.apiservice");
        shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.bellevan.apiservice", "com.bellevan.apiservice.PosService"), service);
    }

    /** Registers the service and binds it through ServiceManager.bindPosServer until it reports success. */
    public static void bind(Context context) {
        register(context);
        AtomicBoolean bound = new AtomicBoolean();
        ServiceManager.bindPosServer(context, new OnServiceConnectCallback() {
            @Override
            public void onSuccess() {
                bound.set(true);
            }

            @Override
            public void onFail(int error) {
                throw new AssertionError("bind failed: " + error);
            }
        });
        idleUntil(bound::get);
    }

    /** Runs the main looper, which delivers service connections, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("the device service did not connect");
            }
            shadowOf(getMainLooper()).idle();
        }
    }
}
