/*
 * Robolectric tests that drive the GEDI facade from GediImpl.getInstance against the stub device
 * service. Each test primes the stub (card, swipe, processor id, flags) and then checks the return
 * codes and outputs of the smart card, stripe, keypad, clock, info, random and system calls. The
 * shared out buffer and the one-element len array take each call's response bytes and length, so
 * each check reads out only up to len[0]. Nonzero codes such as 11300 or 10901 are the results the
 * implementation returns for each failing case.
 */
package br.com.alvonia.gedi.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.JalraRixManager;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HexFormat;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.INFO;
import br.com.alvonia.gedi.KBDData;
import br.com.alvonia.gedi.SYS;
import stubs.gedi.BaseService;
import stubs.gedi.GediDevice;

@RunWith(RobolectricTestRunner.class)
public class GediTest {
    /**
     * Upper case, so formatted bytes compare directly with the ATR and response strings written in
     * upper case.
     */
    private static final HexFormat HEX = HexFormat.of().withUpperCase();
    private static final String ATR = "3B0200FF";
    private final BaseService device = GediDevice.base;
    private final Application app = RuntimeEnvironment.getApplication();
    private GEDI gedi;
    /**
     * Reused by every call and overwritten each time, so a response must be checked before the
     * next call.
     */
    private final byte[] out = new byte[256];
    private final int[] len = new int[1];

    /**
     * The stub is installed before getInstance, and awaitBinding blocks until the binding
     * completes before any test body runs.
     */
    @Before
    public void start() throws InterruptedException {
        GediDevice.install(app);
        gedi = GediImpl.getInstance(app);
        GediDevice.awaitBinding();
    }

    /**
     * Slot 0; the length is the hex length halved, so "0084000008" (10 characters) sends 5 bytes.
     */
    private int apdu(GEDI.SMART smart, String cmd) {
        return smart.SendAPDU(0, HEX.parseHex(cmd), cmd.length() / 2, out, len);
    }

    @Test
    public void smartCard() {
        // The card answers only the mapped command, and its reply ends with status 9000.
        device.insertCard(HEX.parseHex(ATR), Map.of("0084000008", "01020304050607089000"));
        GEDI.SMART smart = gedi.getSMART();
        assertEquals(0, smart.ResetEMV(0, 0, out, len, new int[1]));
        assertEquals(ATR, HEX.formatHex(out, 0, len[0]));
        assertEquals(0, apdu(smart, "0084000008"));
        assertEquals("01020304050607089000", HEX.formatHex(out, 0, len[0]));
        int[] status = new int[1];
        assertEquals(0, smart.Status(0, status));
        assertEquals(1, status[0]);
        assertEquals(0, smart.PowerOff(0));
        // After PowerOff the same APDU is refused with 11300.
        assertEquals(11300, apdu(smart, "0084000008"));
        device.removeCard();
        // With the card removed, Status still returns 0 but reports 0 instead of 1, and a reset
        // gives 11301.
        assertEquals(0, smart.Status(0, status));
        assertEquals(0, status[0]);
        assertEquals(11301, smart.ResetEMV(0, 0, out, len, new int[1]));
    }

    @Test
    public void sendApduNeedsResetAndFetchesResponseOn62xx() {
        device.insertCard(HEX.parseHex(ATR), Map.of("00B2010C00", "6283", "00C0000000", "AABB9000"));
        // The process's SMART has been reset by other tests: a fresh one over a bound bridge
        DeviceServiceBridge bridge = new DeviceServiceBridge(app);
        bridge.bindFactoryService();
        GEDI.SMART fresh = new SmartCardImpl(bridge);
        // Without a prior ResetEMV on this instance, SendAPDU returns 11314.
        assertEquals(11314, apdu(fresh, "00B2010C00"));
        assertEquals(0, fresh.ResetEMV(0, 0, out, len, new int[1]));
        // The card answers 6283, so a GET RESPONSE (00C0000000) is sent; the output is its data
        // AABB followed by the first status 6283, not 9000.
        assertEquals(0, apdu(fresh, "00B2010C00"));
        assertEquals("AABB6283", HEX.formatHex(out, 0, len[0]));
    }

    /**
     * Tracks 1 to 3 each pair a buffer with a one-element length array.
     */
    private int read(byte[][] t, int[][] l) {
        return gedi.getMSR().Read(t[0], l[0], t[1], l[1], t[2], l[2]);
    }

    @Test
    public void magneticStripe() {
        device.swipe("B41^DOE".getBytes(), "41=25".getBytes(), new byte[0]);
        byte[][] t = new byte[3][64];
        int[][] l = new int[3][1];
        assertEquals(0, read(t, l));
        assertEquals("B41^DOE", new String(t[0], 0, l[0][0]));
        assertEquals("41=25", new String(t[1], 0, l[1][0]));
        // An empty track 3 gives length 0 while Read still returns 0.
        assertEquals(0, l[2][0]);
        assertEquals(0, gedi.getMSR().LastErrorGet(l[0], l[1], l[2]));
        assertArrayEquals(new int[][] {{0}, {0}, {0}}, l);
        // track 1 does not fit the caller's buffer
        device.swipe("B41^DOE".getBytes(), "41=25".getBytes(), new byte[0]);
        // The 7-byte track 1 does not fit a 4-byte buffer, so Read returns 10901.
        assertEquals(10901, read(new byte[][] {new byte[4], new byte[64], new byte[64]}, l));
    }

    @Test
    public void failedSwipeGives10900() {
        device.swipe(new byte[0], new byte[0], new byte[0]);
        int[][] l = new int[3][1];
        // All three tracks empty gives 10900, and LastErrorGet then reports 2 for each track.
        assertEquals(10900, read(new byte[3][64], l));
        gedi.getMSR().LastErrorGet(l[0], l[1], l[2]);
        assertArrayEquals(new int[][] {{2}, {2}, {2}}, l);
    }

    @Test
    public void keypad() throws Exception {
        KBDData keypad = new KBDData();
        // Every public KBDData field gets a Button, so attachButtons receives a full set.
        for (Field f : KBDData.class.getFields()) {
            f.set(keypad, new Button(app));
        }
        GEDI.KBD kbd = gedi.getKBD();
        kbd.attachButtons(keypad);
        int[] key = new int[1];
        keypad.btn7.performClick();
        assertEquals(0, kbd.Get(key, 1000, false));
        // btn7 is read as key code 113, btnConfirm as 120, and btn1 with a 50 ms timeout as 1.
        assertEquals(113, key[0]);
        keypad.btnConfirm.performClick();
        kbd.Get(key, 1000, false);
        assertEquals(120, key[0]);
        keypad.btn1.performClick();
        assertEquals(0, kbd.Get(key, 50, true));
        assertEquals(1, key[0]);
    }

    @Test
    public void clock() throws Exception {
        GEDI.CLOCK clock = gedi.getCLOCK();
        // Year 24, month 3, day 15, 09:30:00, day of week 5; the seconds are not checked below.
        assertEquals(0, clock.RTCFSet((byte) 24, (byte) 3, (byte) 15, (byte) 9, (byte) 30, (byte) 0, (byte) 5));
        GEDI.CLOCK.St_RTC device = clock.RTCFGet();
        assertArrayEquals(new byte[] {24, 3, 15, 9, 30, 5}, new byte[] {device.bYear, device.bMonth, device.bDay,
                device.bHour, device.bMinute, device.bDoW});
        // RTCGet follows the system clock: year minus 2000, month 1-based, and Calendar's day of
        // week minus 1.
        GEDI.CLOCK.St_RTC system = clock.RTCGet();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) - 2000, system.bYear);
        assertEquals(now.get(Calendar.MONTH) + 1, system.bMonth);
        assertEquals(now.get(Calendar.DAY_OF_WEEK) - 1, system.bDoW);
    }

    @Test
    public void info() throws Exception {
        device.processorId = new byte[] {0x12, 0x34, (byte) 0xAB};
        device.firmwareVersion = "FW 1.2";
        device.tamperFlags = 0;
        INFO info = gedi.getINFO();
        assertEquals(0, info.ControlNumberSet(INFO.CONTROL_NUMBER.SN, "GP0123".getBytes()));
        assertEquals("GP0123", info.SerialNumberGet());
        // The three processor-id bytes are left-padded with zeros to 32 hex characters.
        assertEquals("000000000000000000000000001234AB", info.ProcessorIDGet());
        byte[] fw = new byte[16];
        assertEquals(0, info.FirmwareVersionGet(fw));
        // trim drops the unused zero bytes of the 16-byte buffer.
        assertEquals("FW 1.2", new String(fw).trim());
        assertFalse(info.TamperStatusGet());
        // Flag 0x04 makes the status report tampering.
        device.tamperFlags = 0x04;
        assertTrue(info.TamperStatusGet());
    }

    @Test
    public void sealAndChassisAreNotSupported() {
        INFO info = gedi.getINFO();
        for (INFO.CONTROL_NUMBER n : new INFO.CONTROL_NUMBER[] {INFO.CONTROL_NUMBER.SEAL, INFO.CONTROL_NUMBER.CHASSIS}) {
            // Both get and set return 11 for SEAL and CHASSIS, whatever the buffer size.
            assertEquals(11, info.ControlNumberGet(n, new byte[17]));
            assertEquals(11, info.ControlNumberSet(n, new byte[1]));
        }
    }

    @Test
    public void randomNumbers() {
        byte[] random = new byte[16];
        assertEquals(0, gedi.getCRYPT().RNG(random));
        // Only checks that the 16 bytes are not all zero.
        assertFalse(Arrays.equals(new byte[16], random));
    }

    @Test
    public void systemSettings() {
        SYS sys = gedi.getSYS();
        // The package is registered in the stub so that the first uninstall finds it.
        JalraRixManager.packages.add("com.example.old");
        assertEquals(0, sys.FactoryKeySet("0123"));
        // Each setting is recorded under the name of the manager method that set it.
        assertEquals("0123", JalraRixManager.settings.get("setFactoryKey"));
        assertEquals(0, sys.ControlHomeKeyEnable(false));
        assertEquals(false, JalraRixManager.settings.get("setPropForControlHomeKey"));
        assertEquals(0, sys.HomeWhiteListSet(false, "com.acme.kiosk"));
        assertEquals(Arrays.asList(false, "com.acme.kiosk"), JalraRixManager.settings.get("setHomeWhiteList"));
        assertEquals(0, sys.SilentUninstall("com.example.old"));
        // A second uninstall of the same package returns 11400.
        assertEquals(11400, sys.SilentUninstall("com.example.old"));
    }
}
