// Stands in for the POS device's buzzer (binder IBuzzer): it counts the beeps it sounds while
// enabled and keeps its frequency.
package stubs.device;

import com.bellevan.apiservice.aidl.buzzer.IBuzzer;

public final class DeviceBuzzer extends IBuzzer.Stub {
    public volatile boolean enabled = true;
    public volatile int frequency, beeps;

    @Override
    public int enableBuzzer(int enable) {
        enabled = enable != 0;
        return 0;
    }

    @Override
    public int setBuzzerFrequency(int frequency) {
        this.frequency = frequency;
        return 0;
    }

    @Override
    public synchronized int beep(int count, int onMs, int offMs, int reserved) {
        if (enabled) {
            beeps += count;
        }
        return 0;
    }
}
