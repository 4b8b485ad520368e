package br.com.talrezo.gpos720;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context that the plugs and DeviceManager use; set it before their first use.
 */
public final class Content {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private Content() {
    }

    public static void setAppContext(Context context) {
        // The application context is stored instead of the one passed, so an activity given here
        // is not held.
        appContext = context.getApplicationContext();
    }

    /**
     * Null until setAppContext is called.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
