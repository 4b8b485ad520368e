/*
 * Holds one candidate application as six byte-array fields and one single-byte field, so that a
 * list of them can be passed to the event handler's onAppSelect callback. Values go in and out
 * through plain accessors with no checking or copying, so callers share the arrays they pass.
 * writeToParcel and the protected Parcel constructor fix the order of the fields on the wire, and
 * the static CREATOR, which getCREATOR also returns, is the factory createTypedArrayList uses to
 * rebuild each element of such a list.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class CandidateAID implements Parcelable {
    private byte[] appname_tag9F12;
    private byte[] API_tag87;
    private byte[] ppse_ASRPD_tag9F0A;
    private byte[] ADF_ASRPD_tagxxxx;
    private byte codeTableIndex_tag9F11;
    private byte[] applicationLabel_tag50;
    private byte[] DFName_tag84;

    public byte[] getAppname_tag9F12() {
        return appname_tag9F12;
    }

    public void setAppname_tag9F12(byte[] appname_tag9F12) {
        this.appname_tag9F12= appname_tag9F12;
    }

    public byte[] getAPI_tag87() {
        return API_tag87;
    }

    public void setAPI_tag87(byte[] API_tag87) {this.API_tag87 = API_tag87;}

    public byte[] getPpse_ASRPD_tag9F0A() { return ppse_ASRPD_tag9F0A; }

    public void setPpse_ASRPD_tag9F0A(byte[] ppse_ASRPD_tag9F0A) {this.ppse_ASRPD_tag9F0A = ppse_ASRPD_tag9F0A;}

    public byte[] getADF_ASRPD_tagxxxx() {
        return ADF_ASRPD_tagxxxx;
    }

    public void setADF_ASRPD_tagxxxx(byte[] ADF_ASRPD_tagxxxx) {
        this.ADF_ASRPD_tagxxxx = ADF_ASRPD_tagxxxx;
    }

    public byte getCodeTableIndex_tag9F11() {
        return codeTableIndex_tag9F11;
    }

    public void setCodeTableIndex_tag9F11(byte codeTableIndex_tag9F11) {
        this.codeTableIndex_tag9F11= codeTableIndex_tag9F11;
    }

    public byte[] getApplicationLabel_tag50() {
        return applicationLabel_tag50;
    }

    public void setApplicationLabel_tag50(byte[] applicationLabel_tag50) {
        this.applicationLabel_tag50 = applicationLabel_tag50;
    }

    public byte[]  getDFName_tag84() {
        return DFName_tag84;
    }

    public void setDFName_tag84(byte[] DFName_tag84) {
        this.DFName_tag84 = DFName_tag84;
    }

    /**
     * Returns the static CREATOR field itself, so either route yields the same factory object.
     */
    public static Creator<CandidateAID> getCREATOR() {
        return CREATOR;
    }

    public CandidateAID() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.appname_tag9F12);
        dest.writeByteArray(this.API_tag87);
        dest.writeByteArray(this.ppse_ASRPD_tag9F0A);
        dest.writeByteArray(this.ADF_ASRPD_tagxxxx);
        dest.writeByte(this.codeTableIndex_tag9F11);
        dest.writeByteArray(this.applicationLabel_tag50);
        dest.writeByteArray(this.DFName_tag84);
    }

    /**
     * Mirrors writeToParcel field for field; an array written as null there comes back as null
     * here, and an empty array comes back empty.
     */
    protected CandidateAID(Parcel in) {
        this.appname_tag9F12 = in.createByteArray();
        this.API_tag87 = in.createByteArray();
        this.ppse_ASRPD_tag9F0A = in.createByteArray();
        this.ADF_ASRPD_tagxxxx = in.createByteArray();
        this.codeTableIndex_tag9F11 = in.readByte();
        this.applicationLabel_tag50 = in.createByteArray();
        this.DFName_tag84 = in.createByteArray();
    }

    public static final Creator<CandidateAID> CREATOR = new Creator<CandidateAID>() {
        @Override
        public CandidateAID createFromParcel(Parcel source) {
            return new CandidateAID(source);
        }

        @Override
        public CandidateAID[] newArray(int size) {
            return new CandidateAID[size];
        }
    };
}
