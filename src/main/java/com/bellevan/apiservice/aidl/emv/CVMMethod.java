/*
 * Wraps a single byte so it can cross Binder as a Parcelable: writeToParcel writes that byte and
 * the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class CVMMethod implements Parcelable {
    private byte mCVM;

    public byte getCVM() {
        return mCVM;
    }

    public void setCVM(byte CVM) {
        mCVM = CVM;
    }

    public CVMMethod() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.mCVM);
    }

    /**
     * Reads exactly the one byte writeToParcel wrote, because callers read further data right
     * after it.
     */
    protected CVMMethod(Parcel in) {
        this.mCVM = in.readByte();
    }

    public static final Creator<CVMMethod> CREATOR = new Creator<CVMMethod>() {
        @Override
        public CVMMethod createFromParcel(Parcel source) {
            return new CVMMethod(source);
        }

        @Override
        public CVMMethod[] newArray(int size) {
            return new CVMMethod[size];
        }
    };
}
