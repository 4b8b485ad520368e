package com.bellevan.library.smartpos.datautils;

/**
 * Holder through which an SDK call hands an int array back to its caller.
 */
public class IntArrayTypeValue {
    /**
     * Null until a call sets it; the array is kept as given, not copied.
     */
    private int[] mData;

    public int[] getmData() {
        return mData;
    }

    public void setmData(int[] mData) {
        this.mData = mData;
    }
}
