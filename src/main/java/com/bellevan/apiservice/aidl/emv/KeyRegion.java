/*
 * Carries one keypad key's rectangle and kind across a binder call as a Parcelable. The five ints
 * go out in the order left, top, right, bottom, kind, and the parcel constructor reads them back
 * in that same order through the main constructor, so the two orders must always change together.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One key of the on-screen PIN keypad in screen coordinates, with its kind: 0 the whole keypad,
 * 1 OK, 2 delete, 4 cancel, 5 digit.
 */
public class KeyRegion implements Parcelable {

    private final int mLeft;
    private final int mTop;
    private final int mRight;
    private final int mBottom;
    private final int mType;

    public KeyRegion(int left, int top, int right, int bottom, int type) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mType = type;
    }

    /**
     * Java evaluates arguments left to right, so each readInt takes the next int in the order
     * writeToParcel wrote them.
     */
    protected KeyRegion(Parcel source) {
        this(source.readInt(), source.readInt(), source.readInt(), source.readInt(), source.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mLeft);
        dest.writeInt(mTop);
        dest.writeInt(mRight);
        dest.writeInt(mBottom);
        dest.writeInt(mType);
    }

    public static final Creator<KeyRegion> CREATOR = new Creator<KeyRegion>() {
        @Override
        public final KeyRegion createFromParcel(Parcel source) {
            return new KeyRegion(source);
        }

        @Override
        public final KeyRegion[] newArray(int size) {
            return new KeyRegion[size];
        }
    };
}
