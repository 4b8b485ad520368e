// Stands in for an EMV chip card as the POS device's EMV kernel reads it: its applications (AID,
// label and data elements such as 5A, 57, 5F24, 5F34, 8E, 9F26, 9F27) and its offline PIN with the
// PIN try counter (9F17).
package stubs.device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EmvCard {
    /** One application: its AID (hex), label and data elements (tag to value, both hex). */
    public static final class App {
        public final String aid, label;
        public final Map<String, String> data = new LinkedHashMap<>();

        App(String aid, String label) {
            this.aid = aid.toUpperCase();
            this.label = label;
        }

        public App put(String tag, String value) {
            data.put(tag.toUpperCase(), value.toUpperCase());
            return this;
        }
    }

    public final List<App> apps = new ArrayList<>();
    private final String pin;
    private final int pinTryLimit;
    private int pinTries;

    public EmvCard(String pin, int pinTryLimit) {
        this.pin = pin;
        this.pinTryLimit = pinTries = pinTryLimit;
    }

    public App app(String aid, String label) {
        App app = new App(aid, label);
        apps.add(app);
        return app;
    }

    synchronized int pinTries() {
        return pinTries;
    }

    /** VERIFY: 9000 and the counter back to its limit, 63Cx with x tries left, or 6983 once blocked. */
    synchronized byte[] verify(String typed) {
        if (pinTries == 0) {
            return new byte[] {0x69, (byte) 0x83};
        }
        if (pin.equals(typed)) {
            pinTries = pinTryLimit;
            return new byte[] {(byte) 0x90, 0x00};
        }
        return new byte[] {0x63, (byte) (0xC0 | --pinTries)};
    }
}
