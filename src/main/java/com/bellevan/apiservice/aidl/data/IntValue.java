/*
 * Wraps a single int as a Parcelable, written to and read from the parcel as one int.
 */
package com.bellevan.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class IntValue implements Parcelable {

    private int mData;

    public IntValue() {
    }

    /**
     * Reads the parcel directly instead of through readFromParcel, so both must keep reading
     * exactly the one int that writeToParcel writes.
     */
    public IntValue(Parcel source) {
        this.mData = source.readInt();
    }

    public int getData() {
        return mData;
    }

    public void setData(int mData) {
        this.mData = mData;
    }

    /**
     * Lets an existing instance be refilled from a parcel, overwriting its current value.
     */
    public void readFromParcel(Parcel source) {
        this.mData = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int, matching the single read in the constructor and in readFromParcel.
        dest.writeInt(this.mData);
    }

    public static final Creator<IntValue> CREATOR = new Creator<IntValue>() {
        @Override
        public final IntValue createFromParcel(Parcel source) {
            return new IntValue(source);
        }

        @Override
        public final IntValue[] newArray(int size) {
            return new IntValue[size];
        }
    };

}
