/*
 * Turns on-screen keypad clicks into key codes that a polling Get call reads. attachButtons gives
 * each of the thirteen buttons in KBDData a click listener that writes that button's code into
 * pendingKey. Get waits in 50 ms steps for that field to leave 1, hands the code out and sets it
 * back to 1. Get sleeps while it waits, so calling it on the thread that delivers clicks would
 * keep any key from arriving before the timeout.
 */
package br.com.alvonia.gedi.impl;

import android.view.View;

import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.KBDData;

final class KeypadImpl implements GEDI.KBD {

    // Device service bridge
    private DeviceServiceBridge bridge;

    /**
     * Instantiates a new Keypad Manager.
     * @param bridge    Device service bridge
     */
    public KeypadImpl(final DeviceServiceBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Last pressed key, 1 when no key is pending
     */
    int pendingKey = 1;

    /**
     * Keypad buttons
     */
    private KBDData keypad;

    /**
     * Keyboard callbacks
     */
    IGediKBDCallbacks callbacks;

    /**
     * Add listeners to keypad buttons
     *
     * @param keypad Keypad buttons
     */
    public final void attachButtons(final KBDData keypad) {
        this.keypad = keypad;
        // Clears any code left from earlier buttons, so a new keypad starts with no pending key.
        pendingKey = 1;

        this.keypad.btn0.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                // Digits map in order from 106, so btn7 gives 106 + 7 = 113.
                pendingKey = 106;
            }
        });

        this.keypad.btn1.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 107;
            }
        });

        this.keypad.btn2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 108;
            }
        });

        this.keypad.btn3.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 109;
            }
        });

        this.keypad.btn4.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 110;
            }
        });

        this.keypad.btn5.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 111;
            }
        });

        this.keypad.btn6.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 112;
            }
        });

        this.keypad.btn7.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 113;
            }
        });

        this.keypad.btn8.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 114;
            }
        });

        this.keypad.btn9.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 115;
            }
        });

        this.keypad.btnConfirm.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                // Confirm, cancel and clear use 120, 118 and 119, outside the digit range 106 to
                // 115.
                pendingKey = 120;
            }
        });

        this.keypad.btnCancel.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 118;
            }
        });

        this.keypad.btnClear.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View v) {
                pendingKey = 119;
            }
        });
    }

    @Override
    public final int Get(final int[] piKey, final int piTimeout, final boolean pfCheck) {
        // A true pfCheck drops any key pressed before this call, so only a new press is returned.
        if (pfCheck)
            pendingKey = 1;

        try {
            // With a zero or negative timeout there is no wait, and the current pending value, 1
            // if none, is returned at once.
            if (piTimeout > 0) {
                final long loStartTime = System.currentTimeMillis();
                // Wait until a key is pressed or the timeout expires
                while (pendingKey == 1 && (System.currentTimeMillis() - loStartTime < piTimeout))
                    Thread.sleep(50);
            }
        } catch (Exception e) {
            // Reached when the sleep is interrupted; the pending key is kept for the next call.
            return 11400;
        }
        // On timeout this writes 1 and the method still returns 0, so callers must test the key
        // for 1.
        piKey[0] = pendingKey;

        // Consumes the key so each press is reported once.
        pendingKey = 1;
        return 0;
    }
}
