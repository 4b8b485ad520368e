/*
 * Wraps a single boolean as a Parcelable, encoding it on the wire as the int 1 or 0.
 */
package com.bellevan.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BooleanValue implements Parcelable {

    private boolean mValue;

    protected BooleanValue(Parcel source) {
        readFromParcel(source);
    }

    public BooleanValue() {
    }

    public void setValue(boolean value) {
        mValue = value;
    }

    public boolean isTrue() {
        return mValue;
    }

    public void readFromParcel(Parcel source) {
        // Only the exact value 1 decodes as true. Any other int, such as 2 or -1, decodes as
        // false, while writeToParcel only ever writes 1 or 0.
        mValue = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mValue ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails instanceof, so equals(null) returns false instead of throwing.
        if (o instanceof BooleanValue) {
            return mValue == ((BooleanValue) o).isTrue();
        }
        return false;
    }
    
    @Override
    public String toString() {
        // Gives the same text as String.valueOf(boolean) for the wrapped flag.
        if (mValue) {
            return "true";
        }
        return "false";
    }

    public static final Creator<BooleanValue> CREATOR = new Creator<BooleanValue>() {
        @Override
        public final BooleanValue createFromParcel(Parcel source) {
            return new BooleanValue(source);
        }

        @Override
        public final BooleanValue[] newArray(int size) {
            return new BooleanValue[size];
        }
    };
}
