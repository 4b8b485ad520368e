/*
 * Stores an integer debug-log flag in a private SharedPreferences file, where 1 or 3 means logging
 * on and any other value means off. setLogFlagInt saves the flag and sets LogUtil.DEBUG at once,
 * and getLogStatus reads it back, treating a missing entry as 0, so off.
 */
package com.bellevan.library.smartpos.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static final String DEBUG_LOG_FLAG = "DEBUG_FLAG_NAME";

    public static boolean getLogStatus(Context context) {
        int flag = getLogFlagInt(context, 0);

        if (flag == 1 || flag == 3)
            return true;

        return false;
    }

    public static synchronized void setLogFlagInt(Context context, int flagValue) {
        if (flagValue == 1 || flagValue == 3)
            LogUtil.DEBUG = true;
        else
            LogUtil.DEBUG = false;

        SharedPreferences sp = context.getSharedPreferences(DEBUG_LOG_FLAG,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("flag", flagValue);
        // commit() writes synchronously before returning, and its boolean success result is
        // ignored.
        ed.commit();
    }

    public static int getLogFlagInt(Context context, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(DEBUG_LOG_FLAG,
                Context.MODE_PRIVATE);
        return sp.getInt("flag", defaultValue);
    }

}
