/*
 * Carries RSA public-key data (bit size, modulus, int exponent) across Binder as a Parcelable.
 * writeToParcel writes bits, modulus and exponent in that order; the Parcel constructor,
 * readFromParcel and CREATOR read them back in that same order.
 */
package com.bellevan.apiservice.aidl.crypto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RSA 密钥对数据结构
 */
public class RsaKeyPair implements Parcelable{
    private int mBits;      //RSA 密钥位数
    private byte[] mModulus;    //RSA 密钥模
    private int mPubExp;        //RSA 密钥公钥指数

    public int getmBits() {
        return mBits;
    }

    public void setmBits(int mBits) {
        this.mBits = mBits;
    }

    public byte[] getmModulus() {
        return mModulus;
    }

    public void setmModulus(byte[] mModulus) {
        this.mModulus = mModulus;
    }

    public int getmPubExp() {
        return mPubExp;
    }

    public void setmPubExp(int mPubExp) {
        this.mPubExp = mPubExp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Order must match both the Parcel constructor and readFromParcel.
        dest.writeInt(mBits);
        dest.writeByteArray(mModulus);
        dest.writeInt(mPubExp);
    }

    public RsaKeyPair() {
    }

    protected RsaKeyPair(Parcel in) {
        mBits = in.readInt();
        mModulus = in.createByteArray();
        mPubExp = in.readInt();
    }

    /**
     * Refills an existing instance instead of creating one, the form an out-parameter needs; a
     * null modulus reads back as null.
     */
    public void readFromParcel(Parcel in){
        mBits = in.readInt();
        mModulus = in.createByteArray();
        mPubExp = in.readInt();
    }

    public static final Creator<RsaKeyPair> CREATOR=new Creator<RsaKeyPair>() {
        @Override
        public final RsaKeyPair createFromParcel(Parcel source) {
            return new RsaKeyPair(source);
        }

        @Override
        public final RsaKeyPair[] newArray(int size) {
            return new RsaKeyPair[size];
        }
    };
}
