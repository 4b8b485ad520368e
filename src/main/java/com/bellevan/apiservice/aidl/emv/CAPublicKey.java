/*
 * Carries one key record as eight plain fields across a Binder boundary. Callers fill it through
 * setters, writeToParcel flattens the fields in a fixed sequence, and the protected Parcel
 * constructor, reached through CREATOR, rebuilds the object by reading them back in that same
 * sequence. No value is checked or copied: getters hand back the very arrays the setters stored,
 * so changing a returned array changes this object.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class CAPublicKey implements Parcelable {
    /**
     * Any array field may be null; Parcel writes a null array as a marker that createByteArray
     * turns back into null, so null survives the round trip.
     */
    private byte[] mExponent;
    private byte[] mExpDate;
    private byte[] mDigest;
    private byte mDigestFlag;
    private byte mIndex;
    private byte[] mRid;
    private byte[] mPubKey;
    private byte mAlg;

    public byte getAlg() {
        return mAlg;
    }

    public void setAlg(byte alg) {
        mAlg = alg;
    }

    public byte[] getExponent() {
        return mExponent;
    }

    public void setExponent(byte[] exponent) {
        mExponent = exponent;
    }

    public byte[] getExpDate() {
        return mExpDate;
    }

    public void setExpDate(byte[] expDate) {
        mExpDate = expDate;
    }

    public byte[] getDigest() {
        return mDigest;
    }

    public void setDigest(byte[] digest) {
        mDigest = digest;
    }

    public byte getDigestFlag() {
        return mDigestFlag;
    }

    public void setDigestFlag(byte digestFlag) {
        mDigestFlag = digestFlag;
    }

    public byte getIndex() {
        return mIndex;
    }

    public void setIndex(byte index) {
        mIndex = index;
    }

    public byte[] getRid() {
        return mRid;
    }

    public void setRid(byte[] rid) {
        mRid = rid;
    }

    public byte[] getPubKey() {
        return mPubKey;
    }

    public void setPubKey(byte[] pubKey) {
        mPubKey = pubKey;
    }

    public CAPublicKey() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.mExponent);
        dest.writeByteArray(this.mExpDate);
        dest.writeByteArray(this.mDigest);
        dest.writeByte(this.mDigestFlag);
        dest.writeByte(this.mIndex);
        dest.writeByteArray(this.mRid);
        dest.writeByteArray(this.mPubKey);
        dest.writeByte(this.mAlg);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a readByte swapped with a createByteArray
     * would misalign everything after it.
     */
    protected CAPublicKey(Parcel in) {
        this.mExponent = in.createByteArray();
        this.mExpDate = in.createByteArray();
        this.mDigest = in.createByteArray();
        this.mDigestFlag = in.readByte();
        this.mIndex = in.readByte();
        this.mRid = in.createByteArray();
        this.mPubKey = in.createByteArray();
        this.mAlg = in.readByte();
    }

    public static final Creator<CAPublicKey> CREATOR = new Creator<CAPublicKey>() {
        @Override
        public CAPublicKey createFromParcel(Parcel source) {
            return new CAPublicKey(source);
        }

        @Override
        public CAPublicKey[] newArray(int size) {
            return new CAPublicKey[size];
        }
    };
}
