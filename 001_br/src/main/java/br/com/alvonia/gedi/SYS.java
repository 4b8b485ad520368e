package br.com.alvonia.gedi;

/**
 * System settings of the device. Each call returns 0 on success, otherwise an error code.
 */
public abstract class SYS {

    public abstract int SecuritySetup(int i, int modes);

    public abstract int FactoryKeySet(String key);

    public abstract int EnhancedKeySet(String key);

    public abstract int CustomerKeySet(String key);

    public abstract int ADBModeEnable(boolean b);

    public abstract int ControlHomeKeyEnable(boolean b);

    public abstract int ControlBackKeyEnable(boolean b);

    public abstract int ControlDoubleHomeKeyEnable(boolean b);

    public abstract int ControlMenuKeyEnable(boolean b);

    public abstract int ControlRecentKeyEnable(boolean b);

    public abstract int StatusBarEnable(boolean b);

    public abstract int HomeWhiteListSet(boolean b, String s);

    public abstract int DefaultLauncherSet(String s, String s1);

    public abstract int SilentUninstall(String s);
}
