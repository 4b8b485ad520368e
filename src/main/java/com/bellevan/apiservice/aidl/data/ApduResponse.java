/*
 * Carries one card-command result across a Binder boundary as a Parcelable: an int return code, a
 * response byte array and two single status bytes. writeToParcel and readFromParcel must use the
 * same field order (int, byte array, byte, byte). CREATOR rebuilds an instance through the Parcel
 * constructor, which hands off to readFromParcel.
 */
package com.bellevan.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ApduResponse implements Parcelable {

    private int mRetCode;
    /**
     * May be null; writeByteArray and createByteArray carry a null array as null, so the receiver
     * sees null rather than an empty array.
     */
    private byte[] mRespData;
    private byte mSw1;
    private byte mSw2;

    public int getRetCode() {
        return mRetCode;
    }

    public void setRetCode(int mRetCode) {
        this.mRetCode = mRetCode;
    }

    public byte[] getRespData() {
        return mRespData;
    }

    public void setRespData(byte[] mRespData) {
        this.mRespData = mRespData;
    }

    public byte getSw1() {
        return mSw1;
    }

    public void setSw1(byte mSw1) {
        this.mSw1 = mSw1;
    }

    public byte getSw2() {
        return mSw2;
    }

    public void setSw2(byte mSw2) {
        this.mSw2 = mSw2;
    }

    public ApduResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads on only one side would
     * shift every later field, so the two status bytes could pick up the wrong values.
     */
    public void readFromParcel(Parcel source) {
        this.mRetCode = source.readInt();
        this.mRespData = source.createByteArray();
        this.mSw1 = source.readByte();
        this.mSw2 = source.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mRetCode);
        dest.writeByteArray(this.mRespData);
        dest.writeByte(this.mSw1);
        dest.writeByte(this.mSw2);
    }

    /**
     * CREATOR calls this constructor, so unparcelling and readFromParcel share one decoding path.
     */
    protected ApduResponse(Parcel source) {
        readFromParcel(source);
    }

    public static final Parcelable.Creator<ApduResponse> CREATOR = new Parcelable.Creator<ApduResponse>() {
        @Override
        public final ApduResponse createFromParcel(Parcel source) {
            return new ApduResponse(source);
        }

        @Override
        public final ApduResponse[] newArray(int size) {
            return new ApduResponse[size];
        }
    };
}
