/*
 * Carries one certificate revocation list entry as four hex strings (RID, CA public key index,
 * certificate serial number and extra data) and encodes it as TLV bytes. Fields are filled through
 * setters or through initCCRLBean, which maps a tag name onto a field. toTlvByteArray then packs
 * each non-empty field under its PaymentTags tag, lets TlvUtil build a hex string and turns that
 * back into bytes with hexToBytes.
 */
package com.bellevan.library.smartpos.bean;

import com.bellevan.library.smartpos.util.LogUtil;
import com.bellevan.library.smartpos.util.PaymentTags;
import com.bellevan.library.smartpos.util.TLV;
import com.bellevan.library.smartpos.util.TlvUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CCertRevokeListBean implements Serializable {

    public CCertRevokeListBean() {
    }

    public CCertRevokeListBean(String RID_1F42) {
        this.RID_1F42 = RID_1F42;
    }

    /**
     * Every field defaults to the empty string, which toTlvByteArray treats as absent and leaves
     * out of the output.
     */
    protected String RID_1F42 = ""; /* RID */
    protected String CAPKIndex_9F22 = "";/* public key index */
    protected String CERTSN_1F43 = "";
    protected String AdditionData_1F58 = "";


    public String getRID_1F42() {
        return RID_1F42;
    }

    public void setRID_1F42(String RID_1F42) {
        this.RID_1F42 = RID_1F42;
    }

    public String getCAPKIndex_9F22() {
        return CAPKIndex_9F22;
    }

    public void setCAPKIndex_9F22(String CAPKIndex_9F22) {
        this.CAPKIndex_9F22 = CAPKIndex_9F22;
    }

    public String getCERTSN_1F43() {
        return CERTSN_1F43;
    }

    public void setCERTSN_1F43(String CERTSN_1F43) {
        this.CERTSN_1F43 = CERTSN_1F43;
    }

    public String getAdditionData_1F58() {
        return AdditionData_1F58;
    }

    public void setAdditionData_1F58(String additionData_1F58) {
        AdditionData_1F58 = additionData_1F58;
    }

    /**
     * A field set to null is not equal to "", so it is still encoded, and hexToBytes gives it a
     * single zero byte as value.
     */
    public byte[] toTlvByteArray() {
        Map tagMap = new HashMap<>();
        TLV tlv;
        if (!"".equals(RID_1F42)) {
            tlv = new TLV(PaymentTags.FT_RID, hexToBytes(RID_1F42));
            tagMap.put(PaymentTags.FT_RID, tlv);
        }
        if (!"".equals(CAPKIndex_9F22)) {
            tlv = new TLV(PaymentTags.CA_PUBLIC_KEY_INDEX_TERMINAL, hexToBytes(CAPKIndex_9F22));
            tagMap.put(PaymentTags.CA_PUBLIC_KEY_INDEX_TERMINAL, tlv);
        }
        if (!"".equals(CERTSN_1F43)) {
            tlv = new TLV(PaymentTags.FT_CA_CERT_SN, hexToBytes(CERTSN_1F43));
            tagMap.put(PaymentTags.FT_CA_CERT_SN, tlv);
        }
        if (!"".equals(AdditionData_1F58)) {
            tlv = new TLV(PaymentTags.FT_CRL_ADDITION_DATA, hexToBytes(AdditionData_1F58));
            tagMap.put(PaymentTags.FT_CRL_ADDITION_DATA, tlv);
        }
        // The TLV hex string is logged and then decoded with the same hexToBytes used for the
        // field values.
        String azTrans = TlvUtil.getTlvString(tagMap);
        LogUtil.e("FTSDK", "CRL azTrans " + azTrans );
        return hexToBytes(azTrans);
    }

    /**
     * Tag names match case-insensitively, so "9f22" and "9F22" both set the key index; any other
     * tag is ignored without error.
     */
    public void initCCRLBean(String tag, String value)

    {
        if (tag.equalsIgnoreCase("1F42")) // RID
        {
            setRID_1F42(value);
        } else if (tag.equalsIgnoreCase("9F22")) // Public Key Index
        {
            setCAPKIndex_9F22(value);
        } else if (tag.equalsIgnoreCase("1F43")) // Set Cert Revoke List
        {
            setCERTSN_1F43(value);
        } else if (tag.equalsIgnoreCase("1F58")) // Set addition data
        {

            setAdditionData_1F58(value);
        }

    }

    /**
     * Two entries are equal only when all four fields match, compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CCertRevokeListBean that = (CCertRevokeListBean) o;
        return  Objects.equals(RID_1F42, that.RID_1F42) &&
                Objects.equals(CAPKIndex_9F22, that.CAPKIndex_9F22) &&
                Objects.equals(CERTSN_1F43, that.CERTSN_1F43) &&
                Objects.equals(AdditionData_1F58, that.AdditionData_1F58);
    }

    @Override
    public String toString() {
        return "CCertRevokeListBean{" + "\n" +
                "RID_1F42='" + RID_1F42 + '\'' + '\n' +
                ", CAPKIndex_9F22 ='" + CAPKIndex_9F22 + '\'' + '\n' +
                ", CERTSN_1F43 =='" + CERTSN_1F43 + '\'' + '\n' +
                ", AdditionData_1F58 ='" + AdditionData_1F58 + '\'' + '\n'+
                '}';
    }

    /**
     * Decodes hex two characters per byte after left-padding an odd length with "0" and
     * upper-casing: "abc" becomes "0ABC", then bytes 0x0A and 0xBC. Null input yields a one-byte
     * array holding zero.
     */
    private byte[] hexToBytes(String s) {
        if (s == null) {
            return new byte[1];
        }
        if (s.length() % 2 == 1)
            s = "0" + s;
        s = s.toUpperCase();
        byte[] baRet = new byte[s.length() / 2];
        for (int i = 0, j = 0; i < baRet.length; i++) {
            // The first character of each pair is shifted left four bits as the high nibble and
            // the second is OR-ed in as the low nibble; letters map to 10 and up, digits to 0
            // through 9.
            baRet[i] = (byte) ((s.charAt(j++) > '9' ? s.charAt(j - 1) - 'A' + 10 : s.charAt(j - 1) - '0') << 4);
            baRet[i] |= (byte) (s.charAt(j++) > '9' ? s.charAt(j - 1) - 'A' + 10 : s.charAt(j - 1) - '0');
        }
        return baRet;
    }

}
