/*
 * Holds one set of Amex contactless terminal parameters as hex-digit strings, one field per EMV
 * tag, and turns them into a TLV byte array. Values arrive through the per-field setters, through
 * the long overloads that zero-pad money limits to 12 decimal digits, or through initCAmexBean,
 * which picks the setter from a tag string. toTlvByteArray wraps each non-empty field in a TLV
 * keyed by a PaymentTags constant and has TlvUtil render the map as a hex string. It then appends
 * ExtraTags unchanged and converts the result to bytes with the private hexToBytes. equals and
 * toString both cover every field, ExtraTags included.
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
 * Every field is a String, so Java serialization carries the whole configuration, ExtraTags
 * included. Setters write straight into the protected fields with no checks, and a subclass can
 * read or change them the same way.
 */
public class CAmexBean implements Serializable {
    /**
     * Each tag field holds the value as hex digits, for example "A000000025" style text rather
     * than raw bytes. The empty string is the marker for "not configured", and toTlvByteArray
     * leaves such a field out of the output.
     */
    protected String AID_9F06 = "";
    protected String KernelID_1F60 = "";
    protected String ASI_1F14 = "";
    protected String TransType_9C = "";
    protected String TransTypeBitmap_1F62 = "";
    protected String AcquirerID_9F01 = "";
    /**
     * Unlike the other tag fields, this one holds plain text. toTlvByteArray encodes its
     * characters with getBytes() instead of decoding them as hex digits.
     */
    protected String IFDSerial_9F1E = "";
    protected String AppVersionNumber_9F09 = "";
    protected String AdditionalTerminalCapabilities_9F40 = "";
    protected String ContactlessReaderCapabilities_9F6D = "";
    protected String CanConnectIssuer_1F40 = "";
    protected String EnhancedContactlessReaderCapabilities_9F6E = "";
    /**
     * The three reader limits and the terminal floor limit below can also be filled from a long.
     * The long setters store exactly 12 decimal digits, which hexToBytes later packs into 6 bytes.
     */
    protected String CVMRequiredLimit_DF8126 = "";
    protected String ReaderContactlessFloorLimit_DF8123 = "";
    protected String ReaderContactlessTransactionLimit_DF8124 = "";
    protected String RemovalTimeout_1F27 = "";
    protected String TerminalActionCodeDefault_1F04 = "";
    protected String TerminalActionCodeDenial_1F05 = "";
    protected String TerminalActionCodeOnline_1F06 = "";
    protected String TerminalCountryCode_9F1A = "";
    protected String TerminalCapabilities_9F33 = "";
    protected String TerminalType_9F35 = "";
    protected String TerminalFloorLimit_9F1B = "";
    protected String TransCurrencyCode_5F2A = "";
    protected String TransCurrencyExponent_5F36 = "";
    protected String ExtendedSelectionSupportFlag_1F38 = "";
    /**
     * Pre-encoded TLV data in hex, appended after the generated TLV string without being parsed.
     * It is not checked against the tag fields, so a tag present both here and in a field is sent
     * twice.
     */
    protected String ExtraTags = "";

    /**
     * Every field keeps its empty default, so toTlvByteArray skips all of them until setters or
     * initCAmexBean fill them in.
     */
    public CAmexBean() {
    }

    /**
     * Only the AID is set; the value is stored as given, so a null here reaches toTlvByteArray as
     * null rather than as the empty marker.
     */
    public CAmexBean(String AID) {
        this.AID_9F06 = AID;
    }

    /**
     * Builds the kernel configuration bytes in three steps. Each non-empty field becomes a TLV in
     * a map, TlvUtil turns the map into one hex string, and ExtraTags is appended before a single
     * hex-to-byte conversion. The fields are only read, so repeated calls on an unchanged bean
     * build the same input each time.
     */
    public byte[] toTlvByteArray() {
        String transData;
        // Keyed by the integer tag, so each tag can appear at most once. The order of the emitted
        // TLVs is decided by TlvUtil.getTlvString iterating this HashMap, not by the order of the
        // blocks below.
        Map<Integer, TLV> map = new HashMap<>();

        // The guard only skips the exact empty string. A null field is not equal to "" and so gets
        // in; hexToBytes then returns the single byte 0x00 as its value.
        if (!"".equals(this.AID_9F06)) {
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(this.AID_9F06));
            map.put(PaymentTags.AID_TERMINAL, tlv);
        }
        if (!"".equals(this.KernelID_1F60)) {
            TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(this.KernelID_1F60));
            map.put(PaymentTags.FT_KERNAL_ID, tlv);
        }
        if (!"".equals(this.ASI_1F14)) {
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(this.ASI_1F14));
            map.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }
        if (!"".equals(this.TransType_9C)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(this.TransType_9C));
            map.put(PaymentTags.TRANSACTION_TYPE, tlv);
        }
        if (!"".equals(this.TransTypeBitmap_1F62)) {
            TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(this.TransTypeBitmap_1F62));
            map.put(PaymentTags.FT_TRANS_TYPE_BITMAP, tlv);
        }
        if (!"".equals(this.TransCurrencyCode_5F2A)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(this.TransCurrencyCode_5F2A));
            map.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }
        if (!"".equals(this.TransCurrencyExponent_5F36)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_EXP, hexToBytes(this.TransCurrencyExponent_5F36));
            map.put(PaymentTags.TRANSACTION_CURRENCY_EXP, tlv);
        }
        if (!"".equals(this.AcquirerID_9F01)) {
            TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(this.AcquirerID_9F01));
            map.put(PaymentTags.ACQUIRER_IDENTIFIER, tlv);
        }
        if (!"".equals(this.IFDSerial_9F1E)) {
            // getBytes() uses the platform default charset, so a serial such as "12345678" gives
            // eight character bytes, not four hex-decoded bytes. A null serial throws a
            // NullPointerException here, because the empty-string guard lets it through.
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, this.IFDSerial_9F1E.getBytes());
            map.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }
        if (!"".equals(this.TerminalType_9F35)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(this.TerminalType_9F35));
            map.put(PaymentTags.TERMINAL_TYPE, tlv);
        }
        if (!"".equals(this.ReaderContactlessFloorLimit_DF8123)) {
            TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(this.ReaderContactlessFloorLimit_DF8123));
            map.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(this.ReaderContactlessTransactionLimit_DF8124)) {
            // The DF8124 field is emitted under the READER_CL_TRANSACTION_LIMIT_NO_CMV constant.
            // initCAmexBean maps the string "DF8124" to the same field, so both routes meet here.
            TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(this.ReaderContactlessTransactionLimit_DF8124));
            map.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }
        if (!"".equals(this.CVMRequiredLimit_DF8126)) {
            TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(this.CVMRequiredLimit_DF8126));
            map.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
        }
        if (!"".equals(this.ExtendedSelectionSupportFlag_1F38)) {
            TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, hexToBytes(this.ExtendedSelectionSupportFlag_1F38));
            map.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, tlv);
        }
        if (!"".equals(this.TerminalCountryCode_9F1A)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(this.TerminalCountryCode_9F1A));
            map.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
        }
        if (!"".equals(this.AppVersionNumber_9F09)) {
            TLV tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(this.AppVersionNumber_9F09));
            map.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, tlv);
        }
        if (!"".equals(this.AdditionalTerminalCapabilities_9F40)) {
            TLV tlv = new TLV(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, hexToBytes(this.AdditionalTerminalCapabilities_9F40));
            map.put(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, tlv);
        }
        if (!"".equals(this.ContactlessReaderCapabilities_9F6D)) {
            // The 9F6D and 9F6E fields use the Amex-specific reader capability constants from
            // PaymentTags, not generic ones.
            TLV tlv = new TLV(PaymentTags.READER_CAPABILITY_AMEX, hexToBytes(this.ContactlessReaderCapabilities_9F6D));
            map.put(PaymentTags.READER_CAPABILITY_AMEX, tlv);
        }
        if (!"".equals(this.EnhancedContactlessReaderCapabilities_9F6E)) {
            TLV tlv = new TLV(PaymentTags.ENHANCED_CL_READER_CAPABILITY_AMEX, hexToBytes(this.EnhancedContactlessReaderCapabilities_9F6E));
            map.put(PaymentTags.ENHANCED_CL_READER_CAPABILITY_AMEX, tlv);
        }
        if (!"".equals(this.CanConnectIssuer_1F40)) {
            TLV tlv = new TLV(PaymentTags.FT_CAN_CONNECT_ISSUER, hexToBytes(this.CanConnectIssuer_1F40));
            map.put(PaymentTags.FT_CAN_CONNECT_ISSUER, tlv);
        }
        if (!"".equals(this.RemovalTimeout_1F27)) {
            TLV tlv = new TLV(PaymentTags.FT_REMOVAL_TIMEOUT, hexToBytes(this.RemovalTimeout_1F27));
            map.put(PaymentTags.FT_REMOVAL_TIMEOUT, tlv);
        }
        if (!"".equals(this.TerminalActionCodeDefault_1F04)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(this.TerminalActionCodeDefault_1F04));
            map.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, tlv);
        }
        if (!"".equals(this.TerminalActionCodeDenial_1F05)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, hexToBytes(this.TerminalActionCodeDenial_1F05));
            map.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, tlv);
        }
        if (!"".equals(this.TerminalActionCodeOnline_1F06)) {
            TLV tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, hexToBytes(this.TerminalActionCodeOnline_1F06));
            map.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, tlv);
        }
        if (!"".equals(this.TerminalFloorLimit_9F1B)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(this.TerminalFloorLimit_9F1B));
            map.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(this.TerminalCapabilities_9F33)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_CAPABILITIES, hexToBytes(this.TerminalCapabilities_9F33));
            map.put(PaymentTags.TERMINAL_CAPABILITIES, tlv);
        }
        // TlvUtil renders every TLV in the map as hex text; the returned String is reused below so
        // ExtraTags can be appended to it.
        transData = TlvUtil.getTlvString(map);
        // Logged before ExtraTags is appended, so the log line shows only the tags built from the
        // fields.
        LogUtil.e("FTSDK", "Amex azTrans " + transData);
        // The joined text must have an even number of hex digits. If it is odd, hexToBytes adds a
        // leading '0', which shifts every nibble: "9F0601" + "A" becomes "09F0601A" and decodes to
        // different bytes.
        transData = transData + ExtraTags;

        // One conversion for the whole string, so the fields' TLVs and ExtraTags come out as one
        // contiguous byte array.
        return hexToBytes(transData);
    }

    /**
     * Sets one field from a tag name and value pair, for example from parsed configuration text.
     * Tag names match case-insensitively, so "df8126" and "DF8126" reach the same setter. A null
     * tag throws a NullPointerException on the first comparison. There is no branch for ExtraTags,
     * so it can only be set through setExtraTags.
     */
    public void initCAmexBean(String tag, String val) {
        if (tag.equalsIgnoreCase("9F06")) {
            this.setAID_9F06(val);
        } else if (tag.equalsIgnoreCase("1F60")) {
            this.setKernelID_1F60(val);
        } else if (tag.equalsIgnoreCase("1F14")) {
            this.setASI_1F14(val);
        } else if (tag.equalsIgnoreCase("9C")) {
            this.setTransType_9C(val);
        } else if (tag.equalsIgnoreCase("1F62")) {
            this.setTransTypeBitmap_1F62(val);
        } else if (tag.equalsIgnoreCase("5F2A")) {
            this.setTransCurrencyCode_5F2A(val);
        } else if (tag.equalsIgnoreCase("5F36")) {
            this.setTransCurrencyExponent_5F36(val);
        } else if (tag.equalsIgnoreCase("9F01")) {
            this.setAcquirerID_9F01(val);
        } else if (tag.equalsIgnoreCase("9F1E")) {
            this.setIFDSerial_9F1E(val);
        } else if (tag.equalsIgnoreCase("9F35")) {
            this.setTerminalType_9F35(val);
        } else if (tag.equalsIgnoreCase("DF8123")) {
            this.setReaderContactlessFloorLimit_DF8123(val);
        } else if (tag.equalsIgnoreCase("DF8124")) {
            this.setReaderContactlessTransactionLimit_DF8124(val);
        } else if (tag.equalsIgnoreCase("DF8126")) {
            this.setCVMRequiredLimit_DF8126(val);
        } else if (tag.equalsIgnoreCase("1F38")) {
            this.setExtendedSelectionSupportFlag_1F38(val);
        } else if (tag.equalsIgnoreCase("9F1A")) {
            this.setTerminalCountryCode_9F1A(val);
        } else if (tag.equalsIgnoreCase("9F09")) {
            this.setAppVersionNumber_9F09(val);
        } else if (tag.equalsIgnoreCase("9F40")) {
            this.setAdditionalTerminalCapabilities_9F40(val);
        } else if (tag.equalsIgnoreCase("9F6D")) {
            this.setContactlessReaderCapabilities_9F6D(val);
        } else if (tag.equalsIgnoreCase("9F6E")) {
            this.setEnhancedContactlessReaderCapabilities_9F6E(val);
        } else if (tag.equalsIgnoreCase("1F40")) {
            this.setCanConnectIssuer_1F40(val);
        } else if (tag.equalsIgnoreCase("1F27")) { // FT_REMOVAL_TIMEOUT
            this.setRemovalTimeout_1F27(val);
        } else if (tag.equalsIgnoreCase("1F04")) {
            this.setTerminalActionCodeDefault_1F04(val);
        } else if (tag.equalsIgnoreCase("1F05")) {
            this.setTerminalActionCodeDenial_1F05(val);
        } else if (tag.equalsIgnoreCase("1F06")) {
            this.setTerminalActionCodeOnline_1F06(val);
        } else if (tag.equalsIgnoreCase("9F1B")) {
            this.setTerminalFloorLimit_9F1B(val);
        } else if (tag.equalsIgnoreCase("9F33")) {
            // Any tag that matches none of the 26 branches is ignored without an error or log, and
            // the bean is left unchanged.
            this.setTerminalCapabilities_9F33(val);
        }
    }

    /**
     * Equality over all 27 fields, ExtraTags included. Objects.equals makes null-valued fields
     * comparable, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // getClass() rather than instanceof, so a subclass instance never equals a plain CAmexBean
        // even with identical field values.
        if (obj != null && this.getClass() == obj.getClass()) {
            CAmexBean that = (CAmexBean) obj;
            return Objects.equals(this.AID_9F06, that.AID_9F06)
                    && Objects.equals(this.KernelID_1F60, that.KernelID_1F60
            ) && Objects.equals(this.ASI_1F14, that.ASI_1F14
            ) && Objects.equals(this.TransType_9C, that.TransType_9C
            ) && Objects.equals(this.TransTypeBitmap_1F62, that.TransTypeBitmap_1F62
            ) && Objects.equals(this.TransCurrencyCode_5F2A, that.TransCurrencyCode_5F2A
            ) && Objects.equals(this.TransCurrencyExponent_5F36, that.TransCurrencyExponent_5F36
            ) && Objects.equals(this.AcquirerID_9F01, that.AcquirerID_9F01
            ) && Objects.equals(this.IFDSerial_9F1E, that.IFDSerial_9F1E
            ) && Objects.equals(this.TerminalType_9F35, that.TerminalType_9F35
            ) && Objects.equals(this.ReaderContactlessFloorLimit_DF8123, that.ReaderContactlessFloorLimit_DF8123
            ) && Objects.equals(this.CVMRequiredLimit_DF8126, that.CVMRequiredLimit_DF8126
            ) && Objects.equals(this.ReaderContactlessTransactionLimit_DF8124, that.ReaderContactlessTransactionLimit_DF8124
            ) && Objects.equals(this.ExtendedSelectionSupportFlag_1F38, that.ExtendedSelectionSupportFlag_1F38
            ) && Objects.equals(this.TerminalCountryCode_9F1A, that.TerminalCountryCode_9F1A
            ) && Objects.equals(this.AppVersionNumber_9F09, that.AppVersionNumber_9F09
            ) && Objects.equals(this.AdditionalTerminalCapabilities_9F40, that.AdditionalTerminalCapabilities_9F40
            ) && Objects.equals(this.ContactlessReaderCapabilities_9F6D, that.ContactlessReaderCapabilities_9F6D
            ) && Objects.equals(this.EnhancedContactlessReaderCapabilities_9F6E, that.EnhancedContactlessReaderCapabilities_9F6E
            ) && Objects.equals(this.CanConnectIssuer_1F40, that.CanConnectIssuer_1F40
            ) && Objects.equals(this.RemovalTimeout_1F27, that.RemovalTimeout_1F27
            ) && Objects.equals(this.TerminalActionCodeDefault_1F04, that.TerminalActionCodeDefault_1F04
            ) && Objects.equals(this.TerminalActionCodeDenial_1F05, that.TerminalActionCodeDenial_1F05
            ) && Objects.equals(this.TerminalActionCodeOnline_1F06, that.TerminalActionCodeOnline_1F06
            ) && Objects.equals(this.TerminalFloorLimit_9F1B, that.TerminalFloorLimit_9F1B
            ) && Objects.equals(this.TerminalCapabilities_9F33, that.TerminalCapabilities_9F33
            ) && Objects.equals(this.ExtraTags, that.ExtraTags);
        } else {
            return false;
        }
    }

    /**
     * Writes one field per line with its tag suffix, for logging. It prints every field, ExtraTags
     * included, even when a value is empty.
     */
    @Override
    public String toString() {
        return "CAmexBean{\n" +
                "mAID_9F06='" + this.AID_9F06 + '\'' + '\n' +
                ", mKernelID_1F60 ='" + this.KernelID_1F60 + '\'' + '\n' +
                ", mASI_1F14 =='" + this.ASI_1F14 + '\'' + '\n' +
                ", mTransType_9C ='" + this.TransType_9C + '\'' + '\n' +
                ", mTransTypeBitmap_1F62 ='" + this.TransTypeBitmap_1F62 + '\'' + '\n' +
                ", mTransCurrencyCode_5F2A ='" + this.TransCurrencyCode_5F2A + '\'' + '\n' +
                ", mTransCurrencyExponent_5F36 ='" + this.TransCurrencyExponent_5F36 + '\'' + '\n' +
                ", mAcquirerID_9F01 ='" + this.AcquirerID_9F01 + '\'' + '\n' +
                ", mIFDSerial_9F1E ='" + this.IFDSerial_9F1E + '\'' + '\n' +
                ", mTerminalType_9F35 ='" + this.TerminalType_9F35 + '\'' + '\n' +
                ", mReaderContactlessFloorLimit_DF8123 ='" + this.ReaderContactlessFloorLimit_DF8123 + '\'' + '\n' +
                ", mCVMRequiredLimit_DF8126 ='" + this.CVMRequiredLimit_DF8126 + '\'' + '\n' +
                ", mReaderContactlessTransactionLimit_DF8124 ='" + this.ReaderContactlessTransactionLimit_DF8124 + '\'' + '\n' +
                ", mExtendedSelectionSupportFlag_1F38 ='" + this.ExtendedSelectionSupportFlag_1F38 + '\'' + '\n' +
                ", mTerminalCountryCode_9F1A ='" + this.TerminalCountryCode_9F1A + '\'' + '\n' +
                ", AppVersionNumber_9F09 ='" + this.AppVersionNumber_9F09 + '\'' + '\n' +
                ", AdditionalTerminalCapabilities_9F40 ='" + this.AdditionalTerminalCapabilities_9F40 + '\'' + '\n' +
                ", ContactlessReaderCapabilities_9F6D ='" + this.ContactlessReaderCapabilities_9F6D + '\'' + '\n' +
                ", EnhancedContactlessReaderCapabilities_9F6E ='" + this.EnhancedContactlessReaderCapabilities_9F6E + '\'' + '\n' +
                ", CanConnectIssuer_1F40 ='" + this.CanConnectIssuer_1F40 + '\'' + '\n' +
                ", RemovalTimeout_1F27 ='" + this.RemovalTimeout_1F27 + '\'' + '\n' +
                ", TerminalActionCodeDefault_1F04 ='" + this.TerminalActionCodeDefault_1F04 + '\'' + '\n' +
                ", TerminalActionCodeDenial_1F05 ='" + this.TerminalActionCodeDenial_1F05 + '\'' + '\n' +
                ", TerminalActionCodeOnline_1F06 ='" + this.TerminalActionCodeOnline_1F06 + '\'' + '\n' +
                ", TerminalFloorLimit_9F1B ='" + this.TerminalFloorLimit_9F1B + '\'' + '\n' +
                ", TerminalCapabilities_9F33 ='" + this.TerminalCapabilities_9F33 + '\'' + '\n' +
                ", mExtraTags ='" + this.ExtraTags + '\'' + '\n' +
                '}';
    }

    /**
     * Decodes hex text into bytes two characters at a time, high nibble first. "1A3" is odd, so it
     * becomes "01A3"; '0' and '1' give 0x01, and 'A' shifted left by 4 is 0xA0, ORed with 3 to
     * give 0xA3, so the result is {0x01, (byte) 0xA3}. An empty string yields a zero-length array.
     */
    private byte[] hexToBytes(String s) {
        // Null does not produce an empty array but the one byte {0x00}, which toTlvByteArray then
        // uses as a tag value.
        if (s == null) return new byte[]{0};
        // Left-padding keeps the value's low digits in the last byte, so "5" decodes as 0x05
        // rather than 0x50.
        if (s.length() % 2 == 1) {
            s = "0".concat(s);
        }
        // Uppercasing lets 'a'..'f' use the same 'A'-based arithmetic as 'A'..'F'.
        s = s.toUpperCase();
        byte[] bytes = new byte[s.length() / 2];
        char c;
        int i, k = 0;
        for (i = 0; i < bytes.length; i++) {
            // Anything at or below '9' is taken as a decimal digit, and anything above as a letter
            // digit counted from 'A'. Input is expected to be hex digits only, because other
            // characters are not rejected. k moves two characters for each output byte, so it
            // always equals 2*i at the top of the loop.
            if ((c = s.charAt(k++)) <= '9') bytes[i] = (byte) (c - '0');
            else bytes[i] = (byte) (c - 'A' + 10);
            // Shifts the first digit into the high nibble; the byte cast drops nothing because the
            // value is at most 0xF0.
            bytes[i] <<= 4;
            if ((c = s.charAt(k++)) <= '9') bytes[i] |= (byte) (c - '0');
            else bytes[i] |= (byte) (c - 'A' + 10);
        }
        return bytes;
    }

    /**
     * These accessors read and write the fields directly. Setters store exactly what they get, so
     * hex formatting and padding are the caller's job, except for the long overloads at the end.
     */
    public String getAID_9F06() {
        return AID_9F06;
    }

    public void setAID_9F06(String AID_9F06) {
        this.AID_9F06 = AID_9F06;
    }

    public String getKernelID_1F60() {
        return KernelID_1F60;
    }

    public void setKernelID_1F60(String KernelID_1F60) {
        this.KernelID_1F60 = KernelID_1F60;
    }

    public String getASI_1F14() {
        return ASI_1F14;
    }

    public void setASI_1F14(String ASI_1F14) {
        this.ASI_1F14 = ASI_1F14;
    }

    public String getTransType_9C() {
        return TransType_9C;
    }

    public void setTransType_9C(String TransType_9C) {
        this.TransType_9C = TransType_9C;
    }

    public String getTransTypeBitmap_1F62() {
        return TransTypeBitmap_1F62;
    }

    public void setTransTypeBitmap_1F62(String TransTypeBitmap_1F62) {
        this.TransTypeBitmap_1F62 = TransTypeBitmap_1F62;
    }

    /**
     * Takes a comma-separated list and lets BytesUtils.parseTypes turn it into the bitmap text.
     * The result goes into the same field as setTransTypeBitmap_1F62, so whichever of the two runs
     * last wins.
     */
    public void setTransTypeGroup_1F62(String TransTypeGroup_1F62) {
        this.TransTypeBitmap_1F62 = BytesUtils.parseTypes(TransTypeGroup_1F62, ",");
    }

    public String getAcquirerID_9F01() {
        return AcquirerID_9F01;
    }

    public void setAcquirerID_9F01(String AcquirerID_9F01) {
        this.AcquirerID_9F01 = AcquirerID_9F01;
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

    public void setAppVersionNumber_9F09(String AppVersionNumber_9F09) {
        this.AppVersionNumber_9F09 = AppVersionNumber_9F09;
    }

    public String getAdditionalTerminalCapabilities_9F40() {
        return AdditionalTerminalCapabilities_9F40;
    }

    public void setAdditionalTerminalCapabilities_9F40(String AdditionalTerminalCapabilities_9F40) {
        this.AdditionalTerminalCapabilities_9F40 = AdditionalTerminalCapabilities_9F40;
    }

    public String getContactlessReaderCapabilities_9F6D() {
        return ContactlessReaderCapabilities_9F6D;
    }

    public void setContactlessReaderCapabilities_9F6D(String ContactlessReaderCapabilities_9F6D) {
        this.ContactlessReaderCapabilities_9F6D = ContactlessReaderCapabilities_9F6D;
    }

    public String getEnhancedContactlessReaderCapabilities_9F6E() {
        return EnhancedContactlessReaderCapabilities_9F6E;
    }

    public String getCanConnectIssuer_1F40() {
        return CanConnectIssuer_1F40;
    }

    public void setCanConnectIssuer_1F40(String CanConnectIssuer_1F40) {
        this.CanConnectIssuer_1F40 = CanConnectIssuer_1F40;
    }

    public void setEnhancedContactlessReaderCapabilities_9F6E(String EnhancedContactlessReaderCapabilities_9F6E) {
        this.EnhancedContactlessReaderCapabilities_9F6E = EnhancedContactlessReaderCapabilities_9F6E;
    }

    public String getCVMRequiredLimit_DF8126() {
        return CVMRequiredLimit_DF8126;
    }

    public void setCVMRequiredLimit_DF8126(String CVMRequiredLimit_DF8126) {
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    public String getReaderContactlessFloorLimit_DF8123() {
        return ReaderContactlessFloorLimit_DF8123;
    }

    public void setReaderContactlessFloorLimit_DF8123(String ReaderContactlessFloorLimit_DF8123) {
        this.ReaderContactlessFloorLimit_DF8123 = ReaderContactlessFloorLimit_DF8123;
    }

    public String getReaderContactlessTransactionLimit_DF8124() {
        return ReaderContactlessTransactionLimit_DF8124;
    }

    public void setReaderContactlessTransactionLimit_DF8124(String ReaderContactlessTransactionLimit_DF8124) {
        this.ReaderContactlessTransactionLimit_DF8124 = ReaderContactlessTransactionLimit_DF8124;
    }

    public String getRemovalTimeout_1F27() {
        return RemovalTimeout_1F27;
    }

    public void setRemovalTimeout_1F27(String RemovalTimeout_1F27) {
        this.RemovalTimeout_1F27 = RemovalTimeout_1F27;
    }

    public String getTerminalActionCodeDefault_1F04() {
        return TerminalActionCodeDefault_1F04;
    }

    public void setTerminalActionCodeDefault_1F04(String TerminalActionCodeDefault_1F04) {
        this.TerminalActionCodeDefault_1F04 = TerminalActionCodeDefault_1F04;
    }

    public String getTerminalActionCodeDenial_1F05() {
        return TerminalActionCodeDenial_1F05;
    }

    public void setTerminalActionCodeDenial_1F05(String TerminalActionCodeDenial_1F05) {
        this.TerminalActionCodeDenial_1F05 = TerminalActionCodeDenial_1F05;
    }

    public String getTerminalActionCodeOnline_1F06() {
        return TerminalActionCodeOnline_1F06;
    }

    public void setTerminalActionCodeOnline_1F06(String TerminalActionCodeOnline_1F06) {
        this.TerminalActionCodeOnline_1F06 = TerminalActionCodeOnline_1F06;
    }

    public String getTerminalCountryCode_9F1A() {
        return TerminalCountryCode_9F1A;
    }

    public void setTerminalCountryCode_9F1A(String TerminalCountryCode_9F1A) {
        this.TerminalCountryCode_9F1A = TerminalCountryCode_9F1A;
    }

    public String getTerminalCapabilities_9F33() {
        return TerminalCapabilities_9F33;
    }

    public void setTerminalCapabilities_9F33(String TerminalCapabilities_9F33) {
        this.TerminalCapabilities_9F33 = TerminalCapabilities_9F33;
    }

    public String getTerminalType_9F35() {
        return TerminalType_9F35;
    }

    public void setTerminalType_9F35(String TerminalType_9F35) {
        this.TerminalType_9F35 = TerminalType_9F35;
    }

    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    public void setTerminalFloorLimit_9F1B(String TerminalFloorLimit_9F1B) {
        this.TerminalFloorLimit_9F1B = TerminalFloorLimit_9F1B;
    }

    public String getTransCurrencyCode_5F2A() {
        return TransCurrencyCode_5F2A;
    }

    public void setTransCurrencyCode_5F2A(String TransCurrencyCode_5F2A) {
        this.TransCurrencyCode_5F2A = TransCurrencyCode_5F2A;
    }

    public String getTransCurrencyExponent_5F36() {
        return TransCurrencyExponent_5F36;
    }

    public void setTransCurrencyExponent_5F36(String TransCurrencyExponent_5F36) {
        this.TransCurrencyExponent_5F36 = TransCurrencyExponent_5F36;
    }

    public String getExtendedSelectionSupportFlag_1F38() {
        return ExtendedSelectionSupportFlag_1F38;
    }

    public void setExtendedSelectionSupportFlag_1F38(String ExtendedSelectionSupportFlag_1F38) {
        this.ExtendedSelectionSupportFlag_1F38 = ExtendedSelectionSupportFlag_1F38;
    }

    /**
     * Returns the raw appended hex exactly as stored; it does not include the TLVs built from the
     * fields.
     */
    public String getExtraTags() {
        return ExtraTags;
    }

    public void setExtraTags(String ExtraTags) {
        this.ExtraTags = ExtraTags;
    }

    /**
     * Formats a long amount as 12 decimal digits, which hexToBytes packs two digits per byte. For
     * example, 1500 gives "1500", so k = 8 zeros are prepended to get "000000001500", which is
     * sent as the 6 bytes 00 00 00 00 15 00.
     */
    public void setCVMRequiredLimit_DF8126(long cVMRequiredLimit_DF8126) {
        String limit = String.valueOf(cVMRequiredLimit_DF8126);
        // A value with more than 12 characters, such as 1000000000000, returns early and leaves
        // the previously stored limit in place without any signal.
        if (limit.length() > 12) return;
        String lim = "";
        int i, k = 12 - limit.length();
        for (i = 0; i < k; i++) {
            lim = lim.concat("0");
        }
        lim = lim.concat(limit);
        CVMRequiredLimit_DF8126 = lim;
    }

    /**
     * Same 12-digit zero-padding as the DF8126 overload. For example, 0 becomes "000000000000" and
     * is stored, which is not the empty marker, so an all-zero floor limit is still emitted.
     */
    public void setReaderContactlessFloorLimit_DF8123(long readerContactlessFloorLimit_DF8123) {
        String limit = String.valueOf(readerContactlessFloorLimit_DF8123);
        if (limit.length() > 12) return;
        String lim = "";
        int i, k = 12 - limit.length();
        for (i = 0; i < k; i++) {
            lim = lim.concat("0");
        }
        lim = lim.concat(limit);
        ReaderContactlessFloorLimit_DF8123 = lim;
    }

    /**
     * Same padding rule; 999999999999 is the largest value accepted, since it has exactly 12
     * digits and k becomes 0.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long cltransactionFloorLimit_DF8124) {
        String limit = String.valueOf(cltransactionFloorLimit_DF8124);
        if (limit.length() > 12) return;
        String lim = "";

        int i, k = 12 - limit.length();
        for (i = 0; i < k; i++) {
            lim = lim.concat("0");
        }
        lim = lim.concat(limit);
        ReaderContactlessTransactionLimit_DF8124 = lim;
    }

    /**
     * Same padding rule for the terminal floor limit. Because it is a separate overload,
     * initCAmexBean's "9F1B" branch bypasses it and stores the string unpadded.
     */
    public void setTerminalFloorLimit_9F1B(long terminalFloorLimit_9F1B) {
        String limit = String.valueOf(terminalFloorLimit_9F1B);
        if (limit.length() > 12) return;
        String lim = "";
        int i, k = 12 - limit.length();

        for (i = 0; i < k; i++) {
            lim = lim.concat("0");
        }
        lim = lim.concat(limit);

        TerminalFloorLimit_9F1B = lim;
    }

}
