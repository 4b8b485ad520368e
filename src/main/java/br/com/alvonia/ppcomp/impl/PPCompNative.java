/*
 * Loads a native library when the class initialises and declares the JNI methods it must provide,
 * including package-private runLoop.
 */
package br.com.alvonia.ppcomp.impl;

public class PPCompNative {
    static {
        System.loadLibrary("PPCompGPOS720-v1.33");
    }

    public static native void selectLanguage(int index);

    public static native void setPinTimeout(int timeout);

    public static native String getParameter(String parameter);

    public static native String getCTLSVersion();

    static native void runLoop();
}
