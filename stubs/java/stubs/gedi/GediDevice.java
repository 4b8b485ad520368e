// Stands in for the device's side of binding (its package manager and activity manager): registers the
// stand-in base pool, key-manager pool and FactoryService with Robolectric's shadows, so the intents that
// BaseBinder, KeyManagerBaseBinder and DeviceServiceBridge use resolve and bind to them.
package stubs.gedi;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import org.robolectric.shadows.ShadowApplication;

public final class GediDevice {
    /** One device per process, as the GEDI start keeps one instance per process. */
    public static final BaseService base = new BaseService();
    public static final KeyManagerService keyManager = new KeyManagerService();
    public static final FactoryService factory = new FactoryService(keyManager);

    private GediDevice() {
    }

    public static void install(Application app) {
        ShadowApplication shadow = shadowOf(app);
        bind(shadow, new Intent("jalrarix.sdk4.base.service.BinderPoolService").setPackage("jalrarix.sdk4.base"),
                base.pool);
        bind(shadow, new Intent("jalrarix.sdk4.keymanager.service.BinderPoolService")
                .setPackage("jalrarix.sdk4.keymanager"), keyManager.pool);
        String action = "br.com.alvonia.service.FactoryService";
        ComponentName component = new ComponentName("br.com.alvonia.service", action);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(action));
        bind(shadow, new Intent(action).setComponent(component), factory);
    }

    private static void bind(ShadowApplication shadow, Intent intent, IBinder binder) {
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : new ComponentName(intent.getPackage(), intent.getAction());
        shadow.setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
    }

    /**
     * Runs the main looper, which delivers the service connections, until the GEDI start's binding
     * thread "gedi-bind" has finished and the modules have opened the chip and stripe readers. Call
     * it on the main (test) thread.
     */
    public static void awaitBinding() throws InterruptedException {
        do {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        } while (!base.openedOnce(1) || !base.openedOnce(4) || Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("gedi-bind")));
        shadowOf(getMainLooper()).idle();
    }
}
