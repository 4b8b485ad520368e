package br.com.talrezo.posplug.bas;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * Battery level from an ACTION_BATTERY_CHANGED intent.
 */
final class BatteryInfo {

    private BatteryInfo() {
    }

    /**
     * Level in percent (0-100), or -1 for a null intent or one without level and scale.
     */
    static int getBatteryLevel(Intent intent) {
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A scale of 0 is rejected here, which also avoids division by zero.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Level 45 with scale 50 gives 90. Integer division rounds down: 2 of 3 gives 66.
        return level * 100 / scale;
    }
}
