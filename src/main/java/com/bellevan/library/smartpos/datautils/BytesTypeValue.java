package com.bellevan.library.smartpos.datautils;

/**
 * Holder through which an SDK call hands a byte array back to its caller.
 */
public class BytesTypeValue {
    /**
     * Null until a call sets it; the array is kept as given, not copied.
     */
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
