/*
 * Robolectric tests feed host input into the static User module and read it back through its POS_
 * calls, checking key translation, queue order, one-shot touch coordinates, display size and beep
 * results.
 */
package br.com.talrezo.user.posplug;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    @Test
    public void keysAndTouchesReachTheEngine() {
        User.iniciaModuloUser(new DisplayPresenter() { }, RuntimeEnvironment.getApplication());
        // With nothing informed yet, POS_iTestKey yields -214, the same value seen again once all
        // queued keys are read.
        assertEquals(-214, User.POS_iTestKey());

        // Each pair holds an informed code and its expected read; 202 reads as 0 and 0x35 passes
        // through unchanged.
        int[][] keys = {{200, -210}, {201, -215}, {202, 0}, {203, -202}, {0x35, 0x35}};
        for (int[] k : keys) {
            User.informaTecla(k[0]);
            assertEquals(k[1], User.POS_iTestKey());
        }
        assertEquals(-214, User.POS_iTestKey());
        User.informaTecla(0x31);
        User.informaTecla(0x32);
        // Keys come back in the order they were informed.
        assertEquals(0x31, User.POS_iTestKey());
        assertEquals(0x32, User.POS_iTestKey());

        User.informaEventoTouch(new TouchEvent(120, 340));
        // A touch queues 0x15E; each coordinate can be read once, then reads as -1.
        assertEquals(0x15E, User.POS_iTestKey());
        assertEquals(-214, User.POS_iTestKey());
        assertEquals(120, User.POS_iGetTouchX());
        assertEquals(340, User.POS_iGetTouchY());
        assertEquals(-1, User.POS_iGetTouchX());
        assertEquals(-1, User.POS_iGetTouchY());
    }

    @Test
    public void displaySizeComesFromTheHostAndBeepModesAreChecked() {
        User.iniciaModuloUser(new DisplayPresenter() { }, RuntimeEnvironment.getApplication());
        User.informaDisplayParms(new DisplayParams(480, 800));
        assertEquals(480, User.POS_iGetDspWidth());
        assertEquals(800, User.POS_iGetDspHeight());
        // Mode 3 is refused with -8, while mode 1 returns 0.
        assertEquals(-8, User.POS_iBeep(3));
        assertEquals(0, User.POS_iBeep(1));
    }
}
