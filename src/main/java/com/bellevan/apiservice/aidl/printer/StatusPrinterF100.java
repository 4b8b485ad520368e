/*
 * Carries the F100 printer status over the binder as three ints in the order gray, paper,
 * temperature, one fewer than StatusPrinter. The parcel constructor delegates to the public
 * readFromParcel, which can also refill an existing object, and its read order must match
 * writeToParcel.
 */
package com.bellevan.apiservice.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Printer status of the F100 model: gray level, paper present and temperature (it has no
 * battery flag).
 */
public class StatusPrinterF100 implements Parcelable {

    private int mGray;
    private boolean mIsHavePaper;
    private int mTemperature;

    public StatusPrinterF100() {
    }

    protected StatusPrinterF100(Parcel source) {
        readFromParcel(source);
    }

    public void readFromParcel(Parcel source) {
        mGray = source.readInt();
        // Paper is sent as 1 or 0, and any nonzero int reads back as true.
        mIsHavePaper = source.readInt() != 0;
        mTemperature = source.readInt();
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
    }

    public static final Creator<StatusPrinterF100> CREATOR = new Creator<StatusPrinterF100>() {
        @Override
        public final StatusPrinterF100 createFromParcel(Parcel source) {
            return new StatusPrinterF100(source);
        }

        @Override
        public final StatusPrinterF100[] newArray(int size) {
            return new StatusPrinterF100[size];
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
}
