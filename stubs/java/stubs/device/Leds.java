// Stands in for the POS device's LEDs (binder ILED): it keeps which are lit, one bit each (red 1,
// yellow 2, green 4, blue 8).
package stubs.device;

import com.bellevan.apiservice.aidl.led.ILED;

public final class Leds extends ILED.Stub {
    public volatile int lit;

    @Override
    public int ledControl(int mask) {
        lit = mask;
        return 0;
    }
}
