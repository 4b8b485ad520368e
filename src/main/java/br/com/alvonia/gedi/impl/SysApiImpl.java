/*
 * Implements the SYS operations by delegating to DeviceServiceBridge and turning each outcome into
 * an int status: 0 on success and 11400 on failure, with no exception escaping. The key setters
 * and SilentUninstall succeed only when the bridge reports 0 or true, while the void setters
 * succeed whenever the bridge call returns. Each caught exception is logged with the method name
 * and its stack trace is printed.
 */
package br.com.alvonia.gedi.impl;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.SYS;

class SysApiImpl extends SYS {

    private static final Logger logger = Logger.getLogger(SysApiImpl.class.getName());

    /**
     * Shared bridge; its bindFactoryService must have run before these methods are called, or the
     * manager calls fail and return 11400.
     */
    private DeviceServiceBridge bridge;

    public SysApiImpl(DeviceServiceBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public int SecuritySetup(int i, int modes) {
        return 0;
    }

    @Override
    public int FactoryKeySet(String key) {
        // Starts at the failure code, and only a bridge result of exactly 0 changes it; a result
        // such as 1, or any exception, returns 11400, and only the exception is logged.
        int ret = 11400;
        try {
            if (bridge.setFactoryKey(key) == 0) {
                ret = 0;
            }
        } catch (Exception e) {
            logger.error("[FactoryKeySet] Error={}", e.toString());
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int EnhancedKeySet(String key) {
        // Same rule as FactoryKeySet: only an exact 0 from the bridge gives success.
        int ret = 11400;
        try {
            if (bridge.setEnhancedKey(key) == 0) {
                ret = 0;
            }
        } catch (Exception e) {
            logger.error("[EnhancedKeySet] Error={}", e.toString());
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int CustomerKeySet(String key) {
        // Same rule as FactoryKeySet, applied to the customer key.
        int ret = 11400;
        try {
            if (bridge.setCustomerKey(key) == 0) {
                ret = 0;
            }
        } catch (Exception e) {
            logger.error("[CustomerKeySet] Error={}", e.toString());
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int ADBModeEnable(boolean enabled) {
        try {
            // Inverts the flag into a mode: true becomes mode 0 and false becomes mode 1, so
            // ADBModeEnable(false) calls setAdbMode(1).
            bridge.setAdbMode(enabled ? 0 : 1);
            return 0;
        } catch (Exception e) {
            logger.error("[ADBModeEnable] Error={}", e.toString());
            e.printStackTrace();
        }
        return 11400;
    }

    @Override
    public int ControlHomeKeyEnable(boolean enabled) {
        try {
            // Success here means only that the reflective call returned without throwing; the void
            // manager call gives no result to inspect.
            bridge.setHomeKeyEnabled(enabled);
            return 0;
        } catch (Exception e) {
            logger.error("[ControlHomeKeyEnable] Error={}", e.toString());
            e.printStackTrace();
        }
        return 11400;
    }

    @Override
    public int ControlBackKeyEnable(boolean enabled) {
        try {
            bridge.setBackKeyEnabled(enabled);
            return 0;
        } catch (Exception e) {
            logger.error("[ControlBackKeyEnable] Error={}", e.toString());
            e.printStackTrace();
        }
        return 11400;
    }

    @Override
    public int ControlDoubleHomeKeyEnable(boolean enabled) {
        try {
            bridge.setDoubleHomeKeyEnabled(enabled);
            return 0;
        } catch (Exception e) {
            logger.error("[ControlDoubleHomeKeyEnable] Error={}", e.toString());
            e.printStackTrace();
        }
        return 11400;
    }

    @Override
    public int ControlMenuKeyEnable(boolean enabled) {
        try {
            bridge.setMenuKeyEnabled(enabled);
            return 0;
        } catch (Exception e) {
            logger.error("[ControlMenuKeyEnable] Error={}", e.toString());
            e.printStackTrace();
        }
        return 11400;
    }

    @Override
    public int ControlRecentKeyEnable(boolean enabled) {
        try {
            bridge.setRecentsEnabled(enabled);
            return 0;
        } catch (Exception e) {
            logger.error("[ControlRecentKeyEnable] Error={}", e.toString());
            e.printStackTrace();
        }
        return 11400;
    }

    @Override
    public int StatusBarEnable(boolean enabled) {
        try {
            // Uses the same inversion as ADBModeEnable, with true giving mode 0; the bridge method
            // handles its own exceptions, so this path returns 0 once that call returns.
            bridge.setStatusBarMode(enabled ? 0 : 1);
            return 0;
        } catch (Exception e) {
            logger.error("[StatusBarEnable] Error={}", e.toString());
            e.printStackTrace();
        }
        return 11400;
    }

    @Override
    public int HomeWhiteListSet(boolean enabled, String whiteList) {
        try {
            // A null whiteList is passed through unchanged, and the manager decides what it means.
            bridge.setHomeWhiteList(enabled, whiteList);
            return 0;
        } catch (Exception e) {
            logger.error("[HomeWhiteListSet] Error={}", e.toString());
            e.printStackTrace();
        }
        return 11400;
    }

    @Override
    public int DefaultLauncherSet(String packageName, String className) {
        try {
            bridge.setDefaultLauncher(packageName, className);
            return 0;
        } catch (Exception e) {
            logger.error("[DefaultLauncherSet] Error={}", e.toString());
            e.printStackTrace();
        }
        return 11400;
    }

    @Override
    public int SilentUninstall(String packageName) {
        int ret = 11400;
        try {
            // Only a true result counts as success; false and an exception both return 11400, but
            // only the exception is logged, together with the package name.
            if (bridge.silentUninstall(packageName)) {
                ret = 0;
            }
        } catch (Exception e) {
            logger.error("[SilentUninstall] Package={}; Error={}", packageName, e.toString());
            e.printStackTrace();
        }
        return ret;
    }

}
