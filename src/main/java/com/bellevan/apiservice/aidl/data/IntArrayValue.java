/*
 * Wraps one int array so that it can cross a Binder: writeToParcel writes it with writeIntArray,
 * and CREATOR rebuilds a new instance through the Parcel constructor, which reads it back with
 * createIntArray.
 */
package com.bellevan.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for an int array, used where the service returns one through a Binder
 * parameter.
 */
public class IntArrayValue implements Parcelable {

    private int[] mData;

    public IntArrayValue() {
    }

    protected IntArrayValue(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Replaces mData with a new array read from the parcel; a null array that was written comes
     * back as null.
     */
    public void readFromParcel(Parcel source) {
        mData = source.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(mData);
    }

    public static final Creator<IntArrayValue> CREATOR = new Creator<IntArrayValue>() {
        @Override
        public final IntArrayValue createFromParcel(Parcel source) {
            return new IntArrayValue(source);
        }

        @Override
        public final IntArrayValue[] newArray(int size) {
            return new IntArrayValue[size];
        }
    };

    public int[] getmData() {
        return mData;
    }

    public void setmData(int[] mData) {
        this.mData = mData;
    }
}
