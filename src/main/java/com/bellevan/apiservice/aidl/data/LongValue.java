/*
 * Wraps a single long as a Parcelable. The parcel constructor goes through readFromParcel, so the
 * decoding lives in one place.
 */
package com.bellevan.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LongValue implements Parcelable {

    private long mData;

    public LongValue() {
    }

    public LongValue(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Must read exactly one long, matching writeToParcel. Otherwise any later values in the same
     * parcel are read from the wrong offset.
     */
    public void readFromParcel(Parcel source) {
        this.mData = source.readLong();
    }

    public long getData() {
        return mData;
    }

    public void setData(long data) {
        // Replaces the wrapped value; nothing else is stored.
        this.mData = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mData);
    }

    public static final Creator<LongValue> CREATOR = new Creator<LongValue>() {
        @Override
        public final LongValue createFromParcel(Parcel source) {
            return new LongValue(source);
        }

        @Override
        public final LongValue[] newArray(int size) {
            return new LongValue[size];
        }
    };
}
