// Stands in for the POS device's system manager (binder ISystemManager): it keeps the power key
// setting, 0 when the key may turn the screen off, else the time it is disabled for.
package stubs.device;

import com.bellevan.apiservice.aidl.systemmanager.ISystemManager;

public final class PowerKey extends ISystemManager.Stub {
    public volatile int disabledFor;

    @Override
    public int setPowerKeyDisabled(int time) {
        disabledFor = time;
        return 0;
    }
}
