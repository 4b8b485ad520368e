/*
 * Holds one process-wide set of device-library handles. Each getter builds its handle on first use
 * from the application context, caches it in a package-visible field and returns that field on
 * later calls. DeviceConnectCallback fills every field through these same getters and sets ready.
 * PinSeting is the one handle built directly instead of through a library getInstance, and it
 * depends on the cached Emv.
 */
package br.com.talrezo.gpos720;

import com.bellevan.library.smartpos.buzzer.Buzzer;
import com.bellevan.library.smartpos.device.Device;
import com.bellevan.library.smartpos.emv.Emv;
import com.bellevan.library.smartpos.icreader.IcReader;
import com.bellevan.library.smartpos.keymanager.KeyManager;
import com.bellevan.library.smartpos.led.Led;
import com.bellevan.library.smartpos.magreader.MagReader;
import com.bellevan.library.smartpos.nfcreader.NfcReader;
import com.bellevan.library.smartpos.pin.PinSeting;
import com.bellevan.library.smartpos.posSystem.PosSystem;
import com.bellevan.library.smartpos.psamreader.PsamReader;
import com.bellevan.library.smartpos.rtc.RTC;

public class DeviceManager {

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static DeviceManager instance;

    Emv emv=null;

    KeyManager keyManager = null;

    IcReader icReader = null;

    NfcReader nfcReader = null;

    MagReader magReader = null;

    PsamReader psamReader = null;

    PinSeting pinSetting = null;

    Device device = null;

    PosSystem posSystem = null;

    Led led = null;

    Buzzer buzzer = null;

    RTC rtc = null;

    /**
     * False until DeviceConnectCallback reports a successful connection; reset to false by a
     * failed one.
     */
    boolean ready;

    private DeviceManager() {}


    /**
     * The outer check skips the lock once the manager exists. The inner check stops two threads
     * that both saw null from each building a manager.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each getter below follows the same pattern: a null field triggers creation, and any non-null
     * value is returned as cached.
     */
    public final Emv getEmv() {
        if ( emv == null ) {
            emv = Emv.getInstance( Content.getAppContext() );
        }
        return emv;
    }


    public final KeyManager getKeyManager() {
        if ( keyManager == null ) {
            keyManager = KeyManager.getInstance( Content.getAppContext() );
        }
        return keyManager;
    }


    public final IcReader getIcReader() {
        if ( icReader == null ) {
            icReader = IcReader.getInstance( Content.getAppContext() );
        }
        return icReader;
    }


    public final NfcReader getNfcReader() {
        if ( nfcReader == null ) {
            nfcReader = NfcReader.getInstance( Content.getAppContext() );
        }
        return nfcReader;
    }


    public final MagReader getMagReader() {
        if (magReader == null) {
            magReader = MagReader.getInstance( Content.getAppContext() );
        }
        return magReader;
    }


    public final PsamReader getPsamReader() {
        if (psamReader == null) {
            psamReader = PsamReader.getInstance( Content.getAppContext() );
        }
        return psamReader;
    }


    /**
     * PinSeting is built around the Emv handle, so Emv must be cached first.
     */
    public final PinSeting getPinSetting() {
        if (pinSetting == null) {
            // Caches the key manager before the PinSeting exists; the return value is not used.
            getKeyManager();
            // Called for its side effect of filling the emv field, which the next line reads
            // directly.
            getEmv();
            pinSetting = new PinSeting( Content.getAppContext(), emv );
        }
        return pinSetting;
    }


    public final Device getDevice() {
        if (device == null) {
            device = Device.getInstance( Content.getAppContext() );
        }
        return device;
    }


    public final PosSystem getPosSystem() {
        if (posSystem == null) {
            posSystem = PosSystem.getInstance( Content.getAppContext() );
        }
        return posSystem;
    }


    public final Led getLed() {
        if (led == null) {
            led = Led.getInstance( Content.getAppContext() );
        }
        return led;
    }


    public final Buzzer getBuzzer() {
        if (buzzer == null) {
            buzzer = Buzzer.getInstance( Content.getAppContext() );
        }
        return buzzer;
    }


    public final RTC getRtc() {
        if (rtc == null) {
            rtc = RTC.getInstance( Content.getAppContext() );
        }
        return rtc;
    }


    /**
     * getDevice creates and caches the Device if needed, so device is the same object that was
     * just checked against null.
     */
    public final void cancelOperation() {
        if (getDevice() != null) {
            device.cancelOperation();
        }
    }
}
