/*
 * Holds contactless kernel settings for one AID as hex strings, each named by its tag number, and
 * turns them into a single TLV byte array. Fields start as empty strings and are filled in one of
 * three ways: through the String setters, through initCVisaBean (which routes a tag/value pair to
 * the matching String setter), or through the long overloads (which zero-pad amounts to twelve
 * digits). toTlvByteArray wraps each non-empty field in a TLV and has TlvUtil render the map as a
 * hex string. It then appends mExtraTags and decodes the whole string with hexToBytes. It reads
 * the fields without changing them, so set every value before calling it.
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
 * Each field is a String, and the empty string means "not set", so toTlvByteArray leaves that tag
 * out.
 */
public class CVisaBean implements Serializable {

    /**
     * All fields stay at the empty string set by the instance initializer.
     */
    public CVisaBean() {
    }

    /**
     * The instance initializer runs before this body, so the AID stored here is not reset to
     * empty; a null argument is stored as null.
     */
    public CVisaBean(String aid_9F06) {
        this.mAID_9F06 = aid_9F06;
    }

    /**
     * Hex digit text for the tag in each name's suffix, except 9F1E and 9F4E, which toTlvByteArray
     * encodes as plain text bytes.
     */
    protected String mAID_9F06;
    protected String mKernelID_1F60;
    protected String mASI_1F14;
    protected String mTransType_9C;
    protected String mTransTypeBitmap_1F62;
    protected String mStatusCheck_1F32;
    protected String mZeroAmountAllowed_1F33;
    protected String mOnlineOptionOnZeroAmount_1F34;
    protected String mTerminalTransactionQualifier_9F66;
    protected String mTransCurrencyCode_5F2A;
    protected String mTransCurrencyExponent_5F36;
    protected String mAcquirerID_9F01;
    /**
     * Plain text, not hex; encoded with String.getBytes.
     */
    protected String mIFDSerial_9F1E;
    protected String mTerminalType_9F35;
    protected String TerminalFloorLimit_9F1B;
    protected String mReaderContactlessFloorLimit_DF8123;
    protected String mCVMRequiredLimit_DF8126;
    protected String mReaderContactlessTransactionLimit_DF8124;
    protected String mExtendedSelectionSupportFlag_1F38;
    protected String mTerminalCountryCode_9F1A;
    /**
     * Plain text, not hex; encoded with String.getBytes.
     */
    protected String mMerchantNameLocation_9F4E;
    /**
     * Hex text of already-built TLVs, appended verbatim after the generated TLV string; there is
     * no tag branch for it in initCVisaBean.
     */
    protected String mExtraTags;

    {
        // The empty string is the marker that toTlvByteArray skips, so a fresh bean contributes no
        // field TLVs.
        mAID_9F06 = "";
        mKernelID_1F60 = "";
        mASI_1F14 = "";
        mTransType_9C = "";
        mTransTypeBitmap_1F62 = "";
        mStatusCheck_1F32 = "";
        mZeroAmountAllowed_1F33 = "";
        mOnlineOptionOnZeroAmount_1F34 = "";
        mTerminalTransactionQualifier_9F66 = "";
        mTransCurrencyCode_5F2A = "";
        mTransCurrencyExponent_5F36 = "";
        mAcquirerID_9F01 = "";
        mIFDSerial_9F1E = "";
        mTerminalType_9F35 = "";
        TerminalFloorLimit_9F1B = "";
        mReaderContactlessFloorLimit_DF8123 = "";
        mCVMRequiredLimit_DF8126 = "";
        mReaderContactlessTransactionLimit_DF8124 = "";
        mExtendedSelectionSupportFlag_1F38 = "";
        mTerminalCountryCode_9F1A = "";
        mMerchantNameLocation_9F4E = "";
        mExtraTags = "";
    }

    /**
     * Builds one TLV per set field, renders them to hex, appends the extra tags and decodes the
     * result to bytes; no fields are modified.
     */
    public byte[] toTlvByteArray() {
        // Keyed by the tag constant, so each tag appears at most once in the output.
        Map map = new HashMap<>();
        // Only the exact empty string counts as absent; a null field passes this test and reaches
        // hexToBytes, which returns a single zero byte for it.
        if (!"".equals(mAID_9F06)) {
            TLV tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(mAID_9F06));
            map.put(PaymentTags.AID_TERMINAL, tlv);
        }
        if (!"".equals(mKernelID_1F60)) {
            TLV tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(mKernelID_1F60));
            map.put(PaymentTags.FT_KERNAL_ID, tlv);
        }
        if (!"".equals(mASI_1F14)) {
            TLV tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(mASI_1F14));
            map.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }
        if (!"".equals(mTransType_9C)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(mTransType_9C));
            map.put(PaymentTags.TRANSACTION_TYPE, tlv);
        }
        if (!"".equals(mTransTypeBitmap_1F62)) {
            TLV tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(mTransTypeBitmap_1F62));
            map.put(PaymentTags.FT_TRANS_TYPE_BITMAP, tlv);
        }
        if (!"".equals(mStatusCheck_1F32)) {
            TLV tlv = new TLV(PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes(mStatusCheck_1F32));
            map.put(PaymentTags.FT_STATUS_CHECK_SUPPORT, tlv);
        }
        if (!"".equals(mZeroAmountAllowed_1F33)) {
            TLV tlv = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes(mZeroAmountAllowed_1F33));
            map.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, tlv);
        }
        if (!"".equals(mOnlineOptionOnZeroAmount_1F34)) {
            TLV tlv = new TLV(PaymentTags.FT_ONLINE_OPTION_ON_ZERO_AMOUNT, hexToBytes(mOnlineOptionOnZeroAmount_1F34));
            map.put(PaymentTags.FT_ONLINE_OPTION_ON_ZERO_AMOUNT, tlv);
        }
        if (!"".equals(mTerminalTransactionQualifier_9F66)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, hexToBytes(mTerminalTransactionQualifier_9F66));
            map.put(PaymentTags.TERMINAL_TRANSACTION_QUALIFIERS, tlv);
        }
        if (!"".equals(mTransCurrencyCode_5F2A)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(mTransCurrencyCode_5F2A));
            map.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }
        if (!"".equals(mTransCurrencyExponent_5F36)) {
            TLV tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_EXP, hexToBytes(mTransCurrencyExponent_5F36));
            map.put(PaymentTags.TRANSACTION_CURRENCY_EXP, tlv);
        }
        if (!"".equals(mAcquirerID_9F01)) {
            TLV tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(mAcquirerID_9F01));
            map.put(PaymentTags.ACQUIRER_IDENTIFIER, tlv);
        }
        if (!"".equals(mIFDSerial_9F1E)) {
            // Serial number bytes come from getBytes in the platform default charset, so
            // "12345678" gives eight character bytes rather than four hex-decoded bytes.
            TLV tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, mIFDSerial_9F1E.getBytes());
            map.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }
        if (!"".equals(mTerminalType_9F35)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(mTerminalType_9F35));
            map.put(PaymentTags.TERMINAL_TYPE, tlv);
        }
        if (!"".equals(TerminalFloorLimit_9F1B)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B));
            map.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(mReaderContactlessFloorLimit_DF8123)) {
            TLV tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(mReaderContactlessFloorLimit_DF8123));
            map.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(mReaderContactlessTransactionLimit_DF8124)) {
            // DF8124 goes under the constant named for the no-CVM limit, and DF8126 under the
            // CVM-required constant just below; the tag numbers in the field names match these.
            TLV tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(mReaderContactlessTransactionLimit_DF8124));
            map.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }
        if (!"".equals(mCVMRequiredLimit_DF8126)) {
            TLV tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(mCVMRequiredLimit_DF8126));
            map.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
        }
        if (!"".equals(mExtendedSelectionSupportFlag_1F38)) {
            TLV tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, hexToBytes(mExtendedSelectionSupportFlag_1F38));
            map.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, tlv);
        }
        if (!"".equals(mTerminalCountryCode_9F1A)) {
            TLV tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(mTerminalCountryCode_9F1A));
            map.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
        }
        if (!"".equals(mMerchantNameLocation_9F4E)) {
            // Merchant name and location is also text, encoded through getBytes in the default
            // charset, not hex-decoded.
            TLV tlv = new TLV(PaymentTags.MERCHANT_NAME_AND_LOCATION, mMerchantNameLocation_9F4E.getBytes());
            map.put(PaymentTags.MERCHANT_NAME_AND_LOCATION, tlv);
        }
        // HashMap keeps no insertion order, so the TLV order in this string is whatever
        // TlvUtil.getTlvString produces from the map, not the order of the blocks above.
        String tlvString = TlvUtil.getTlvString(map);
        // Logs the generated TLVs before the extra tags are appended.
        LogUtil.e("FTSDK","Visa azTrans "+tlvString);
        // The extra tags are joined as raw text, so they must be whole hex byte pairs; if the
        // total length is odd, hexToBytes puts a "0" in front of the whole string, which shifts
        // every byte.
        tlvString = tlvString + mExtraTags;
        // The whole TLV string is decoded in one pass, so the result is the generated TLVs
        // followed by the bytes of mExtraTags.
        return hexToBytes(tlvString);
    }

    /**
     * Sets one field from a tag/value pair using the String setters, so values are stored exactly
     * as given, with no padding or checks.
     */
    public void initCVisaBean(String tag, String value) {
        // Tags match case-insensitively ("9f06" works); a null tag throws NullPointerException
        // here.
        if (tag.equalsIgnoreCase("9F06")) {
            setmAID_9F06(value);
        } else if (tag.equalsIgnoreCase("1F60")) {
            setmKernelID_1F60(value);
        } else if (tag.equalsIgnoreCase("1F14")) {
            setmASI_1F14(value);
        } else if (tag.equalsIgnoreCase("9C")) {
            setmTransType_9C(value);
        } else if (tag.equalsIgnoreCase("1F62")) {
            setmTransTypeBitmap_1F62(value);
        } else if (tag.equalsIgnoreCase("1F32")) {
            setmStatusCheck_1F32(value);
        } else if (tag.equalsIgnoreCase("1F33")) {
            setmZeroAmountAllowed_1F33(value);
        } else if (tag.equalsIgnoreCase("1F34")) {
            setmOnlineOptionOnZeroAmount_1F34(value);
        } else if (tag.equalsIgnoreCase("9F66")) {
            setmTerminalTransactionQualifier_9F66(value);
        } else if (tag.equalsIgnoreCase("5F2A")) {
            setmTransCurrencyCode_5F2A(value);
        } else if (tag.equalsIgnoreCase("5F36")) {
            setmTransCurrencyExponent_5F36(value);
        } else if (tag.equalsIgnoreCase("9F01")) {
            setmAcquirerID_9F01(value);
        } else if (tag.equalsIgnoreCase("9F1E")) {
            setmIFDSerial_9F1E(value);
        } else if (tag.equalsIgnoreCase("9F35")) {
            setmTerminalType_9F35(value);
        } else if (tag.equalsIgnoreCase("9F1B")) {
            // The String overload is called, so "5000" stays "5000" (two bytes, 50 00), whereas
            // the long overload would store "000000005000" (six bytes).
            setTerminalFloorLimit_9F1B(value);
        } else if (tag.equalsIgnoreCase("DF8123")) {
            setmReaderContactlessFloorLimit_DF8123(value);
        } else if (tag.equalsIgnoreCase("DF8124")) {
            setmReaderContactlessTransactionLimit_DF8124(value);
        } else if (tag.equalsIgnoreCase("DF8126")) {
            setmCVMRequiredLimit_DF8126(value);
        } else if (tag.equalsIgnoreCase("1F38")) {
            setmExtendedSelectionSupportFlag_1F38(value);
        } else if (tag.equalsIgnoreCase("9F1A")) {
            setmTerminalCountryCode_9F1A(value);
        } else if (tag.equalsIgnoreCase("9F4E")) {
            // A tag that matches no branch is ignored without error, and mExtraTags cannot be set
            // through this method.
            setmMerchantNameLocation_9F4E(value);
        }
    }

    /**
     * Compares all twenty-two fields with Objects.equals, so two nulls are equal; the getClass
     * check means an instance of a subclass never equals a CVisaBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CVisaBean that = (CVisaBean) o;
        return Objects.equals(mAID_9F06, that.mAID_9F06) &&
                Objects.equals(mKernelID_1F60, that.mKernelID_1F60) &&
                Objects.equals(mASI_1F14, that.mASI_1F14) &&
                Objects.equals(mTransType_9C, that.mTransType_9C) &&
                Objects.equals(mTransTypeBitmap_1F62, that.mTransTypeBitmap_1F62) &&
                Objects.equals(mStatusCheck_1F32, that.mStatusCheck_1F32) &&
                Objects.equals(mZeroAmountAllowed_1F33, that.mZeroAmountAllowed_1F33) &&
                Objects.equals(mOnlineOptionOnZeroAmount_1F34, that.mOnlineOptionOnZeroAmount_1F34) &&
                Objects.equals(mTerminalTransactionQualifier_9F66, that.mTerminalTransactionQualifier_9F66) &&
                Objects.equals(mTransCurrencyCode_5F2A, that.mTransCurrencyCode_5F2A) &&
                Objects.equals(mTransCurrencyExponent_5F36, that.mTransCurrencyExponent_5F36) &&
                Objects.equals(mAcquirerID_9F01, that.mAcquirerID_9F01) &&
                Objects.equals(mIFDSerial_9F1E, that.mIFDSerial_9F1E) &&
                Objects.equals(mTerminalType_9F35, that.mTerminalType_9F35) &&
                Objects.equals(TerminalFloorLimit_9F1B, that.TerminalFloorLimit_9F1B) &&
                Objects.equals(mReaderContactlessFloorLimit_DF8123, that.mReaderContactlessFloorLimit_DF8123) &&
                Objects.equals(mCVMRequiredLimit_DF8126, that.mCVMRequiredLimit_DF8126) &&
                Objects.equals(mReaderContactlessTransactionLimit_DF8124, that.mReaderContactlessTransactionLimit_DF8124) &&
                Objects.equals(mExtendedSelectionSupportFlag_1F38, that.mExtendedSelectionSupportFlag_1F38) &&
                Objects.equals(mTerminalCountryCode_9F1A, that.mTerminalCountryCode_9F1A) &&
                Objects.equals(mMerchantNameLocation_9F4E, that.mMerchantNameLocation_9F4E) &&
                Objects.equals(mExtraTags, that.mExtraTags);
    }

    @Override
    public String toString() {
        return "CVisaBean{" +
                "\nmAID_9F06=\'" + mAID_9F06 + '\'' +
                '\n' +
                ", mKernelID_1F60 =\'" + mKernelID_1F60 + '\'' +
                '\n' +
                ", mASI_1F14 ==\'" + mASI_1F14 + '\'' +
                '\n' +
                ", mTransType_9C =\'" + mTransType_9C + '\'' +
                '\n' +
                ", mTransTypeBitmap_1F62 =\'" + mTransTypeBitmap_1F62 + '\'' +
                '\n' +
                ", mStatusCheck_1F32 =\'" + mStatusCheck_1F32 + '\'' +
                '\n' +
                ", mZeroAmountAllowed_1F33 =\'" + mZeroAmountAllowed_1F33 + '\'' +
                '\n' +
                ", mOnlineOptionOnZeroAmount_1F34 =\'" + mOnlineOptionOnZeroAmount_1F34 + '\'' +
                '\n' +
                ", mTerminalTransactionQualifier_9F66 =\'" + mTerminalTransactionQualifier_9F66 + '\'' +
                '\n' +
                ", mTransCurrencyCode_5F2A =\'" + mTransCurrencyCode_5F2A + '\'' +
                '\n' +
                ", mTransCurrencyExponent_5F36 =\'" + mTransCurrencyExponent_5F36 + '\'' +
                '\n' +
                ", mAcquirerID_9F01 =\'" + mAcquirerID_9F01 + '\'' +
                '\n' +
                ", mIFDSerial_9F1E =\'" + mIFDSerial_9F1E + '\'' +
                '\n' +
                ", mTerminalType_9F35 =\'" + mTerminalType_9F35 + '\'' +
                '\n' +
                ", TerminalFloorLimit_9F1B =\'" + TerminalFloorLimit_9F1B + '\'' +
                '\n' +
                ", mReaderContactlessFloorLimit_DF8123 =\'" + mReaderContactlessFloorLimit_DF8123 + '\'' +
                '\n' +
                ", mCVMRequiredLimit_DF8126 =\'" + mCVMRequiredLimit_DF8126 + '\'' +
                '\n' +
                ", mReaderContactlessTransactionLimit_DF8124 =\'" + mReaderContactlessTransactionLimit_DF8124 + '\'' +
                '\n' +
                ", mExtendedSelectionSupportFlag_1F38 =\'" + mExtendedSelectionSupportFlag_1F38 + '\'' +
                '\n' +
                ", mTerminalCountryCode_9F1A =\'" + mTerminalCountryCode_9F1A + '\'' +
                '\n' +
                ", mMerchantNameLocation_9F4E =\'" + mMerchantNameLocation_9F4E + '\'' +
                '\n' +
                ", mExtraTags =\'" + mExtraTags + '\'' +
                '\n' +
                '}';
    }

    /**
     * Decodes hex text two characters per byte. For example, "1A3" is padded to "01A3", and the
     * pairs '0','1' give 0x01 while 'A','3' give 10<<4|3 = 0xA3, so the result is {0x01,
     * (byte)0xA3}.
     */
    private byte[] hexToBytes(String s) {
        // Null yields the one-byte array {0x00}, not an empty array.
        if (s == null)
            return new byte[]{0x00};
        // Odd-length input gets a leading zero, so "5" decodes to {0x05}.
        if (s.length() % 2 == 1)
            s = "0" + s;
        // Upper-casing lets 'a' to 'f' use the same 'A'-based arithmetic as 'A' to 'F'.
        s = s.toUpperCase();
        int iLen = s.length();
        int i = 0, iCurPos = 0;
        // An empty string gives a zero-length array and the loop does not run.
        byte[] abData = new byte[iLen / 2];
        while (iCurPos < iLen) {
            // A character above '9' counts as a letter digit (value minus 'A' plus 10); anything
            // else is value minus '0'. This first value becomes the high nibble.
            i = (s.charAt(iCurPos++) > '9') ? (s.charAt(iCurPos - 1) - 'A' + 10) : (s.charAt(iCurPos - 1) - '0');
            i <<= 4;
            i = i | ((s.charAt(iCurPos++) > '9') ? (s.charAt(iCurPos - 1) - 'A' + 10) : (s.charAt(iCurPos - 1) - '0'));
            // iCurPos has just moved two places, so iCurPos/2-1 is the index of the pair just
            // read: 2 gives 0, 4 gives 1.
            abData[iCurPos / 2 - 1] = (byte) i;
        }
        return abData;
    }

    public String getmAID_9F06() {
        return mAID_9F06;
    }

    /**
     * The String setters store the argument unchanged; a null becomes a field that toTlvByteArray
     * does not skip.
     */
    public void setmAID_9F06(String mAID_9F06) {
        this.mAID_9F06 = mAID_9F06;
    }

    public String getmKernelID_1F60() {
        return mKernelID_1F60;
    }

    public void setmKernelID_1F60(String mKernelID_1F60) {
        this.mKernelID_1F60 = mKernelID_1F60;
    }

    public String getmASI_1F14() {
        return mASI_1F14;
    }

    public void setmASI_1F14(String mASI_1F14) {
        this.mASI_1F14 = mASI_1F14;
    }

    public String getmTransType_9C() {
        return mTransType_9C;
    }

    public void setmTransType_9C(String mTransType_9C) {
        this.mTransType_9C = mTransType_9C;
    }

    public String getmTransTypeBitmap_1F62() {
        return mTransTypeBitmap_1F62;
    }

    public void setmTransTypeBitmap_1F62(String mTransTypeBitmap_1F62) {
        this.mTransTypeBitmap_1F62 = mTransTypeBitmap_1F62;
    }

    /**
     * Takes a comma-separated group, converts it with BytesUtils.parseTypes and stores the result
     * as the 1F62 bitmap in place of any earlier value.
     */
    public void setTransTypeGroup_1F62(String transTypeGroup_1F62) {
        this.mTransTypeBitmap_1F62 = BytesUtils.parseTypes(transTypeGroup_1F62, ",");
    }

    public String getmStatusCheck_1F32() {
        return mStatusCheck_1F32;
    }

    public void setmStatusCheck_1F32(String mStatusCheck_1F32) {
        this.mStatusCheck_1F32 = mStatusCheck_1F32;
    }

    public String getmZeroAmountAllowed_1F33() {
        return mZeroAmountAllowed_1F33;
    }

    public void setmZeroAmountAllowed_1F33(String mZeroAmountAllowed_1F33) {
        this.mZeroAmountAllowed_1F33 = mZeroAmountAllowed_1F33;
    }

    public String getmOnlineOptionOnZeroAmount_1F34() {
        return mOnlineOptionOnZeroAmount_1F34;
    }

    public void setmOnlineOptionOnZeroAmount_1F34(String mOnlineOptionOnZeroAmount_1F34) {
        this.mOnlineOptionOnZeroAmount_1F34 = mOnlineOptionOnZeroAmount_1F34;
    }

    public String getmTerminalTransactionQualifier_9F66() {
        return mTerminalTransactionQualifier_9F66;
    }

    public void setmTerminalTransactionQualifier_9F66(String mTerminalTransactionQualifier_9F66) {
        this.mTerminalTransactionQualifier_9F66 = mTerminalTransactionQualifier_9F66;
    }

    public String getmTransCurrencyCode_5F2A() {
        return mTransCurrencyCode_5F2A;
    }

    public void setmTransCurrencyCode_5F2A(String mTransCurrencyCode_5F2A) {
        this.mTransCurrencyCode_5F2A = mTransCurrencyCode_5F2A;
    }

    public String getmTransCurrencyExponent_5F36() {
        return mTransCurrencyExponent_5F36;
    }

    public void setmTransCurrencyExponent_5F36(String mTransCurrencyExponent_5F36) {
        this.mTransCurrencyExponent_5F36 = mTransCurrencyExponent_5F36;
    }

    public String getmAcquirerID_9F01() {
        return mAcquirerID_9F01;
    }

    public void setmAcquirerID_9F01(String mAcquirerID_9F01) {
        this.mAcquirerID_9F01 = mAcquirerID_9F01;
    }

    public String getmIFDSerial_9F1E() {
        return mIFDSerial_9F1E;
    }

    public void setmIFDSerial_9F1E(String mIFDSerial_9F1E) {
        this.mIFDSerial_9F1E = mIFDSerial_9F1E;
    }

    public String getmTerminalType_9F35() {
        return mTerminalType_9F35;
    }

    public void setmTerminalType_9F35(String mTerminalType_9F35) {
        this.mTerminalType_9F35 = mTerminalType_9F35;
    }

    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    public void setTerminalFloorLimit_9F1B(String terminalFloorLimit_9F1B) {
        TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
    }

    public String getmReaderContactlessFloorLimit_DF8123() {
        return mReaderContactlessFloorLimit_DF8123;
    }

    public void setmReaderContactlessFloorLimit_DF8123(String mReaderContactlessFloorLimit_DF8123) {
        this.mReaderContactlessFloorLimit_DF8123 = mReaderContactlessFloorLimit_DF8123;
    }

    public String getmCVMRequiredLimit_DF8126() {
        return mCVMRequiredLimit_DF8126;
    }

    public void setmCVMRequiredLimit_DF8126(String mCVMRequiredLimit_DF8126) {
        this.mCVMRequiredLimit_DF8126 = mCVMRequiredLimit_DF8126;
    }

    public String getmReaderContactlessTransactionLimit_DF8124() {
        return mReaderContactlessTransactionLimit_DF8124;
    }

    public void setmReaderContactlessTransactionLimit_DF8124(String mReaderContactlessTransactionLimit_DF8124) {
        this.mReaderContactlessTransactionLimit_DF8124 = mReaderContactlessTransactionLimit_DF8124;
    }

    public String getmExtendedSelectionSupportFlag_1F38() {
        return mExtendedSelectionSupportFlag_1F38;
    }

    public void setmExtendedSelectionSupportFlag_1F38(String mExtendedSelectionSupportFlag_1F38) {
        this.mExtendedSelectionSupportFlag_1F38 = mExtendedSelectionSupportFlag_1F38;
    }

    public String getmTerminalCountryCode_9F1A() {
        return mTerminalCountryCode_9F1A;
    }

    public void setmTerminalCountryCode_9F1A(String mTerminalCountryCode_9F1A) {
        this.mTerminalCountryCode_9F1A = mTerminalCountryCode_9F1A;
    }

    public String getmMerchantNameLocation_9F4E() {
        return mMerchantNameLocation_9F4E;
    }

    public void setmMerchantNameLocation_9F4E(String mMerchantNameLocation_9F4E) {
        this.mMerchantNameLocation_9F4E = mMerchantNameLocation_9F4E;
    }

    public String getmExtraTags() {
        return mExtraTags;
    }

    public void setmExtraTags(String mExtraTags) {
        this.mExtraTags = mExtraTags;
    }

    /**
     * 设置 DF8126 的值
     * 金额转成字符串后超过12位则直接返回，不足12位则在前面补0
     */
    public void setmCVMRequiredLimit_DF8126(long CVMRequiredLimit_DF8126) {
        // For example, 25000 becomes "25000" (five digits), then seven zeros are put in front to
        // give "000000025000", which hexToBytes later turns into six bytes: 00 00 00 02 50 00.
        String moneyStr = String.valueOf(CVMRequiredLimit_DF8126);
        int formatLen = 12;
        // Thirteen or more characters, for example 1000000000000, returns early and leaves the
        // previous value in place.
        if (moneyStr.length() > formatLen) {
            return;
        }
        String finalStr = "";
        // len is the number of zeros needed to reach twelve characters; zero when the amount
        // already has twelve digits.
        int len = formatLen - moneyStr.length();
        for (int i = 0; i < len; i++) {
            finalStr = finalStr + "0";
        }
        finalStr = finalStr + moneyStr;
        this.mCVMRequiredLimit_DF8126 = finalStr;
    }

    /**
     * 设置 DF8123 的值，前补0至12位，超过12位则忽略
     */
    public void setmReaderContactlessFloorLimit_DF8123(long value) {
        // Same twelve-digit padding: 0 becomes "000000000000" and 999999999999 is stored
        // unchanged; longer values are ignored and the old value is kept.
        String moneyStr = String.valueOf(value);
        int formatLen = 12;
        if (moneyStr.length() > formatLen) {
            return;
        }
        String finalStr = "";
        int len = formatLen - moneyStr.length();
        for (int i = 0; i < len; i++) {
            finalStr = finalStr + "0";
        }
        finalStr = finalStr + moneyStr;
        mReaderContactlessFloorLimit_DF8123 = finalStr;
    }

    /**
     * Zero-pads the amount to twelve digits for DF8124. For example, 100 gives "000000000100".
     * Values longer than twelve characters leave the field unchanged.
     */
    public void setmReaderContactlessTransactionLimit_DF8124(long cltransactionFloorLimit_DF8124) {
        String moneyStr = String.valueOf(cltransactionFloorLimit_DF8124);
        int formatLen = 12;
        if (moneyStr.length() > formatLen) {
            return;
        }
        String finalStr = "";
        int len = formatLen - moneyStr.length();
        for (int i = 0; i < len; i++) {
            finalStr = finalStr + "0";
        }
        finalStr = finalStr + moneyStr;
        this.mReaderContactlessTransactionLimit_DF8124 = finalStr;
    }

    /**
     * 设置终端最低限额
     */
    public void setTerminalFloorLimit_9F1B(long value) {
        // Zero-pads to twelve digits, so 1500 becomes "000000001500" and encodes as six bytes.
        // Values longer than twelve characters are ignored.
        String moneyStr = String.valueOf(value);
        int formatLen = 12;
        if (moneyStr.length() > formatLen) {
            return;
        }
        String finalStr = "";
        int len = formatLen - moneyStr.length();
        for (int i = 0; i < len; i++) {
            finalStr = finalStr + "0";
        }
        finalStr = finalStr + moneyStr;
        this.TerminalFloorLimit_9F1B = finalStr;
    }
}
