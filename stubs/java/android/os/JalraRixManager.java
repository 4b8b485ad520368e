// Stands in for the device ROM's hidden class android.os.JalraRixManager, which DeviceServiceBridge
// reaches by reflection (test class path only: an app must not carry it). The device keeps one set of
// settings, so they are static here: each value is kept under the name of the call that set it.
package android.os;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class JalraRixManager {

    public static final Map<String, Object> settings = new ConcurrentHashMap<>();
    /** Packages installed on the device. */
    public static final Set<String> packages = ConcurrentHashMap.newKeySet();

    public JalraRixManager() {
    }

    public String getCustomerSN() {
        return (String) settings.get("setCustomerSN");
    }

    public void setCustomerSN(String sn) {
        settings.put("setCustomerSN", sn);
    }

    public int setFactoryKey(String key) {
        settings.put("setFactoryKey", key);
        return 0;
    }

    public int setEnhancedKey(String key) {
        settings.put("setEnhancedKey", key);
        return 0;
    }

    public int setCustomerKey(String key) {
        settings.put("setCustomerKey", key);
        return 0;
    }

    public void setPropForControlBackKey(boolean enabled) {
        settings.put("setPropForControlBackKey", enabled);
    }

    public void setPropForControlDoubleHomeKey(boolean enabled) {
        settings.put("setPropForControlDoubleHomeKey", enabled);
    }

    public void setPropForControlHomeKey(boolean enabled) {
        settings.put("setPropForControlHomeKey", enabled);
    }

    public void setPropForControlMenuKey(boolean enabled) {
        settings.put("setPropForControlMenuKey", enabled);
    }

    public void setPropForControlShowRecents(boolean enabled) {
        settings.put("setPropForControlShowRecents", enabled);
    }

    public void setHomeWhiteList(boolean enabled, String list) {
        settings.put("setHomeWhiteList", Arrays.asList(enabled, list));
    }

    public void setStatusbarMode(int mode) {
        settings.put("setStatusbarMode", mode);
    }

    public void setDefaultLauncher(String pkg, String cls) {
        settings.put("setDefaultLauncher", Arrays.asList(pkg, cls));
    }

    public void setAdbMode(int mode) {
        settings.put("setAdbMode", mode);
    }

    /** Removes the package; true when it was installed. */
    public boolean silentUninstall(String pkg) {
        return packages.remove(pkg);
    }
}
