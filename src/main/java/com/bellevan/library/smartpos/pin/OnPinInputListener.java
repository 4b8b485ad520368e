package com.bellevan.library.smartpos.pin;

/**
 * Results of Emv.StartPinInput, and the digits PinSeting.keyboardInit puts on the keypad buttons.
 */
public interface OnPinInputListener {
    /** A key was pressed: the PIN length so far and the key kind, as the kernel reports them. */
    void onDispalyPin(int pinLength, int type);

    /** The PIN block (online PIN), or null for a verified offline PIN. */
    void onSuccess(byte[] pinBlock);

    void onError(int error);

    void onTimeout();

    void onCancel();

    /** Button holder (a keypad View) and the digit it shows. */
    void onSetDigits(Object holder, char digit);
}
