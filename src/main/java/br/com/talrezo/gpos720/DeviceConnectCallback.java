/*
 * Once the device service connection succeeds, this callback calls each lazy getter on the owning
 * DeviceManager and stores the result in the matching field, then sets ready. A failed connection
 * only clears ready and leaves any cached handles in place.
 */
package br.com.talrezo.gpos720;

import com.bellevan.library.smartpos.servicemanager.OnServiceConnectCallback;

final class DeviceConnectCallback implements OnServiceConnectCallback {

    final DeviceManager owner;


    DeviceConnectCallback( DeviceManager owner ) {
        this.owner = owner;
    }


    @Override
    public final void onSuccess() {
        owner.emv = owner.getEmv();
        owner.keyManager = owner.getKeyManager();
        owner.icReader = owner.getIcReader();
        owner.nfcReader = owner.getNfcReader();
        owner.magReader = owner.getMagReader();
        owner.psamReader = owner.getPsamReader();
        owner.pinSetting = owner.getPinSetting();
        owner.device = owner.getDevice();
        owner.posSystem = owner.getPosSystem();
        owner.led = owner.getLed();
        owner.buzzer = owner.getBuzzer();
        owner.rtc = owner.getRtc();
        // ready is set only after all twelve handle assignments above.
        owner.ready = true;
    }


    @Override
    public final void onFail( int code ) {
        owner.ready = false;
    }
}
