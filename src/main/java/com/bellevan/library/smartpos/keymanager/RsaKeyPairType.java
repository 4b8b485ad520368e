package com.bellevan.library.smartpos.keymanager;

/**
 * The public part of an RSA key pair, as KeyManager.genRsaKeyPair/readRsaKey hand it back.
 */
public class RsaKeyPairType {
    private int mBits;
    private byte[] mModulus;
    private int mPubExp;

    public void setmBits(int mBits) {
        this.mBits = mBits;
    }

    public void setmModulus(byte[] mModulus) {
        this.mModulus = mModulus;
    }

    public void setmPubExp(int mPubExp) {
        this.mPubExp = mPubExp;
    }
}
