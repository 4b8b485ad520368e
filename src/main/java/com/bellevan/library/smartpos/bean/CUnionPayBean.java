/*
 * Holds one application's terminal configuration as hex strings, one field per tag, and packs the
 * filled fields into a single TLV byte array. Fields start as empty strings. They are filled
 * through the plain setters, through initCUnionPayBean from tag/value pairs, or through the long
 * overloads, which zero-pad amounts to twelve digits. toTlvByteArray wraps each non-empty field in
 * a TLV keyed by its PaymentTags constant and has TlvUtil render the set as hex text. It then
 * appends ExtraTags unchanged and converts the combined text to bytes with hexToBytes.
 */
package com.bellevan.library.smartpos.bean;

import com.bellevan.library.smartpos.util.BytesUtils;
import com.bellevan.library.smartpos.util.LogUtil;
import com.bellevan.library.smartpos.util.PaymentTags;
import com.bellevan.library.smartpos.util.TLV;
import com.bellevan.library.smartpos.util.TlvUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Serializable so CUnionPayMap can store beans with Java object serialization; equality compares
 * every field, ExtraTags included.
 */
public class CUnionPayBean implements Serializable {

    public CUnionPayBean() {
        super();
    }

    /**
     * Presets only the AID; every other field stays an empty string and is left out of the TLV
     * output until it is set.
     */
    public CUnionPayBean(String aid) {
        super();
        this.AID_9F06 = aid;
    }


    /**
     * Every field except IFDSerial_9F1E is hex text packed two digits per byte; an empty string
     * means the tag is not emitted at all.
     */
    protected String AID_9F06 = "";
    protected String ASI_1F14 = "";

    protected String TransType_9C = "";
    protected String TransTypeBitmap_1F62 = "";
    protected String KernelID_1F60 = "";
    protected String AcquirerID_9F01 = "";
    protected String IFDSerial_9F1E = "";
    protected String AppVersionNumber_9F09 = "";
    protected String TerminalType_9F35 = "";

    protected String StatusCheck_1F32 = "";
    protected String ZeroAmountAllowed_1F33 = "";

    protected String TransCurrencyCode_5F2A = "";
    protected String TerminalTransactionQualifier_9F66 = "";
    protected String TerminalFloorLimit_9F1B = "";

    protected String ReaderContactlessFloorLimit_DF8123 = "";
    protected String CVMRequiredLimit_DF8126 = "";
    protected String ReaderContactlessTransactionLimit_DF8124 = "";
    protected String ExtendedSelectionSupportFlag_1F38 = "";

    /**
     * Hex text appended verbatim after the generated TLV string, so it has to carry complete
     * tag-length-value entries of its own. An odd digit count makes hexToBytes prepend a '0' to
     * the whole combined string, which shifts every nibble of the output.
     */
    protected String ExtraTags = "";

    public String getASI_1F14() {
        return ASI_1F14;
    }

    public void setASI_1F14(String ASI_1F14) {
        this.ASI_1F14 = ASI_1F14;
    }

    public String getTransType_9C() {
        return TransType_9C;
    }

    public void setTransType_9C(String transType_9C) {
        TransType_9C = transType_9C;
    }

    public String getTransTypeBitmap_1F62() {
        return TransTypeBitmap_1F62;
    }

    public void setTransTypeBitmap_1F62(String transTypeBitmap_1F62) {
        TransTypeBitmap_1F62 = transTypeBitmap_1F62;
    }

    /**
     * Unlike setTransTypeBitmap_1F62, this takes a comma-separated list and stores what
     * BytesUtils.parseTypes makes of it. initCUnionPayBean uses the plain setter, so values
     * arriving there must already be in their final form.
     */
    public void setTransTypeGroup_1F62(String transTypeBitmap_1F62) {
        TransTypeBitmap_1F62 = BytesUtils.parseTypes(transTypeBitmap_1F62,",");
    }

    public String getKernelID_1F60() {
        return KernelID_1F60;
    }

    public void setKernelID_1F60(String KernelID_1F60) {
        this.KernelID_1F60 = KernelID_1F60;
    }

    public String getAcquirerID_9F01() {
        return AcquirerID_9F01;
    }

    public void setAcquirerID_9F01(String acquirerID_9F01) {
        AcquirerID_9F01 = acquirerID_9F01;
    }

    public String getAID_9F06() {
        return AID_9F06;
    }

    public void setAID_9F06(String AID_9F06) {
        this.AID_9F06 = AID_9F06;
    }

    public String getIFDSerial_9F1E() {
        return IFDSerial_9F1E;
    }

    public void setIFDSerial_9F1E(String IFDSerial_9F1E) {
        this.IFDSerial_9F1E = IFDSerial_9F1E;
    }

    public String getAppVersionNumber_9F09() {
        return AppVersionNumber_9F09;
    }

    public void setAppVersionNumber_9F09(String appVersionNumber_9F09) {
        AppVersionNumber_9F09 = appVersionNumber_9F09;
    }

    public String getTerminalType_9F35() {
        return TerminalType_9F35;
    }

    public void setTerminalType_9F35(String terminalType_9F35) {
        TerminalType_9F35 = terminalType_9F35;
    }

    public String getStatusCheck_1F32() {
        return StatusCheck_1F32;
    }

    public void setStatusCheck_1F32(String statusCheck_1F32) {
        StatusCheck_1F32 = statusCheck_1F32;
    }

    public String getZeroAmountAllowed_1F33() {
        return ZeroAmountAllowed_1F33;
    }

    public void setZeroAmountAllowed_1F33(String zeroAmountAllowed_1F33) {
        ZeroAmountAllowed_1F33 = zeroAmountAllowed_1F33;
    }

    public String getTransCurrencyCode_5F2A() {
        return TransCurrencyCode_5F2A;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        TransCurrencyCode_5F2A = transCurrencyCode_5F2A;
    }

    public String getTerminalTransactionQualifier_9F66() {
        return TerminalTransactionQualifier_9F66;
    }

    public void setTerminalTransactionQualifier_9F66(String terminalTransactionQualifier_9F66) {
        TerminalTransactionQualifier_9F66 = terminalTransactionQualifier_9F66;
    }

    public String getReaderContactlessFloorLimit_DF8123() {
        return ReaderContactlessFloorLimit_DF8123;
    }

    public String getTerminalFloorLimit_9F1B(){
        return TerminalFloorLimit_9F1B;
    }

    public void setTerminalFloorLimit_9F1B(String TerminalFloorLimit_9F1B){
        this.TerminalFloorLimit_9F1B = TerminalFloorLimit_9F1B;
    }

    public void setReaderContactlessFloorLimit_DF8123(String readerContactlessFloorLimit_DF8123) {
        ReaderContactlessFloorLimit_DF8123 = readerContactlessFloorLimit_DF8123;
    }


    public String getCVMRequiredLimit_DF8126() {
        return CVMRequiredLimit_DF8126;
    }

    public void setCVMRequiredLimit_DF8126(String CVMRequiredLimit_DF8126) {
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    public String getReaderContactlessTransactionLimit_DF8124() {
        return ReaderContactlessTransactionLimit_DF8124;
    }

    public void setReaderContactlessTransactionLimit_DF8124(String TransactionFloorLimit_DF8124) {
        ReaderContactlessTransactionLimit_DF8124 = TransactionFloorLimit_DF8124;
    }

    public String getExtendedSelectionSupportFlag_1F38() {
        return ExtendedSelectionSupportFlag_1F38;
    }

    public void setExtendedSelectionSupportFlag_1F38(String extendedSelectionSupportFlag_1F38) {
        ExtendedSelectionSupportFlag_1F38 = extendedSelectionSupportFlag_1F38;
    }

    public String getExtraTags() {
        return ExtraTags;
    }

    public void setExtraTags(String ExtraTags) {
        this.ExtraTags = ExtraTags;
    }

    /**
     * Routes one tag/value pair to its field by case-insensitive tag match. Unrecognised tags are
     * ignored and nothing here fills ExtraTags. A later pair for the same tag overwrites the
     * earlier one, and a null tag throws NullPointerException.
     */
    public void initCUnionPayBean(String tag, String value) {
        if (tag.equalsIgnoreCase("1F14")) {
            setASI_1F14(value);
        } else if (tag.equalsIgnoreCase("9C")) {
            setTransType_9C(value);
        } else if (tag.equalsIgnoreCase("1F62")) {
            setTransTypeBitmap_1F62(value);
        } else if (tag.equalsIgnoreCase("1F55")) {
            setKernelID_1F60(value);
        } else if (tag.equalsIgnoreCase("9F01")) {
            setAcquirerID_9F01(value);
        } else if (tag.equalsIgnoreCase("9F06")) {
            setAID_9F06(value);
        } else if (tag.equalsIgnoreCase("9F1E")) {
            setIFDSerial_9F1E(value);
        } else if (tag.equalsIgnoreCase("9F09")) {
            setAppVersionNumber_9F09(value);
        } else if (tag.equalsIgnoreCase("9F35")) {
            setTerminalType_9F35(value);
        } else if (tag.equalsIgnoreCase("1F32")) {
            setStatusCheck_1F32(value);
        } else if (tag.equalsIgnoreCase("1F33")) {
            setZeroAmountAllowed_1F33(value);
        } else if (tag.equalsIgnoreCase("5F2A")) {
            setTransCurrencyCode_5F2A(value);
        } else if (tag.equalsIgnoreCase("9F66")) {
            setTerminalTransactionQualifier_9F66(value);
        } else if (tag.equalsIgnoreCase("9F1B")) {
            setTerminalFloorLimit_9F1B(value);
        } else if (tag.equalsIgnoreCase("DF8123")) {
            setReaderContactlessFloorLimit_DF8123(value);
        } else if (tag.equalsIgnoreCase("DF8126")) {
            setCVMRequiredLimit_DF8126(value);
        } else if (tag.equalsIgnoreCase("DF8124")) {
            setReaderContactlessTransactionLimit_DF8124(value);
        } else if (tag.equalsIgnoreCase("1F38")) {
            setExtendedSelectionSupportFlag_1F38(value);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The classes must match exactly, so an instance of a subclass never equals a plain
        // CUnionPayBean; the fields are then compared null-safely.
        if (o == null || getClass() != o.getClass()) return false;
        CUnionPayBean that = (CUnionPayBean) o;
        return Objects.equals(AID_9F06, that.AID_9F06) &&
                        Objects.equals(ASI_1F14, that.ASI_1F14) &&
                        Objects.equals(TransType_9C, that.TransType_9C) &&
                        Objects.equals(TransTypeBitmap_1F62, that.TransTypeBitmap_1F62) &&
                        Objects.equals(KernelID_1F60, that.KernelID_1F60) &&
                        Objects.equals(AcquirerID_9F01, that.AcquirerID_9F01) &&
                        Objects.equals(IFDSerial_9F1E, that.IFDSerial_9F1E) &&
                        Objects.equals(AppVersionNumber_9F09, that.AppVersionNumber_9F09) &&
                        Objects.equals(TerminalType_9F35, that.TerminalType_9F35) &&
                        Objects.equals(StatusCheck_1F32, that.StatusCheck_1F32) &&
                        Objects.equals(ZeroAmountAllowed_1F33, that.ZeroAmountAllowed_1F33) &&
                        Objects.equals(TransCurrencyCode_5F2A, that.TransCurrencyCode_5F2A) &&
                        Objects.equals(TerminalTransactionQualifier_9F66, that.TerminalTransactionQualifier_9F66) &&
                        Objects.equals(TerminalFloorLimit_9F1B, that.TerminalFloorLimit_9F1B) &&
                        Objects.equals(ReaderContactlessFloorLimit_DF8123, that.ReaderContactlessFloorLimit_DF8123) &&
                        Objects.equals(CVMRequiredLimit_DF8126, that.CVMRequiredLimit_DF8126) &&
                        Objects.equals(ReaderContactlessTransactionLimit_DF8124, that.ReaderContactlessTransactionLimit_DF8124) &&
                        Objects.equals(ExtendedSelectionSupportFlag_1F38, that.ExtendedSelectionSupportFlag_1F38) &&
                        Objects.equals(ExtraTags, that.ExtraTags);
    }

    @Override
    public String toString() {
        return "CUnionPayBean{\n" +
                "ASI_1F14 ='" + ASI_1F14 + '\'' + '\n' +
                ", TransType_9C ='" + TransType_9C + '\'' + '\n' +
                ", TransTypeBitmap_1F62 ='" + TransTypeBitmap_1F62 + '\'' + '\n' +
                ", KernelID_1F60  ='" + KernelID_1F60 + '\'' + '\n' +
                ", AcquirerID_9F01  ='" + AcquirerID_9F01 + '\'' + '\n' +
                ", AID_9F06  ='" + AID_9F06 + '\'' + '\n' +
                ", IFDSerial_9F1E  ='" + IFDSerial_9F1E + '\'' + '\n' +
                ", AppVersionNumber_9F09  ='" + AppVersionNumber_9F09 + '\'' + '\n' +
                ", TerminalType_9F35  ='" + TerminalType_9F35 + '\'' + '\n' +
                ", StatusCheck_1F32  ='" + StatusCheck_1F32 + '\'' + '\n' +
                ", ZeroAmountAllowed_1F33  ='" + ZeroAmountAllowed_1F33 + '\'' + '\n' +
                ", TransCurrencyCode_5F2A  ='" + TransCurrencyCode_5F2A + '\'' + '\n' +
                ", TerminalTransactionQualifier_9F66 ='" + TerminalTransactionQualifier_9F66 + '\'' + '\n' +
                ", TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' + '\n' +
                ", ReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' + '\n' +
                ", CVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' + '\n' +
                ", ReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' + '\n' +
                ", ExtendedSelectionSupportFlag_1F38 ='" + ExtendedSelectionSupportFlag_1F38 + '\'' + '\n' +
                ", ExtraTags ='" + ExtraTags + '\'' + '\n' +
                '}';
    }

    // Hex string to bytes; an odd length gets a leading '0', null yields {0}
    private byte[] hexToBytes(String s) {
        // Returning one zero byte instead of null means a field set to null still yields a TLV
        // whose value is the single byte 00.
        if (s == null) {
            return new byte[]{0};
        }
        // Left-padding treats the text as a number: "123" becomes "0123" and packs to 0x01 0x23.
        if (s.length() % 2 == 1) {
            s = "0" + s;
        }
        // Upper-casing lets one branch handle both 'a'..'f' and 'A'..'F'; digits sort below 'A',
        // so comparing with '9' picks digit or letter.
        final String upper = s.toUpperCase();
        final int length = upper.length() / 2;
        final byte[] bytes = new byte[length];
        int i = 0;
        int pos = 0;
        // Each pass packs two characters into one byte, high nibble first: "9F" gives 9 << 4 | 15
        // = 0x9F. An empty string gives length 0 and so an empty array.
        while (i < length) {
            int high;
            if (upper.charAt(pos) <= '9') {
                high = upper.charAt(pos) - '0';
            } else {
                high = upper.charAt(pos) - 'A' + 10;
            }
            bytes[i] = (byte)(high << 4);
            if (upper.charAt(pos + 1) <= '9') {
                bytes[i] |= (byte)(upper.charAt(pos + 1) - '0');
            } else {
                bytes[i] |= (byte)(upper.charAt(pos + 1) - 'A' + 10);
            }
            pos += 2;
            ++i;
        }
        return bytes;
    }

    /**
     * Skips only fields equal to the empty string; a null field passes the test and becomes one
     * zero byte through hexToBytes. The map is keyed by tag, so each tag appears at most once.
     * HashMap keeps no insertion order, so the order of the blocks below does not fix the output
     * order.
     */
    public  byte[] toTlvByteArray() {
        Map tlvMap = new HashMap();
        if(!"".equals(ASI_1F14))
        {
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(ASI_1F14));
            tlvMap.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }
        if(!"".equals(KernelID_1F60))
        {
            TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(KernelID_1F60));
            tlvMap.put(PaymentTags.FT_KERNAL_ID, tlv);
        }
        if(!"".equals(TransType_9C))
        {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(TransType_9C));
            tlvMap.put(PaymentTags.TRANSACTION_TYPE, tlv);
        }
        if(!"".equals(TransTypeBitmap_1F62))
        {
            TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(TransTypeBitmap_1F62));
            tlvMap.put(PaymentTags.FT_TRANS_TYPE_BITMAP, tlv);
        }
        if(!"".equals(AID_9F06))
        {
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(AID_9F06));
            tlvMap.put(PaymentTags.AID_TERMINAL, tlv);
        }
        if(!"".equals(StatusCheck_1F32))
        {
            TLV tlv = new TLV(PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes(StatusCheck_1F32));
            tlvMap.put(PaymentTags.FT_STATUS_CHECK_SUPPORT, tlv);
        }
        if(!"".equals(ZeroAmountAllowed_1F33))
        {
            TLV tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes(ZeroAmountAllowed_1F33));
            tlvMap.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, tlv);
        }
        if(!"".equals(TransCurrencyCode_5F2A))
        {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(TransCurrencyCode_5F2A));
            tlvMap.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }

        if(!"".equals(AcquirerID_9F01))
        {
            TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(AcquirerID_9F01));
            tlvMap.put(PaymentTags.ACQUIRER_IDENTIFIER, tlv);
        }
        if(!"".equals(IFDSerial_9F1E))
        {
            // The serial is the one value sent as the string's own character bytes rather than
            // packed hex, so "12345678" becomes 8 value bytes; getBytes uses the platform default
            // charset.
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, IFDSerial_9F1E.getBytes());
            tlvMap.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }
        if(!"".equals(TerminalType_9F35))
        {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(TerminalType_9F35));
            tlvMap.put(PaymentTags.TERMINAL_TYPE, tlv);
        }
        if(!"".equals(AppVersionNumber_9F09))
        {
            TLV tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(AppVersionNumber_9F09));
            tlvMap.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, tlv);
        }

        if(!"".equals(TerminalTransactionQualifier_9F66))
        {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, hexToBytes(TerminalTransactionQualifier_9F66));
            tlvMap.put(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, tlv);
        }
        // Limits set through the long overloads arrive as twelve decimal digits and therefore
        // become six-byte values here.
        if(!"".equals(TerminalFloorLimit_9F1B))
        {
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B));
            tlvMap.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }
        if(!"".equals(ExtendedSelectionSupportFlag_1F38))
        {
            TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG,hexToBytes(ExtendedSelectionSupportFlag_1F38));
            tlvMap.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, tlv);
        }
        if(!"".equals(ReaderContactlessFloorLimit_DF8123))
        {
            TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT,hexToBytes(ReaderContactlessFloorLimit_DF8123));
            tlvMap.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }
        if(!"".equals(CVMRequiredLimit_DF8126))
        {
            TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(CVMRequiredLimit_DF8126));
            tlvMap.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
        }
        if(!"".equals(ReaderContactlessTransactionLimit_DF8124))
        {
            TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(ReaderContactlessTransactionLimit_DF8124));
            tlvMap.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }
        // TlvUtil renders the map as one hex string. ExtraTags is concatenated after it, so its
        // entries follow the generated ones, and the combined text goes through hexToBytes once.
        String azTrans = TlvUtil.getTlvString(tlvMap);
        // Writes the generated TLV hex, without ExtraTags, at error level under the FTSDK tag.
        LogUtil.e("FTSDK", "PURE azTrans " + azTrans);
        return this.hexToBytes(azTrans + ExtraTags);
    }

    /**
     * Stores the amount as twelve decimal digits, left-padded with zeros. For example, 5000
     * becomes "000000005000", which toTlvByteArray packs as 00 00 00 00 50 00. A value whose
     * decimal text is longer than twelve characters returns early and leaves the previous field
     * value untouched.
     */
    public void setCVMRequiredLimit_DF8126(long CVMRequiredLimit_DF8126) {
        String input = String.valueOf(CVMRequiredLimit_DF8126);
        int len = 12;

        if (input.length() > len){
            return ;
        }

        String append = "";
        // The number of leading zeros to add: for 5000 it is 12 - 4 = 8.
        int indexZero=len-input.length();
        for(int i= 0; i < indexZero; i++) {
            append += "0";
        }
        input = append + input;
        this.CVMRequiredLimit_DF8126 = input;
    }

    /**
     * Same twelve-digit zero padding as the CVM limit overload. For example, 100 is stored as
     * "000000000100" and packed as 00 00 00 00 01 00. Longer input is ignored.
     */
    public void setReaderContactlessFloorLimit_DF8123(long readerContactlessFloorLimit_DF8123) {
        String input = String.valueOf(readerContactlessFloorLimit_DF8123);
        int len = 12;

        if (input.length() > len){
            return ;
        }

        String append = "";
        int indexZero=len-input.length();
        for(int i= 0; i < indexZero; i++) {
            append += "0";
        }
        input = append + input;
        this.ReaderContactlessFloorLimit_DF8123 = input;
    }

    /**
     * Pads to twelve digits like the other long overloads. A value wider than twelve characters is
     * dropped, so the field keeps whatever string it held before.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long cltransactionFloorLimit_DF8124) {
        String input = String.valueOf(cltransactionFloorLimit_DF8124);
        int len = 12;

        if (input.length() > len){
            return ;
        }

        String append = "";
        int indexZero=len-input.length();
        for(int i= 0; i < indexZero; i++) {
            append += "0";
        }
        input = append + input;
        this.ReaderContactlessTransactionLimit_DF8124 = input;
    }

    /**
     * Twelve-digit zero padding again, writing the same field that the String overload sets
     * directly. Oversized input leaves that field unchanged.
     */
    public void setTerminalFloorLimit_9F1B(long TerminalFloorLimit_9F1B) {
        String input = String.valueOf(TerminalFloorLimit_9F1B);
        int len = 12;

        if (input.length() > len){
            return ;
        }

        String append = "";
        int indexZero=len-input.length();
        for(int i= 0; i < indexZero; i++) {
            append += "0";
        }
        input = append + input;
        this.TerminalFloorLimit_9F1B = input;
    }
}
