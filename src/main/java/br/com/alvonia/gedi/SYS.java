package br.com.alvonia.gedi;

/**
 * System settings of the device. Each call returns 0 on success, otherwise an error code.
 */
public abstract class SYS {

    /**
     * Returns the usual result code; the meaning of i is not defined here.
     */
    public abstract int SecuritySetup(int i, int modes);

    public abstract int FactoryKeySet(String key);

    public abstract int EnhancedKeySet(String key);

    public abstract int CustomerKeySet(String key);

    /**
     * The Enable calls set a state rather than toggling it: true enables, false disables.
     */
    public abstract int ADBModeEnable(boolean enabled);

    public abstract int ControlHomeKeyEnable(boolean enabled);

    public abstract int ControlBackKeyEnable(boolean enabled);

    public abstract int ControlDoubleHomeKeyEnable(boolean enabled);

    public abstract int ControlMenuKeyEnable(boolean enabled);

    public abstract int ControlRecentKeyEnable(boolean enabled);

    public abstract int StatusBarEnable(boolean enabled);

    public abstract int HomeWhiteListSet(boolean enabled, String whiteList);

    /**
     * The launcher is named by both package and class name.
     */
    public abstract int DefaultLauncherSet(String packageName, String className);

    public abstract int SilentUninstall(String packageName);
}
