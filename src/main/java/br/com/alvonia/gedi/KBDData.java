package br.com.alvonia.gedi;

import android.widget.Button;

/**
 * The buttons of the caller's on-screen keypad, handed to {@link GEDI.KBD#attachButtons}.
 */
public class KBDData {
    /**
     * Fields start null until the caller assigns its own buttons.
     */
    public Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    public Button btnConfirm, btnCancel, btnClear;
}
