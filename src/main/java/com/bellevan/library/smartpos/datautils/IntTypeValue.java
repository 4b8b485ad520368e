package com.bellevan.library.smartpos.datautils;

/**
 * Holder through which an SDK call hands an int back to its caller.
 */
public class IntTypeValue {
    /**
     * 0 until set, so 0 cannot tell an unset value from a real one.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
