/*
 * Holds a printer status snapshot that crosses the binder as four ints, in the order gray, paper,
 * temperature, low-battery flag. readFromParcel is public and the parcel constructor goes through
 * it, so an existing object can also be refilled from a parcel. Either way, its read order must
 * match writeToParcel.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Printer status as the service fills it in IPrinter.getStatus: gray level, paper present,
 * temperature and the low-battery flag.
 */
public class StatusPrinter implements Parcelable {

    private int mGray;
    private boolean mIsHavePaper;
    private int mTemperature;
    private int mIsLowBaterry;

    public StatusPrinter() {
    }

    protected StatusPrinter(Parcel source) {
        readFromParcel(source);
    }

    public void readFromParcel(Parcel source) {
        mGray = source.readInt();
        // The paper flag travels as an int: true is written as 1, and any nonzero int reads back
        // as true.
        mIsHavePaper = source.readInt() != 0;
        mTemperature = source.readInt();
        // The low-battery flag stays an int, so the getter returns the value exactly as sent.
        mIsLowBaterry = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGray);
        dest.writeInt(mIsHavePaper ? 1 : 0);
        dest.writeInt(mTemperature);
        dest.writeInt(mIsLowBaterry);
    }

    public static final Creator<StatusPrinter> CREATOR = new Creator<StatusPrinter>() {
        @Override
        public final StatusPrinter createFromParcel(Parcel source) {
            return new StatusPrinter(source);
        }

        @Override
        public final StatusPrinter[] newArray(int size) {
            return new StatusPrinter[size];
        }
    };

    public int getmGray() {
        return mGray;
    }

    public boolean getmIsHavePaper() {
        return mIsHavePaper;
    }

    public int getmTemperature() {
        return mTemperature;
    }

    public int getmIsLowBaterry() {
        return mIsLowBaterry;
    }
}
