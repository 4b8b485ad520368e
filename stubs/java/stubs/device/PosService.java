// Stands in for the POS device service (action com.pos.aidl.remote.service, package
// com.bellevan.apiservice; binder IServiceManager): it hands out one stand-in binder per device module
// and keeps the token of each client that registers.
package stubs.device;

import android.os.Bundle;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bellevan.apiservice.aidl.IServiceManager;

public final class PosService extends IServiceManager.Stub {
    public final KeyStore keyManager = new KeyStore();
    public final DeviceInfo device = new DeviceInfo();
    public final ChipReader icReader = new ChipReader();
    public final Leds led = new Leds();
    public final DeviceBuzzer buzzer = new DeviceBuzzer();
    public final StripeReader magReader = new StripeReader();
    public final EmvKernel emv = new EmvKernel(keyManager, magReader);
    public final MemoryCard memoryCard = new MemoryCard();
    public final ContactlessReader nfcReader = new ContactlessReader();
    public final SamReader psamReader = new SamReader();
    public final Clock rtc = new Clock();
    public final SerialLoop serialPort = new SerialLoop();
    public final PowerKey systemManager = new PowerKey();
    public final PaperPrinter printer = new PaperPrinter();
    public final List<IBinder> clients = new CopyOnWriteArrayList<>();

    @Override public IBinder getEmv() { return emv; }
    @Override public IBinder getDevice() { return device; }
    @Override public IBinder getIcReader() { return icReader; }
    @Override public IBinder getKeyManager() { return keyManager; }
    @Override public IBinder getLed() { return led; }
    @Override public IBinder getBuzzer() { return buzzer; }
    @Override public IBinder getMagReader() { return magReader; }
    @Override public IBinder getMemoryCardReader() { return memoryCard; }
    @Override public IBinder getNfcReader() { return nfcReader; }
    @Override public IBinder getPsamReader() { return psamReader; }
    @Override public IBinder getRtc() { return rtc; }
    @Override public IBinder getSerialPort() { return serialPort; }
    @Override public IBinder getSystemManager() { return systemManager; }
    @Override public IBinder getPrinter() { return printer; }

    @Override
    public void register(Bundle param, IBinder token) {
        clients.add(token);
    }
}
