/*
 * Reports the outcome and key presses of one PIN entry.
 */
package com.bellevan.library.smartpos.emv;

public interface OnPinEntryCallback {
    void onConfirm(byte[] data);

    void onCancel();

    void onError(int error);

    void onKeyDown(int keyCode, int key);
}
