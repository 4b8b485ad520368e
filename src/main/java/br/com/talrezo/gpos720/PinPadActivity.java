package br.com.talrezo.gpos720;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;

import java.lang.ref.WeakReference;

/**
 * PIN entry screen that PinPlug.getPIN starts (extra "Text", the prompt) when no virtual keypad is
 * bound. Its buttons go to the device's PIN entry the way PinPlug hands over a bound keypad; the
 * screen closes once PinPlug reports that the capture has ended.
 */
public class PinPadActivity extends Activity {

    private static final PPLogger log = new PPLogger(PinPadActivity.class.getSimpleName());

    private static final int[] DIGIT_IDS = {
            R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2, R.id.pin_key_3, R.id.pin_key_4,
            R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7, R.id.pin_key_8, R.id.pin_key_9};

    /**
     * The keypad of PinPlug.setVirtualKeyboard: this screen takes over PinInput.activityRef while it
     * runs and gives PinInput that keypad's binding back when it closes.
     */
    private static TecladoPINVirtual boundKeypad;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Checks every 100 ms. It stops rescheduling only by finishing, and onDestroy removes any run
     * still pending.
     */
    private final Runnable watchCapture = new Runnable() {
        @Override
        public void run() {
            if (PinPlug.isPinPadStarted()) {
                handler.postDelayed(this, 100);
            } else {
                finish();
            }
        }
    };

    /**
     * Holds the keypad from setVirtualKeyboard so that onDestroy can hand it back to PinInput.
     */
    static void bindKeypad(TecladoPINVirtual keypad) {
        boundKeypad = keypad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinpad);

        // Null when the intent has no "Text" extra. It is shown and passed to PinInput as is.
        final String text = getIntent().getStringExtra("Text");
        ((TextView) findViewById(R.id.pin_text)).setText(text);

        // PinInput's listener writes each key's digit through this activity
        PinInput.activityRef = new WeakReference<Activity>(this);
        final PinInput pinInput = new PinInput(text);

        // Index i holds the button for digit i, because DIGIT_IDS lists digits 0 to 9 in order.
        final Button[] buttons = new Button[DIGIT_IDS.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (Button) findViewById(DIGIT_IDS[i]);
        }
        final View keyboardView = findViewById(R.id.pin_keyboard);

        pinInput.pinSetting.setButtonNum(buttons);
        pinInput.pinSetting.setButtonOK(findViewById(R.id.pin_key_ok));
        pinInput.pinSetting.setButtonCancel(findViewById(R.id.pin_key_cancel));
        pinInput.pinSetting.setButtonDel(findViewById(R.id.pin_key_clear));
        pinInput.pinSetting.setButtonKeyboard(keyboardView);

        // The PIN entry reads the buttons' screen coordinates, which are valid only after layout
        keyboardView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so that later layout passes do not start a second PIN
                        // entry.
                        keyboardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        log.trace("startPinInput");
                        pinInput.startPinInput();
                        handler.post(watchCapture);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the polling so it cannot call finish on a destroyed screen.
        handler.removeCallbacks(watchCapture);
        // Passes null when no keypad was ever bound.
        PinInput.bindKeypad(boundKeypad);
        super.onDestroy();
    }
}
