/*
 * Checks that binding the device service through ServiceManager, with a DeviceConnectCallback
 * wrapping the DeviceManager singleton, makes the manager ready. It unbinds first and clears
 * ready, so a binding left by an earlier test cannot pass it. It then binds to the stub device
 * with a debug flag set. Finally it checks for a fresh client, the stored log flag and the live
 * device handle.
 */
package br.com.talrezo.gpos720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.IBinder;
import android.os.Looper;

import com.bellevan.library.smartpos.servicemanager.ServiceManager;
import com.bellevan.library.smartpos.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.device.PosDevice;
import stubs.device.PosService;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    @Test
    public void bindingTheDeviceServiceMakesTheManagerReady() {
        Application app = RuntimeEnvironment.getApplication();
        Content.setAppContext(app);
        PosService device = PosDevice.service;
        DeviceManager manager = DeviceManager.getInstance();
        ServiceManager.unbindPosServer();
        shadowOf(Looper.getMainLooper()).idle(); // the disconnection
        manager.ready = false;
        // Holds the newest registered client, or null when none, so the later assertNotSame proves
        // that a new registration happened.
        IBinder lastClient = device.clients.isEmpty() ? null : device.clients.get(device.clients.size() - 1);
        device.emv.debugFlag = 3;
        PosDevice.register(app);
        ServiceManager.bindPosServer(app, new DeviceConnectCallback(manager));
        PosDevice.idleUntil(() -> manager.ready);
        // The stub service is static, so the flag is put back for later tests.
        device.emv.debugFlag = 0;
        // the service took the SDK's registration and gave it the device's debug flag
        assertNotSame(lastClient, device.clients.get(device.clients.size() - 1));
        assertEquals(3, SpUtil.getLogFlagInt(app, 0));
        // the handles the callback filled reach the device
        device.device.hardwareVersion = "HW 2.1";
        assertEquals("HW 2.1", manager.getDevice().getHardwareVersion());
    }
}
