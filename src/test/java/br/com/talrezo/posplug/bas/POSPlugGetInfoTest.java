/*
 * Checks the battery and serial queries of POSPlugGetInfo under Robolectric. Each test first calls
 * initGetInfoModule with the application. Values are then read by numeric item code through
 * getInfoInt, getInfoLong and getInfoString. Battery values come from the sticky
 * ACTION_BATTERY_CHANGED broadcast, and the serial depends on the READ_PHONE_STATE permission.
 */
package br.com.talrezo.posplug.bas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class POSPlugGetInfoTest {

    @Test
    public void batteryLevelAndChargeBits() {
        Application app = RuntimeEnvironment.getApplication();
        POSPlugGetInfo.initGetInfoModule(app, null);
        // no battery broadcast yet
        assertEquals(-1, POSPlugGetInfo.getInfoInt(48));

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        // Level 30 on scale 200 gives 30 * 100 / 200 = 15.
        assertEquals(15, POSPlugGetInfo.getInfoInt(48));
        // The charging status with USB power is expected as the three flags combined, 0x34.
        assertEquals(0x20 | 0x10 | 0x04, POSPlugGetInfo.getInfoLong(22));
        assertEquals(-9, POSPlugGetInfo.getInfoInt(49));
    }

    @Test
    public void serialNeedsThePhoneStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        POSPlugGetInfo.initGetInfoModule(app, null);
        // Without READ_PHONE_STATE the serial query returns null instead of throwing.
        assertNull(POSPlugGetInfo.getInfoString(1));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Once the permission is granted, the value matches Build.getSerial() directly.
        assertEquals(android.os.Build.getSerial(), POSPlugGetInfo.getInfoString(1));
    }
}
