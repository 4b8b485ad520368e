/*
 * Holds one set of contactless payment-kernel parameters as hex strings and serializes them into a
 * TLV byte array for a reader. Fields are filled through the typed setters, through the long
 * overloads that zero-pad amounts to 12 digits, or by tag name through initCDiscoveBean.
 * toTlvByteArray then wraps each non-empty field in a TLV keyed by a PaymentTags constant and has
 * TlvUtil render the map as a hex string. It appends ExtraTags to that string and turns the result
 * into bytes with the private hexToBytes. An empty string in any field means the tag is left out,
 * so fields should be set before toTlvByteArray is called.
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
 * All state is plain String fields, which lets the object be serialized as-is; equals and toString
 * cover every field.
 */
public class CDiscoverBean implements Serializable {

    /**
     * Every field keeps its "" default, so toTlvByteArray adds no tag to the map until a setter
     * supplies a value.
     */
    public CDiscoverBean() {
    }

    /**
     * Only the AID is set here; every other tag stays "" and is skipped when encoding.
     */
    public CDiscoverBean(String aid) {
        AID_9F06 = aid;
    }

    /**
     * Each field holds hex text for the tag named in its suffix; "" marks the tag as absent and is
     * the only value toTlvByteArray skips.
     */
    protected String AID_9F06 = "";
    protected String KernelID_1F60 = "";
    protected String ASI_1F14 = "";
    protected String TransType_9C = "";
    protected String TransTypeBitmap_1F62 = "";
    protected String StatusCheck_1F32 = "";
    protected String ZeroAmountAllowed_1F33 = "";
    protected String ZeroAmountAllowedOffline_1F3D = "";
    protected String AcquirerID_9F01 = "";
    /**
     * Unlike the other tag fields, this value is encoded from its characters with getBytes, not
     * parsed as hex, so it should be plain text.
     */
    protected String IFDSerial_9F1E = "";
    protected String MerchantCategoryCode_9F15 = "";
    protected String AppVersionNumber_9F09 = "";
    protected String TerminalTransactionQualifier_9F66 = "";
    /**
     * The three reader limits and the terminal floor limit can be given as longs, whose overloads
     * store 12 decimal digits that hexToBytes then packs two digits per byte.
     */
    protected String CVMRequiredLimit_DF8126 = "";
    protected String ReaderContactlessFloorLimit_DF8123 = "";
    protected String ReaderContactlessTransactionLimit_DF8124 = "";
    protected String TerminalCountryCode_9F1A = "";

    protected String TerminalType_9F35 = "";
    protected String TerminalFloorLimit_9F1B = "";
    protected String TransCurrencyCode_5F2A = "";
    protected String ExtendedSelectionSupportFlag_1F38 = "";
    /**
     * Raw hex TLV text appended after the rendered map, so tags that have no field of their own
     * can still reach the output; initCDiscoveBean never sets it.
     */
    protected String ExtraTags = "";

    /**
     * Builds one TLV per non-empty tag field, renders them to a hex string with TlvUtil, appends
     * ExtraTags and converts the whole string back to bytes.
     */
    public byte[] toTlvByteArray() {
        // Keys are the tag numbers, so each tag appears at most once; since this is a HashMap, the
        // order of the if blocks below does not by itself fix the order of tags in the output.
        Map<Integer, TLV> tlvMap = new HashMap<Integer, TLV>();
        // The test compares against "" only, so a field set to null is still encoded, and
        // hexToBytes turns null into a single zero byte.
        if (!"".equals(AID_9F06)) {
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(AID_9F06));
            tlvMap.put(PaymentTags.AID_TERMINAL, tlv);
        }
        if (!"".equals(KernelID_1F60)) {
            TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(KernelID_1F60));
            tlvMap.put(PaymentTags.FT_KERNAL_ID, tlv);
        }
        if (!"".equals(ASI_1F14)) {
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(ASI_1F14));
            tlvMap.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }
        if (!"".equals(TransType_9C)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE,
                    hexToBytes(TransType_9C));
            tlvMap.put(PaymentTags.TRANSACTION_TYPE, tlv);
        }
        if (!"".equals(TransTypeBitmap_1F62)) {
            TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP,
                    hexToBytes(TransTypeBitmap_1F62));
            tlvMap.put(PaymentTags.FT_TRANS_TYPE_BITMAP, tlv);
        }
        if (!"".equals(StatusCheck_1F32)) {
            TLV tlv = new TLV(PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes(StatusCheck_1F32));
            tlvMap.put(PaymentTags.FT_STATUS_CHECK_SUPPORT, tlv);
        }
        if (!"".equals(ZeroAmountAllowed_1F33)) {
            TLV tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes(ZeroAmountAllowed_1F33));
            tlvMap.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, tlv);
        }
        if (!"".equals(ZeroAmountAllowedOffline_1F3D)) {
            TLV tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED_OFFLINE, hexToBytes(ZeroAmountAllowedOffline_1F3D));
            tlvMap.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED_OFFLINE, tlv);
        }
        if (!"".equals(TransCurrencyCode_5F2A)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(TransCurrencyCode_5F2A));
            tlvMap.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }
        if (!"".equals(AcquirerID_9F01)) {
            TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(AcquirerID_9F01));
            tlvMap.put(PaymentTags.ACQUIRER_IDENTIFIER, tlv);
        }
        // Here the value goes through String.getBytes with the platform default charset instead of
        // hexToBytes, e.g. "12345678" becomes the eight bytes 0x31 to 0x38.
        if (!"".equals(IFDSerial_9F1E)) {
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, IFDSerial_9F1E.getBytes());
            tlvMap.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }
        if (!"".equals(TerminalType_9F35)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(TerminalType_9F35));
            tlvMap.put(PaymentTags.TERMINAL_TYPE, tlv);
        }
        if (!"".equals(ReaderContactlessFloorLimit_DF8123)) {
            TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT,
                    hexToBytes(ReaderContactlessFloorLimit_DF8123));
            tlvMap.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(ReaderContactlessTransactionLimit_DF8124)) {
            TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV,
                    hexToBytes(ReaderContactlessTransactionLimit_DF8124));
            tlvMap.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }
        if (!"".equals(CVMRequiredLimit_DF8126)) {
            TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(CVMRequiredLimit_DF8126));
            tlvMap.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
        }
        if (!"".equals(ExtendedSelectionSupportFlag_1F38)) {
            TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG,
                    hexToBytes(ExtendedSelectionSupportFlag_1F38));
            tlvMap.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, tlv);
        }
        if (!"".equals(TerminalCountryCode_9F1A)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(TerminalCountryCode_9F1A));
            tlvMap.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
        }
        if (!"".equals(AppVersionNumber_9F09)) {
            TLV tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(AppVersionNumber_9F09));
            tlvMap.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, tlv);
        }
        if (!"".equals(TerminalFloorLimit_9F1B)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B));
            tlvMap.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(TerminalTransactionQualifier_9F66)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, hexToBytes(TerminalTransactionQualifier_9F66));
            tlvMap.put(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, tlv);
        }
        if (!"".equals(MerchantCategoryCode_9F15)) {
            TLV tlv = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(MerchantCategoryCode_9F15));
            tlvMap.put(PaymentTags.MERCHANT_CATEGORY_CODE, tlv);
        }

        // TlvUtil returns hex text, which is why the result is concatenated with ExtraTags as a
        // string and decoded only once at the end.
        String txStr = TlvUtil.getTlvString(tlvMap);
        // Logs the rendered tags, without ExtraTags, at error level under the FTSDK tag on every
        // call.
        LogUtil.e("FTSDK", "Discover azTrans "+txStr);
        // If txStr plus ExtraTags has odd length, hexToBytes puts a leading 0 before the whole
        // string, shifting every byte by one nibble, so ExtraTags should hold an even number of
        // hex digits.
        return hexToBytes(txStr + ExtraTags);
    }

    /**
     * Routes a tag name and its hex value to the matching setter, matching names
     * case-insensitively, so "df8123" and "DF8123" both set the same field; a null name throws
     * NullPointerException, and names not listed, including any meant for ExtraTags, are ignored
     * with no error.
     */
    public void initCDiscoveBean(String szTagName, String szTagValue) {
        if (szTagName.equalsIgnoreCase("9F06")) {
            setAID_9F06(szTagValue);
        } else if (szTagName.equalsIgnoreCase("1F60")) {
            setKernelID_1F60(szTagValue);
        } else if (szTagName.equalsIgnoreCase("1F14")) {
            setASI_1F14(szTagValue);
        } else if (szTagName.equalsIgnoreCase("9C")) {
            setTransType_9C(szTagValue);
        } else if (szTagName.equalsIgnoreCase("1F62")) {
            setTransTypeBitmap_1F62(szTagValue);
        } else if (szTagName.equalsIgnoreCase("1F32")) {
            setStatusCheck_1F32(szTagValue);
        } else if (szTagName.equalsIgnoreCase("1F33")) {
            setZeroAmountAllowed_1F33(szTagValue);
        } else if (szTagName.equalsIgnoreCase("1F3D")) {
            setZeroAmountAllowedOffline_1F3D(szTagValue);
        } else if (szTagName.equalsIgnoreCase("5F2A")) {
            setTransCurrencyCode_5F2A(szTagValue);
        } else if (szTagName.equalsIgnoreCase("9F01")) {
            setAcquirerID_9F01(szTagValue);
        } else if (szTagName.equalsIgnoreCase("9F1E")) {
            setIFDSerial_9F1E(szTagValue);
        } else if (szTagName.equalsIgnoreCase("9F35")) {
            setTerminalType_9F35(szTagValue);
        } else if (szTagName.equalsIgnoreCase("DF8123")) {
            setReaderContactlessFloorLimit_DF8123(szTagValue);
        } else if (szTagName.equalsIgnoreCase("DF8124")) {
            setReaderContactlessTransactionLimit_DF8124(szTagValue);
        } else if (szTagName.equalsIgnoreCase("DF8126")) {
            setCVMRequiredLimit_DF8126(szTagValue);
        } else if (szTagName.equalsIgnoreCase("1F38")) {
            setExtendedSelectionSupportFlag_1F38(szTagValue);
        } else if (szTagName.equalsIgnoreCase("9F1A")) {
            setTerminalCountryCode_9F1A(szTagValue);
        } else if (szTagName.equalsIgnoreCase("9F09")) {
            setAppVersionNumber_9F09(szTagValue);
        } else if (szTagName.equalsIgnoreCase("9F66")) {
            setTerminalTransactionQualifier_9F66(szTagValue);
        } else if (szTagName.equalsIgnoreCase("9F1B")) {
            setTerminalFloorLimit_9F1B(szTagValue);
        } else if (szTagName.equalsIgnoreCase("9F15")) {
            setMerchantCategoryCode_9F15(szTagValue);
        }
    }

    /**
     * Two beans are equal only if they are of exactly the same class and every tag field plus
     * ExtraTags match; Objects.equals lets null fields compare equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CDiscoverBean that = (CDiscoverBean) o;
        return Objects.equals(AID_9F06, that.AID_9F06) &&
                Objects.equals(KernelID_1F60, that.KernelID_1F60) &&
                Objects.equals(ASI_1F14, that.ASI_1F14) &&
                Objects.equals(TransType_9C, that.TransType_9C) &&
                Objects.equals(TransTypeBitmap_1F62, that.TransTypeBitmap_1F62) &&
                Objects.equals(StatusCheck_1F32, that.StatusCheck_1F32) &&
                Objects.equals(ZeroAmountAllowed_1F33, that.ZeroAmountAllowed_1F33) &&
                Objects.equals(ZeroAmountAllowedOffline_1F3D, that.ZeroAmountAllowedOffline_1F3D) &&
                Objects.equals(TransCurrencyCode_5F2A, that.TransCurrencyCode_5F2A) &&
                Objects.equals(AcquirerID_9F01, that.AcquirerID_9F01) &&
                Objects.equals(IFDSerial_9F1E, that.IFDSerial_9F1E) &&
                Objects.equals(TerminalType_9F35, that.TerminalType_9F35) &&
                Objects.equals(ReaderContactlessFloorLimit_DF8123, that.ReaderContactlessFloorLimit_DF8123) &&
                Objects.equals(CVMRequiredLimit_DF8126, that.CVMRequiredLimit_DF8126) &&
                Objects.equals(ReaderContactlessTransactionLimit_DF8124, that.ReaderContactlessTransactionLimit_DF8124) &&
                Objects.equals(ExtendedSelectionSupportFlag_1F38, that.ExtendedSelectionSupportFlag_1F38) &&
                Objects.equals(TerminalCountryCode_9F1A, that.TerminalCountryCode_9F1A) &&
                Objects.equals(AppVersionNumber_9F09, that.AppVersionNumber_9F09) &&
                Objects.equals(TerminalFloorLimit_9F1B, that.TerminalFloorLimit_9F1B) &&
                Objects.equals(TerminalTransactionQualifier_9F66, that.TerminalTransactionQualifier_9F66) &&
                Objects.equals(MerchantCategoryCode_9F15, that.MerchantCategoryCode_9F15) &&
                Objects.equals(ExtraTags, that.ExtraTags);
    }

    /**
     * Puts each field on its own line for logging; the labels carry an extra "m" prefix for some
     * fields and not for others.
     */
    @Override
    public String toString() {
        return "CDiscoverBean{" + "\n" +
                "mAID_9F06='" + AID_9F06 + '\'' +
                '\n' +
                ", mKernelID_1F60 ='" + KernelID_1F60 + '\'' +
                '\n' +
                ", mASI_1F14 =='" + ASI_1F14 + '\'' +
                '\n' +
                ", mTransType_9C ='" + TransType_9C + '\'' +
                '\n' +
                ", mTransTypeBitmap_1F62 ='" + TransTypeBitmap_1F62 + '\'' +
                '\n' +
                ", mStatusCheck_1F32 ='" + StatusCheck_1F32 + '\'' +
                '\n' +
                ", mZeroAmountAllowed_1F33 ='" + ZeroAmountAllowed_1F33 + '\'' +
                '\n' +
                ", mZeroAmountAllowedOffline_1F3D ='" + ZeroAmountAllowedOffline_1F3D + '\'' +
                '\n' +
                ", mTransCurrencyCode_5F2A ='" + TransCurrencyCode_5F2A + '\'' +
                '\n' +
                ", mAcquirerID_9F01 ='" + AcquirerID_9F01 + '\'' +
                '\n' +
                ", mIFDSerial_9F1E ='" + IFDSerial_9F1E + '\'' +
                '\n' +
                ", mTerminalType_9F35 ='" + TerminalType_9F35 + '\'' +
                '\n' +
                ", mReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' +
                '\n' +
                ", mCVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' +
                '\n' +
                ", mReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' +
                '\n' +
                ", mExtendedSelectionSupportFlag_1F38 ='" + ExtendedSelectionSupportFlag_1F38 + '\'' +
                '\n' +
                ", mTerminalCountryCode_9F1A ='" + TerminalCountryCode_9F1A + '\'' +
                '\n' +
                ", AppVersionNumber_9F09 ='" + AppVersionNumber_9F09 + '\'' +
                '\n' +
                ", TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' +
                '\n' +
                ", TerminalTransactionQualifier_9F66 ='" + TerminalTransactionQualifier_9F66 + '\'' +
                '\n' +
                ", MerchantCategoryCode_9F15 ='" + MerchantCategoryCode_9F15 + '\'' +
                '\n' +
                ", mExtraTags ='" + ExtraTags + '\'' +
                '\n' +
                '}';
    }

    /**
     * Parses hex text into bytes, two characters per byte, without checking that characters are
     * hex digits.
     */
    private byte[] hexToBytes(String hex) {
        // A null input yields a one-byte array holding zero rather than an exception; an empty
        // string yields a zero-length array.
        if (hex == null) return new byte[]{0x00};
        byte[] result;
        // Odd-length input is padded on the left, so "1A2" becomes "01A2" and parses to the two
        // bytes 0x01 and 0xA2.
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        // Upper-casing is needed because the letter branch subtracts 'A'; without it "a" would
        // give ('a' - 'A') + 10 = 42 instead of 10.
        hex = hex.toUpperCase();

        result = new byte[hex.length() / 2];

        // j counts output bytes while i advances two characters per byte, so i always equals 2 * j
        // at the top of the loop.
        for (int i = 0, j = 0; j < result.length; j++) {
            char c = hex.charAt(i++);
            int n, b;

            // Any character at or below '9' is treated as a digit, anything above as a letter from
            // A to F.
            if (c <= '9') {
                n = c - '0';
            } else {
                n = (c - 'A') + 10;
            }

            // The first character of the pair becomes the high nibble, e.g. 'A' gives 10, shifted
            // to 0xA0.
            b = n << 4;

            c = hex.charAt(i++);

            if (c <= '9') {
                n = c - '0';
            } else {
                n = (c - 'A') + 10;
            }

            // OR-ing in the low nibble completes the byte, e.g. 0xA0 | 0x2 = 0xA2.
            b = b | n;

            // The cast keeps the low eight bits, so 0xA2 (162) is stored as the signed byte -94.
            result[j] = (byte) b;
        }

        return result;
    }

    public String getAID_9F06() {
        return AID_9F06;
    }

    public void setAID_9F06(String AID_9F06) {
        this.AID_9F06 = AID_9F06;
    }

    public String getKernelID_1F60() {
        return KernelID_1F60;
    }

    public void setKernelID_1F60(String kernelID_1F60) {
        KernelID_1F60 = kernelID_1F60;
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
     * Builds the transaction-type bitmap from a comma-separated list using BytesUtils.parseTypes
     * and replaces any bitmap set earlier through setTransTypeBitmap_1F62.
     */
    public void setTransTypeGroup_1F62(String listTransactionType) {
        String mType = BytesUtils.parseTypes(listTransactionType, ",");
        TransTypeBitmap_1F62 = mType;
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

    public String getZeroAmountAllowedOffline_1F3D() {
        return ZeroAmountAllowedOffline_1F3D;
    }

    public void setZeroAmountAllowedOffline_1F3D(String zeroAmountAllowedOffline_1F3D) {
        ZeroAmountAllowedOffline_1F3D = zeroAmountAllowedOffline_1F3D;
    }

    public String getAcquirerID_9F01() {
        return AcquirerID_9F01;
    }

    public void setAcquirerID_9F01(String acquirerID_9F01) {
        AcquirerID_9F01 = acquirerID_9F01;
    }

    public String getIFDSerial_9F1E() {
        return IFDSerial_9F1E;
    }

    public void setIFDSerial_9F1E(String IFDSerial_9F1E) {
        this.IFDSerial_9F1E = IFDSerial_9F1E;
    }

    public String getMerchantCategoryCode_9F15() {
        return MerchantCategoryCode_9F15;
    }

    public void setMerchantCategoryCode_9F15(String merchantCategoryCode_9F15) {
        MerchantCategoryCode_9F15 = merchantCategoryCode_9F15;
    }

    public String getAppVersionNumber_9F09() {
        return AppVersionNumber_9F09;
    }

    public void setAppVersionNumber_9F09(String appVersionNumber_9F09) {
        AppVersionNumber_9F09 = appVersionNumber_9F09;
    }

    public String getTerminalTransactionQualifier_9F66() {
        return TerminalTransactionQualifier_9F66;
    }

    public void setTerminalTransactionQualifier_9F66(String terminalTransactionQualifier_9F66) {
        TerminalTransactionQualifier_9F66 = terminalTransactionQualifier_9F66;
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

    public void setReaderContactlessFloorLimit_DF8123(String readerContactlessFloorLimit_DF8123) {
        ReaderContactlessFloorLimit_DF8123 = readerContactlessFloorLimit_DF8123;
    }

    public String getReaderContactlessTransactionLimit_DF8124() {
        return ReaderContactlessTransactionLimit_DF8124;
    }

    public void setReaderContactlessTransactionLimit_DF8124(String transactionFloorLimit_DF8124) {
        ReaderContactlessTransactionLimit_DF8124 = transactionFloorLimit_DF8124;
    }

    public String getTerminalCountryCode_9F1A() {
        return TerminalCountryCode_9F1A;
    }

    public void setTerminalCountryCode_9F1A(String terminalCountryCode_9F1A) {
        TerminalCountryCode_9F1A = terminalCountryCode_9F1A;
    }

    public String getTerminalType_9F35() {
        return TerminalType_9F35;
    }

    public void setTerminalType_9F35(String terminalType_9F35) {
        TerminalType_9F35 = terminalType_9F35;
    }

    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    public void setTerminalFloorLimit_9F1B(String terminalFloorLimit_9F1B) {
        TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
    }

    public String getTransCurrencyCode_5F2A() {
        return TransCurrencyCode_5F2A;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        TransCurrencyCode_5F2A = transCurrencyCode_5F2A;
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

    /**
     * The value is appended to the encoded hex string unchanged, so it must be hex text holding
     * complete TLV entries; "" adds nothing.
     */
    public void setExtraTags(String extraTags) {
        ExtraTags = extraTags;
    }

    // Amounts are left-padded with zeros to 12 digits; longer values are ignored.
    public void setCVMRequiredLimit_DF8126(long CVMRequiredLimit_DF8126) {
        // The decimal digits are later read as hex nibbles by hexToBytes, so 5000 becomes
        // "000000005000" and encodes as the six bytes 00 00 00 00 50 00.
        String termAEFLStr = String.valueOf(CVMRequiredLimit_DF8126);
        // Values of 13 or more digits return early, leaving the previously stored limit unchanged.
        if (termAEFLStr.length() > 12) return;
        String tag = "";
        // The number of zeros is 12 minus the digit count, e.g. 7 zeros for the 5 digits of 25000.
        int tagLength = 12 - termAEFLStr.length();
        for (int i = 0; i < tagLength; i++) {
            tag += "0";
        }
        this.CVMRequiredLimit_DF8126 = tag + termAEFLStr;
    }

    /**
     * Same 12-digit zero padding as the CVM limit overload, e.g. 0 is stored as "000000000000",
     * which toTlvByteArray still encodes because it is not "".
     */
    public void setReaderContactlessFloorLimit_DF8123(long contactlessFloorLimit) {
        String termAEFLStr = String.valueOf(contactlessFloorLimit);
        if (termAEFLStr.length() > 12) return;
        String tag = "";
        int tagLength = 12 - termAEFLStr.length();
        for (int i = 0; i < tagLength; i++) {
            tag += "0";
        }
        ReaderContactlessFloorLimit_DF8123 = tag + termAEFLStr;
    }

    /**
     * Same padding rule for the contactless transaction limit; a value longer than 12 digits is
     * dropped silently and the old value stays.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long cltransactionFloorLimit) {
        String termAEFLStr = String.valueOf(cltransactionFloorLimit);
        if (termAEFLStr.length() > 12) return;
        String tag = "";
        int tagLength = 12 - termAEFLStr.length();
        for (int i = 0; i < tagLength; i++) {
            tag += "0";
        }
        ReaderContactlessTransactionLimit_DF8124 = tag + termAEFLStr;
    }

    /**
     * Same padding rule for the terminal floor limit, e.g. 100000 becomes "000000100000" and
     * encodes as 00 00 00 10 00 00.
     */
    public void setTerminalFloorLimit_9F1B(long terminalFloorLimit) {
        String termAEFLStr = String.valueOf(terminalFloorLimit);
        if (termAEFLStr.length() > 12) return;
        String tag = "";
        int tagLength = 12 - termAEFLStr.length();
        for (int i = 0; i < tagLength; i++) {
            tag += "0";
        }
        TerminalFloorLimit_9F1B = tag + termAEFLStr;
    }

}
