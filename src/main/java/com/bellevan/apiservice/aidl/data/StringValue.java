/*
 * Wraps a single String as a Parcelable using writeString and readString, which carry null as
 * null. It has no readFromParcel, unlike the other wrappers here, so parcel data can only reach it
 * by building a new instance through CREATOR.
 */
package com.bellevan.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StringValue implements Parcelable {

    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }

    public StringValue() {
    }

    /**
     * Reads exactly the one string that writeToParcel writes.
     */
    public StringValue(Parcel source) {
        this.mData = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mData);
    }

    public static final Creator<StringValue> CREATOR = new Creator<StringValue>() {
        @Override
        public final StringValue createFromParcel(Parcel source) {
            return new StringValue(source);
        }

        @Override
        public final StringValue[] newArray(int size) {
            return new StringValue[size];
        }
    };
}
