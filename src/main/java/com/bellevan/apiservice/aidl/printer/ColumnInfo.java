package com.bellevan.apiservice.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One column of IPrinter.printMultiStringInLine. Nothing in the library fills or reads a column,
 * so it carries no fields.
 */
public class ColumnInfo implements Parcelable {

    public ColumnInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and createFromParcel reads nothing. Any field added must be written here and
     * read back in the creator in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ColumnInfo> CREATOR = new Creator<ColumnInfo>() {
        @Override
        public final ColumnInfo createFromParcel(Parcel source) {
            return new ColumnInfo();
        }

        @Override
        public final ColumnInfo[] newArray(int size) {
            return new ColumnInfo[size];
        }
    };
}
