/*
 * Wraps a byte array as a Parcelable and can render it as uppercase hex. The array is parcelled
 * with writeByteArray and createByteArray, so null stays null after transfer. setData and getData
 * store and return the array reference itself, so later changes to the caller's array are visible
 * through this object.
 */
package com.bellevan.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class BytesValue implements Parcelable {

    private byte[] mData;

    public BytesValue() {
    }

    protected BytesValue(Parcel source) {
        readFromParcel(source);
    }

    public void readFromParcel(Parcel source) {
        mData = source.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(mData);
    }

    public static final Creator<BytesValue> CREATOR = new Creator<BytesValue>() {
        @Override
        public final BytesValue createFromParcel(Parcel source) {
            return new BytesValue(source);
        }

        @Override
        public final BytesValue[] newArray(int size) {
            return new BytesValue[size];
        }
    };

    public void setData(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }

    /**
     * Each byte becomes exactly two hex digits, so {0x0A, (byte) 0xF3} gives "0AF3". A null array
     * and an empty array both give "".
     */
    public String toHexString() {
        if (mData == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte d : mData) {
            // Masking with 0xff stops sign extension, so (byte) 0xF3 yields "f3" and not
            // "fffffff3".
            String s = Integer.toHexString(d & 0xff);
            // Values below 0x10 produce one digit, so a leading zero keeps every byte at two
            // characters.
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        // Locale.US keeps the uppercasing the same whatever the device locale.
        return sb.toString().toUpperCase(Locale.US);
    }
}
