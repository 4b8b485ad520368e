/*
 * Carries the terminal's EMV option flags across a Binder. The setters fill seventeen booleans;
 * writeToParcel sends them, and CREATOR builds a new instance through the Parcel constructor,
 * which reads them back, counting any nonzero int as true. Writing and reading go through the
 * fields in one fixed sequence with no tags, so that sequence is the only thing that matches each
 * value to its option.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The terminal's EMV implementation options (ICS) as sent to the kernel; each option is one
 * int, 1 for supported, in the order of the fields.
 */
public class ICS implements Parcelable {
    private boolean mSupportPSESelection;
    private boolean mSupportCardholderConfirm;
    private boolean mSupportPartialAIDSelect;
    private boolean mSupportMultiLanguage;
    private boolean mSupportASRPD;
    private boolean mSupportRevocationOfIssuerPubKeyCert;
    private boolean mSupportDefaultDDOL;
    private boolean mSupportPINBypass;
    private boolean mSupportSubsequentPINBypass;
    private boolean mSupportGetPINTryCounter;
    private boolean mSupportExceptionFile;
    private boolean mSupportDefaultActionCodeSkipped;
    private boolean mSupportForcedOnline;
    private boolean mSupportForcedAcceptance;
    private boolean mSupportAdvice;
    private boolean mSupportIssuerReferral;
    private boolean mSupportDefaultTDOL;

    /**
     * Every option starts false, so an option never set is sent as 0.
     */
    public ICS() {
    }

    /**
     * Reads in exactly the sequence writeToParcel writes. Adding or moving a field means changing
     * both methods, or every later flag shifts by one: dropping the read of mSupportASRPD, for
     * example, would load its value into mSupportRevocationOfIssuerPubKeyCert.
     */
    protected ICS(Parcel source) {
        mSupportPSESelection = source.readInt() != 0;
        mSupportCardholderConfirm = source.readInt() != 0;
        mSupportPartialAIDSelect = source.readInt() != 0;
        mSupportMultiLanguage = source.readInt() != 0;
        mSupportASRPD = source.readInt() != 0;
        mSupportRevocationOfIssuerPubKeyCert = source.readInt() != 0;
        mSupportDefaultDDOL = source.readInt() != 0;
        mSupportPINBypass = source.readInt() != 0;
        mSupportSubsequentPINBypass = source.readInt() != 0;
        mSupportGetPINTryCounter = source.readInt() != 0;
        mSupportExceptionFile = source.readInt() != 0;
        mSupportDefaultActionCodeSkipped = source.readInt() != 0;
        mSupportForcedOnline = source.readInt() != 0;
        mSupportForcedAcceptance = source.readInt() != 0;
        mSupportAdvice = source.readInt() != 0;
        mSupportIssuerReferral = source.readInt() != 0;
        mSupportDefaultTDOL = source.readInt() != 0;
    }

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; exactly seventeen ints are written, one for each option.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSupportPSESelection ? 1 : 0);
        dest.writeInt(mSupportCardholderConfirm ? 1 : 0);
        dest.writeInt(mSupportPartialAIDSelect ? 1 : 0);
        dest.writeInt(mSupportMultiLanguage ? 1 : 0);
        dest.writeInt(mSupportASRPD ? 1 : 0);
        dest.writeInt(mSupportRevocationOfIssuerPubKeyCert ? 1 : 0);
        dest.writeInt(mSupportDefaultDDOL ? 1 : 0);
        dest.writeInt(mSupportPINBypass ? 1 : 0);
        dest.writeInt(mSupportSubsequentPINBypass ? 1 : 0);
        dest.writeInt(mSupportGetPINTryCounter ? 1 : 0);
        dest.writeInt(mSupportExceptionFile ? 1 : 0);
        dest.writeInt(mSupportDefaultActionCodeSkipped ? 1 : 0);
        dest.writeInt(mSupportForcedOnline ? 1 : 0);
        dest.writeInt(mSupportForcedAcceptance ? 1 : 0);
        dest.writeInt(mSupportAdvice ? 1 : 0);
        dest.writeInt(mSupportIssuerReferral ? 1 : 0);
        dest.writeInt(mSupportDefaultTDOL ? 1 : 0);
    }

    /**
     * Parcelable code looks up this field by the name CREATOR to rebuild instances; newArray
     * returns an array of nulls for the framework to fill.
     */
    public static final Creator<ICS> CREATOR = new Creator<ICS>() {
        @Override
        public final ICS createFromParcel(Parcel source) {
            return new ICS(source);
        }

        @Override
        public final ICS[] newArray(int size) {
            return new ICS[size];
        }
    };

    /**
     * There are setters but no getters, so once set, the options can be read only from the parcel
     * on the receiving side.
     */
    public void setSupportPSESelection(boolean support) {
        mSupportPSESelection = support;
    }

    public void setSupportCardholderConfirm(boolean support) {
        mSupportCardholderConfirm = support;
    }

    public void setSupportPartialAIDSelect(boolean support) {
        mSupportPartialAIDSelect = support;
    }

    public void setSupportMultiLanguage(boolean support) {
        mSupportMultiLanguage = support;
    }

    public void setSupportASRPD(boolean support) {
        mSupportASRPD = support;
    }

    public void setSupportRevocationOfIssuerPubKeyCert(boolean support) {
        mSupportRevocationOfIssuerPubKeyCert = support;
    }

    public void setSupportDefaultDDOL(boolean support) {
        mSupportDefaultDDOL = support;
    }

    public void setSupportPINBypass(boolean support) {
        mSupportPINBypass = support;
    }

    public void setSupportSubsequentPINBypass(boolean support) {
        mSupportSubsequentPINBypass = support;
    }

    public void setSupportGetPINTryCounter(boolean support) {
        mSupportGetPINTryCounter = support;
    }

    public void setSupportExceptionFile(boolean support) {
        mSupportExceptionFile = support;
    }

    public void setSupportDefaultActionCodeSkipped(boolean support) {
        mSupportDefaultActionCodeSkipped = support;
    }

    public void setSupportForcedOnline(boolean support) {
        mSupportForcedOnline = support;
    }

    public void setSupportForcedAcceptance(boolean support) {
        mSupportForcedAcceptance = support;
    }

    public void setSupportAdvice(boolean support) {
        mSupportAdvice = support;
    }

    public void setSupportIssuerReferral(boolean support) {
        mSupportIssuerReferral = support;
    }

    public void setSupportDefaultTDOL(boolean support) {
        mSupportDefaultTDOL = support;
    }
}
