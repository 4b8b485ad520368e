/*
 * Drives PinPadActivity against the stub EMV kernel. The test binds the device, installs a
 * recording pinpad interface and sets up the PIN settings and a key the way PinPlug does. It then
 * launches the screen with a prompt and turns simulated touches into kernel input, checking what
 * the interface was told. The Display inner class records only PIN-capture notifications, each as
 * the message and digit count, so the whole list can be compared as one string. The test ends by
 * stopping the pinpad and destroying the activity, then checks that PinInput has dropped its
 * reference.
 */
package br.com.talrezo.gpos720;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.talrezo.alvonia.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.LedsContactless;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.Menu;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.NotificacaoCapturaPin;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TipoNotificacao;

import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.pin.PinSeting;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.device.EmvKernel;
import stubs.device.PosDevice;

@RunWith(RobolectricTestRunner.class)
public class PinPadActivityTest {

    /**
     * Filled in call order by Display.notificacaoCapturaPin, with one entry per PIN-capture
     * notification, e.g. "SENHA: 1".
     */
    private final List<String> shown = new ArrayList<>();

    @Test
    public void showsPromptAndTurnsKeyTouchesIntoDigits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Content.setAppContext(app);
        PosDevice.bind(app);
        EmvKernel device = PosDevice.service.emv;
        device.typedPin = ""; // nothing typed: the entry waits for touches
        ServiceManager.bindPosServer(app, new DeviceConnectCallback(DeviceManager.getInstance()));
        shadowOf(Looper.getMainLooper()).idle();
        // Ready is expected only after the idle above has let the main looper run the connection
        // callback.
        assertTrue(DeviceManager.getInstance().ready);
        UI.getInstance().pinpad = new Display();
        // as PinPlug.getPIN does before it starts the screen, with a PIN key (type 4, index 1) in PinPlug's key group
        PinSeting pinSetting = DeviceManager.getInstance().getPinSetting();
        pinSetting.setOnlinePinKeyType(4);
        pinSetting.setOnlinePinKeyIndex(1);
        pinSetting.setPan("4111111111111111");
        PinPlug.pinPadStarted = true;
        // The first two arguments repeat the key type 4 and index 1 set above, with an all-zero
        // 16-byte key, so the PIN entry finds a key in that slot.
        DeviceManager.getInstance().getKeyManager().loadSymKey(4, 1, 2, 0, new byte[16], 16, new BytesTypeValue());

        ActivityController<PinPadActivity> controller = Robolectric.buildActivity(PinPadActivity.class,
                new Intent(app, PinPadActivity.class).putExtra("Text", "SENHA:")).setup();
        // Lets work that the activity posted during setup run before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        PinPadActivity activity = controller.get();
        assertEquals("SENHA:", ((TextView) activity.findViewById(R.id.pin_text)).getText().toString());
        assertSame(activity, PinInput.activityRef.get());

        // the keys got their digits from PinInput's listener; a touch on a key becomes a PIN digit
        Button seven = activity.findViewById(R.id.pin_key_7);
        assertEquals("7", seven.getText().toString());
        int[] at = new int[2];
        seven.getLocationOnScreen(at);
        // Passes the screen point at the centre of key 7 (its on-screen origin plus half its width
        // and height) to the stub kernel. The kernel returns true for this digit key and false for
        // the OK key below.
        assertTrue(device.touch(at[0] + seven.getWidth() / 2, at[1] + seven.getHeight() / 2));
        View ok = activity.findViewById(R.id.pin_key_ok);
        ok.getLocationOnScreen(at);
        assertFalse(device.touch(at[0] + 1, at[1] + 1));
        // One digit has been entered, so the single recorded notification is the prompt followed
        // by count 1.
        assertEquals("[SENHA: 1]", shown.toString());

        // the screen closes when PinPlug ends the capture, and gives PinInput back its keypad (none)
        PinPlug.stopPinPad();
        // Advances the main looper's clock by 200 ms so that any posted or delayed close work runs
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // The reference is expected to be null only after the full pause, stop and destroy
        // sequence.
        assertNull(PinInput.activityRef);
    }

    /**
     * Only the PIN-capture callback records anything; the other callbacks stay empty because the
     * test checks no notifications, menus or LEDs.
     */
    private final class Display implements InterfaceUsuarioPinpad {
        @Override
        public void mensagemNotificacao(String mensagem, TipoNotificacao tipoNotificacao) {
        }

        @Override
        public void notificacaoCapturaPin(NotificacaoCapturaPin n) {
            shown.add(n.obtemMensagemCapturaPin() + " " + n.obtemQuantidadeDigitosPin());
        }

        @Override
        public void menu(Menu menu) {
        }

        @Override
        public void ledsProcessamentoContactless(LedsContactless leds) {
        }
    }
}
