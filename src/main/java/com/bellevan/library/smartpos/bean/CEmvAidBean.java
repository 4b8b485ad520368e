/*
 * Holds one EMV application's terminal-side parameters as strings, one field per tag, and turns
 * them into a single TLV byte block. Fields are filled through the constructor and the named
 * setters, or through initCEmvAidBean, which routes a tag id such as "9F1B" to the matching
 * setter. toTlvByteArray then reads every field and skips those still equal to the empty string.
 * It converts each remaining value to bytes with hexToBytes or, for four text fields, with
 * String.getBytes, and hands the tag map to TlvUtil to produce the encoded result. equals compares
 * every field, while toString prints all of them except four of the kernel flag fields.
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

/**
 * Implements Serializable, and all of its state is held in String fields, so a configured instance
 * can be written to a Java object stream as a whole.
 */
public class CEmvAidBean implements Serializable {

    /**
     * Only the AID is set here. Every other field keeps its empty-string default, which
     * toTlvByteArray reads as "not configured" and leaves out of the output. A null AID is stored
     * as is and, unlike an empty one, is not skipped when encoding.
     */
    public CEmvAidBean(String AID) {
        mAID_9F06 = AID;
    }

    /**
     * Most fields hold hex digit strings. The exceptions are 9F16, 9F1C, 9F1E and 9F4E, which
     * toTlvByteArray sends as the bytes of their characters. The empty string marks a value as
     * absent throughout, and the suffix of each field name is the tag id that initCEmvAidBean
     * matches.
     */
    protected String mAID_9F06 = "";// Application identifier
    protected String mASI_1F14 = "";// Application selection indicator
    protected String mDefaultDDOL_1F02 = "";// Default DDOL
    protected String mAppVersionNumber_9F09 = "";// Application version number
    /**
     * Set either as a raw string or through the Long overload, which stores twelve zero-padded
     * decimal digits that hexToBytes later packs two per byte.
     */
    protected String mTerminalFloorLimit_9F1B = "";// Terminal floor limit
    protected String mThresholdValueBiasedRandSelection_1F09 = "";// Threshold value for biased radom selection
    protected String mMaxTargetPercentBiasedRandSelection_1F07 = "";// Maximum target percentage to be used for biased random selection
    protected String mTargetPercentBiasedRandSelection_1F08 = "";// Target percentage to be used for biased random selection
    protected String mTerminalActionCodeDenial_1F05 = "";// Terminal action code - Denial
    protected String mTerminalActionCodeOnline_1F06 = "";// Terminal action code - Online
    protected String mTerminalActionCodeDefault_1F04 = "";// Terminal action code - Default
    protected String mTerminalCapabilities_9F33 = "";// Terminal capabilities
    protected String mAdditionalTerminalCapabilities_9F40 = "";// Additional terminal capabilities
    protected String mAcquirerID_9F01 = "";// Acquirer ID
    protected String mMerchantCategoryCode_9F15 = "";// Merchant category code
    protected String mMerchantID_9F16 = "";// Merchant ID
    protected String mMerchantNameLocation_9F4E = "";// Merchant name and location
    protected String mTerminalID_9F1C = "";// Terminal ID
    protected String mTransCurrencyExponent_5F36 = "";// Transaction currency exponent
    protected String mTransRefCurrencyCode_9F3C = "";// Transaction reference currency code
    protected String mTransRefCurrencyExponent_9F3D = "";// Transaction reference currency exponent
    protected String mTerminalRiskManageData_9F1D = "";// Terminal Risk Management Data
    protected String mDefaultTDOL_1F03 = "";// Default TDOL
    protected String mTerminalCountryCode_9F1A = "";// Terminal Country Code
    protected String mIFDSerial_9F1E = "";// IFD Serial Number
    protected String mTransCurrencyCode_5F2A = "";// Transaction currency code
    protected String mTerminalType_9F35 = "";// Terminal Type

    /**
     * Kernel option flags, named without the m prefix. Like the fields above, they default to
     * empty and are hex-decoded when encoded. toString prints only TransForceOnline_1F0A among
     * them, but equals compares all five.
     */
    protected String TransSupportFloorlimitCheck_1F12 = "";// Support Floor Limit in kernel
    protected String TransSupportTransLog_1F13 = "";// Support Transaction Log in kernel
    protected String TransSupportRandomTransSelection_1F15 = "";// Support Random Transaction Selection in kernel
    protected String TransSupportVelocityCheck_1F16 = "";// Support Velocity Check in kernel
    protected String TransForceOnline_1F0A = "";// Support Force Online in kernel

    /**
     * Converts a hex digit string to bytes, two digits per byte, high nibble first. An odd length
     * is padded with a leading 0, so "ABC" becomes "0ABC" and yields 0x0A, 0xBC. An empty string
     * yields an empty array, while null yields one zero byte rather than an empty array.
     * Characters are not checked, so anything other than 0-9 and A-F produces a byte computed from
     * its character code.
     */
    private byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[]{0};
        }
        // Padding on the left keeps the numeric meaning: "5" becomes "05" and gives the single
        // byte 0x05. Without it, the integer division below would drop the last digit.
        if ((hex.length() % 2) == 1) {
            hex = "0" + hex;
        }
        // Upper-casing means the letter branch below only has to subtract 'A'; for example, 'f'
        // becomes 'F' and maps to 15.
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        char[] chars = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // Each digit maps to 0-15: characters up to '9' subtract 48 (the code of '0'), and the
            // others subtract 65 (the code of 'A') and add 10. The first digit is shifted left
            // four bits and OR-ed with the second, so "9F" gives 9<<4 | 15 = 0x9F.
            bytes[i] = (byte) (((chars[pos] <= '9' ? (chars[pos] - 48) : (chars[pos] - 65 + 10)) << 4) | (chars[pos + 1] <= '9' ? (chars[pos + 1] - 48) : (chars[pos + 1] - 65 + 10)));
        }
        return bytes;
    }


    /**
     * Builds a multi-line dump with one field per line and each value in single quotes. The header
     * reads CEmvClAidBean, and the flags 1F12, 1F13, 1F15 and 1F16 are not printed, so two objects
     * that differ only in those flags print the same text.
     */
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("CEmvClAidBean{").append('\n');
        str.append("mAID_9F06='").append(mAID_9F06).append('\'').append('\n');
        str.append(", mASI_1F14 ==").append('\'').append(mASI_1F14).append('\'').append('\n');
        str.append(", mDefaultDDOL_1F02 ='").append(mDefaultDDOL_1F02).append('\'').append('\n');
        str.append(", mAppVersionNumber_9F09 ='").append(mAppVersionNumber_9F09).append('\'').append('\n');
        str.append(", mTerminalFloorLimit_9F1B ='").append(mTerminalFloorLimit_9F1B).append('\'').append('\n');
        str.append(", mThresholdValueBiasedRandSelection_1F09 ='").append(mThresholdValueBiasedRandSelection_1F09).append('\'').append('\n');
        str.append(", mMaxTargetPercentBiasedRandSelection_1F07 ='").append(mMaxTargetPercentBiasedRandSelection_1F07).append('\'').append('\n');
        str.append(", mTargetPercentBiasedRandSelection_1F08 ='").append(mTargetPercentBiasedRandSelection_1F08).append('\'').append('\n');
        str.append(", mTerminalActionCodeDenial_1F05 ='").append(mTerminalActionCodeDenial_1F05).append('\'').append('\n');
        str.append(", mTerminalActionCodeOnline_1F06 ='").append(mTerminalActionCodeOnline_1F06).append('\'').append('\n');
        str.append(", mTerminalActionCodeDefault_1F04 ='").append(mTerminalActionCodeDefault_1F04).append('\'').append('\n');

        str.append(", mTerminalCapabilities_9F33 ='").append(mTerminalCapabilities_9F33).append('\'').append('\n');
        str.append(", mAdditionalTerminalCapabilities_9F40 ='").append(mAdditionalTerminalCapabilities_9F40).append('\'').append('\n');
        str.append(", mAcquirerID_9F01 ='").append(mAcquirerID_9F01).append('\'').append('\n');
        str.append(", mMerchantCategoryCode_9F15 ='").append(mMerchantCategoryCode_9F15).append('\'').append('\n');
        str.append(", mMerchantID_9F16 ='").append(mMerchantID_9F16).append('\'').append('\n');
        str.append(", mMerchantNameLocation_9F4E ='").append(mMerchantNameLocation_9F4E).append('\'').append('\n');
        str.append(", mTerminalID_9F1C ='").append(mTerminalID_9F1C).append('\'').append('\n');

        str.append(", mTransCurrencyExponent_5F36 ='").append(mTransCurrencyExponent_5F36).append('\'').append('\n');
        str.append(", mTransRefCurrencyCode_9F3C ='").append(mTransRefCurrencyCode_9F3C).append('\'').append('\n');
        str.append(", mTransRefCurrencyExponent_9F3D ='").append(mTransRefCurrencyExponent_9F3D).append('\'').append('\n');
        str.append(", mTerminalRiskManageData_9F1D ='").append(mTerminalRiskManageData_9F1D).append('\'').append('\n');
        str.append(", mDefaultTDOL_1F03 ='").append(mDefaultTDOL_1F03).append('\'').append('\n');

        str.append(", mTerminalCountryCode_9F1A ='").append(mTerminalCountryCode_9F1A).append('\'').append('\n');
        str.append(", mIFDSerial_9F1E ='").append(mIFDSerial_9F1E).append('\'').append('\n');
        str.append(", mTransCurrencyCode_5F2A ='").append(mTransCurrencyCode_5F2A).append('\'').append('\n');
        str.append(", TransForceOnline_1F0A ='").append(TransForceOnline_1F0A).append('\'').append('\n');
        str.append(", mTerminalType_9F35 ='").append(mTerminalType_9F35).append('\'').append('\n');
        str.append('}');
        return str.toString();
    }

    /**
     * Two beans are equal only when they have exactly the same runtime class and all thirty-two
     * fields match; Objects.equals lets two null fields compare equal. The comparison is
     * case-sensitive, so values "9f06" and "9F06" differ even though hexToBytes would encode them
     * identically.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Using getClass() instead of instanceof means an instance of a subclass never equals a
        // CEmvAidBean, even when every field value is the same.
        if (obj == null || getClass() != obj.getClass())
            return false;
        CEmvAidBean that = (CEmvAidBean) obj;
        if (Objects.equals(mAID_9F06, that.mAID_9F06) &&
                Objects.equals(mASI_1F14, that.mASI_1F14) &&
                Objects.equals(mDefaultDDOL_1F02, that.mDefaultDDOL_1F02) &&
                Objects.equals(mAppVersionNumber_9F09, that.mAppVersionNumber_9F09) &&
                Objects.equals(mTerminalFloorLimit_9F1B, that.mTerminalFloorLimit_9F1B) &&
                Objects.equals(mThresholdValueBiasedRandSelection_1F09, that.mThresholdValueBiasedRandSelection_1F09) &&
                Objects.equals(mMaxTargetPercentBiasedRandSelection_1F07, that.mMaxTargetPercentBiasedRandSelection_1F07) &&
                Objects.equals(mTargetPercentBiasedRandSelection_1F08, that.mTargetPercentBiasedRandSelection_1F08) &&
                Objects.equals(mTerminalActionCodeDenial_1F05, that.mTerminalActionCodeDenial_1F05) &&
                Objects.equals(mTerminalActionCodeOnline_1F06, that.mTerminalActionCodeOnline_1F06) &&
                Objects.equals(mTerminalActionCodeDefault_1F04, that.mTerminalActionCodeDefault_1F04) &&

                Objects.equals(mTerminalCapabilities_9F33, that.mTerminalCapabilities_9F33) &&
                Objects.equals(mAdditionalTerminalCapabilities_9F40, that.mAdditionalTerminalCapabilities_9F40) &&
                Objects.equals(mAcquirerID_9F01, that.mAcquirerID_9F01) &&
                Objects.equals(mMerchantCategoryCode_9F15, that.mMerchantCategoryCode_9F15) &&
                Objects.equals(mMerchantID_9F16, that.mMerchantID_9F16) &&
                Objects.equals(mMerchantNameLocation_9F4E, that.mMerchantNameLocation_9F4E) &&
                Objects.equals(mTerminalID_9F1C, that.mTerminalID_9F1C) &&
                Objects.equals(mTransCurrencyExponent_5F36, that.mTransCurrencyExponent_5F36) &&
                Objects.equals(mTransRefCurrencyCode_9F3C, that.mTransRefCurrencyCode_9F3C) &&
                Objects.equals(mTransRefCurrencyExponent_9F3D, that.mTransRefCurrencyExponent_9F3D) &&
                Objects.equals(mTerminalRiskManageData_9F1D, that.mTerminalRiskManageData_9F1D) &&
                Objects.equals(mDefaultTDOL_1F03, that.mDefaultTDOL_1F03) &&

                Objects.equals(mTerminalCountryCode_9F1A, that.mTerminalCountryCode_9F1A) &&
                Objects.equals(mIFDSerial_9F1E, that.mIFDSerial_9F1E) &&
                Objects.equals(mTransCurrencyCode_5F2A, that.mTransCurrencyCode_5F2A) &&

                Objects.equals(TransSupportFloorlimitCheck_1F12, that.TransSupportFloorlimitCheck_1F12) &&
                Objects.equals(TransSupportTransLog_1F13, that.TransSupportTransLog_1F13) &&
                Objects.equals(TransSupportRandomTransSelection_1F15, that.TransSupportRandomTransSelection_1F15) &&
                Objects.equals(TransForceOnline_1F0A, that.TransForceOnline_1F0A) &&

                Objects.equals(mTerminalType_9F35, that.mTerminalType_9F35) &&
                Objects.equals(TransSupportVelocityCheck_1F16, that.TransSupportVelocityCheck_1F16)) {
            return true;
        }


        return false;
    }


    /**
     * Routes one tag/value pair to its setter and matches the tag id without regard to case, so
     * "9f1b" and "9F1B" both set the floor limit. Only the first matching branch runs. An unknown
     * id is logged and otherwise ignored, and a null id throws NullPointerException at the first
     * comparison. Values are stored unchanged, so callers must pass them in the form
     * toTlvByteArray expects: hex digits for most tags and plain text for 9F16, 9F1C, 9F1E and
     * 9F4E.
     */
    public void initCEmvAidBean(String id, String val) {
        // Logs every call, including calls with unrecognised tags, before any matching takes
        // place.
        LogUtil.i("initCEmvClAidBean", "initCEmvClAidBean : tag = " + id + "; value = " + val);
        if (id.equalsIgnoreCase("9F06")) {  // AID
            setmAID_9F06(val);
        } else if (id.equalsIgnoreCase("1F14")) {// Application selection indicator
            setmASI_1F14(val);
        } else if (id.equalsIgnoreCase("1F02")) {// Default DDOL
            setmDefaultDDOL_1F02(val);
        } else if (id.equalsIgnoreCase("9F09")) {// Application version number
            setmAppVersionNumber_9F09(val);
        } else if (id.equalsIgnoreCase("9F1B")) {// Terminal floor limit
            // Goes to the String overload, so the value is kept exactly as given rather than
            // zero-padded to twelve digits as the Long overload does.
            setmTerminalFloorLimit_9F1B(val);
        } else if (id.equalsIgnoreCase("1F09")) {// Threshold value for biased radom selection
            setmThresholdValueBiasedRandSelection_1F09(val);
        } else if (id.equalsIgnoreCase("1F07")) {// Maximum target percentage to be used for biased random selection
            setmMaxTargetPercentBiasedRandSelection_1F07(val);
        } else if (id.equalsIgnoreCase("1F08")) {// Target percentage to be used for biased random selection
            setmTargetPercentBiasedRandSelection_1F08(val);
        } else if (id.equalsIgnoreCase("1F05")) {// Terminal action code - Denial
            setmTerminalActionCodeDenial_1F05(val);
        } else if (id.equalsIgnoreCase("1F06")) {// Terminal action code - Online
            setmTerminalActionCodeOnline_1F06(val);
        } else if (id.equalsIgnoreCase("1F04")) {// Terminal action code - Default
            setmTerminalActionCodeDefault_1F04(val);
        } else if (id.equalsIgnoreCase("9F33")) {// Terminal capabilities
            setmTerminalCapabilities_9F33(val);
        } else if (id.equalsIgnoreCase("9F40")) {// Additional terminal capabilities
            setmAdditionalTerminalCapabilities_9F40(val);
        } else if (id.equalsIgnoreCase("9F01")) {// Acquirer ID
            setmAcquirerID_9F01(val);
        } else if (id.equalsIgnoreCase("9F15")) {// Merchant category code
            setmMerchantCategoryCode_9F15(val);
        } else if (id.equalsIgnoreCase("9F16")) {// Merchant Identifier
            setmMerchantID_9F16(val);
        } else if (id.equalsIgnoreCase("9F4E")) {// Merchant Name and Location
            setmMerchantNameLocation_9F4E(val);
        } else if (id.equalsIgnoreCase("9F1C")) {// Terminal Identifier
            setmTerminalID_9F1C(val);
        } else if (id.equalsIgnoreCase("5F36")) {// Transaction currency exponent
            setmTransCurrencyExponent_5F36(val);
        } else if (id.equalsIgnoreCase("9F3C")) {// Transaction Reference Currency Code
            setmTransRefCurrencyCode_9F3C(val);
        } else if (id.equalsIgnoreCase("9F3D")) {// Transaction Reference Currency Exponent
            setmTransRefCurrencyExponent_9F3D(val);
        } else if (id.equalsIgnoreCase("9F1D")) {// Terminal Risk Management Data
            setmTerminalRiskManageData_9F1D(val);
        } else if (id.equalsIgnoreCase("1F03")) {// Default TDOL - Transaction Certificate Data Object List
            setmDefaultTDOL_1F03(val);
        } else if (id.equalsIgnoreCase("9F1A")) {// Terminal Country Code
            setmTerminalCountryCode_9F1A(val);
        } else if (id.equalsIgnoreCase("9F1E")) {// IFD Serial Number
            setmIFDSerial_9F1E(val);
        } else if (id.equalsIgnoreCase("5F2A")) {// Transaction Currency Code
            setmTransCurrencyCode_5F2A(val);
        } else if (id.equalsIgnoreCase("1F12")) {// Support Floor Limit in kernel
            setTransSupportFloorlimitCheck_1F12(val);
        } else if (id.equalsIgnoreCase("1F13")) {// Support Transaction Log in kernel
            setTransSupportTransLog_1F13(val);
        } else if (id.equalsIgnoreCase("1F15")) {// Support Random Transaction Selection in kernel
            setTransSupportRandomTransSelection_1F15(val);
        } else if (id.equalsIgnoreCase("1F16")) {// Support Velocity Check in kernel
            setTransSupportVelocityCheck_1F16(val);
        } else if (id.equalsIgnoreCase("1F0A")) {// Support Force Online in kernel
            setTransForceOnline_1F0A(val);
        } else if (id.equalsIgnoreCase("9F35")) {// Terminal Type
            setmTerminalType_9F35(val);
        }
    }

    /**
     * Construct tlv data
     *
     * @return tlv data
     */
    public byte[] toTlvByteArray() {
        // Builds one TLV entry per non-empty field, keyed by its PaymentTags constant, and returns
        // the encoding that TlvUtil.getTlvString produces for the map, converted from hex back to
        // bytes. Because the map is keyed by tag, each tag appears at most once. The order of
        // entries in the result is whatever getTlvString makes of this HashMap, so it does not
        // necessarily follow the order of the checks below.
        Map<Integer, TLV> tlvMap = new HashMap<>();

        // The test only skips the empty string. A null field passes it, and hexToBytes then
        // encodes it as a single zero byte.
        if (!"".equals(mAID_9F06)) {// AID
            TLV v = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(mAID_9F06));
            tlvMap.put(PaymentTags.AID_TERMINAL, v);
        }
        if (!"".equals(mASI_1F14)) {// Application selection indicator
            TLV v = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(mASI_1F14));
            tlvMap.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, v);
        }
        if (!"".equals(mDefaultDDOL_1F02)) {// Default DDOL
            TLV v = new TLV(PaymentTags.FT_DEFAULT_DYNAMIC_DATA_DDOL, hexToBytes(mDefaultDDOL_1F02));
            tlvMap.put(PaymentTags.FT_DEFAULT_DYNAMIC_DATA_DDOL, v);
        }
        if (!"".equals(mAppVersionNumber_9F09)) {// Application version number
            TLV v = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(mAppVersionNumber_9F09));
            tlvMap.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, v);
        }
        // With the Long setter's twelve digits, for example "000000005000", this yields six bytes:
        // 00 00 00 00 50 00.
        if (!"".equals(mTerminalFloorLimit_9F1B)) {// Terminal floor limit
            TLV v = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(mTerminalFloorLimit_9F1B));
            tlvMap.put(PaymentTags.TERMINAL_FLOOR_LIMIT, v);
        }
        if (!"".equals(mThresholdValueBiasedRandSelection_1F09)) {// Threshold value for biased radom selection
            TLV v = new TLV(PaymentTags.FT_THRESHOLD_VALUE_FOR_BIASED_RANDOM_SELECTION, hexToBytes(mThresholdValueBiasedRandSelection_1F09));
            tlvMap.put(PaymentTags.FT_THRESHOLD_VALUE_FOR_BIASED_RANDOM_SELECTION, v);
        }
        if (!"".equals(mMaxTargetPercentBiasedRandSelection_1F07)) {// Maximum target percentage to be used for biased random selection
            TLV v = new TLV(PaymentTags.FT_MAXIMUM_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, hexToBytes(mMaxTargetPercentBiasedRandSelection_1F07));
            tlvMap.put(PaymentTags.FT_MAXIMUM_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, v);
        }
        if (!"".equals(mTargetPercentBiasedRandSelection_1F08)) {// Target percentage to be used for biased random selection
            TLV v = new TLV(PaymentTags.FT_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, hexToBytes(mTargetPercentBiasedRandSelection_1F08));
            tlvMap.put(PaymentTags.FT_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, v);
        }
        // The three action codes are decoded the same way as the other hex fields, so a ten-digit
        // value becomes a five-byte entry.
        if (!"".equals(mTerminalActionCodeDenial_1F05)) {// Terminal action code - Denial
            TLV v = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, hexToBytes(mTerminalActionCodeDenial_1F05));
            tlvMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, v);
        }
        if (!"".equals(mTerminalActionCodeOnline_1F06)) {// Terminal action code - Online
            TLV v = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, hexToBytes(mTerminalActionCodeOnline_1F06));
            tlvMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, v);
        }
        if (!"".equals(mTerminalActionCodeDefault_1F04)) {// Terminal action code - Default
            TLV v = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(mTerminalActionCodeDefault_1F04));
            tlvMap.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, v);
        }
        if (!"".equals(mTerminalCapabilities_9F33)) {// Terminal capabilities
            TLV v = new TLV(PaymentTags.TERMINAL_CAPABILITIES, hexToBytes(mTerminalCapabilities_9F33));
            tlvMap.put(PaymentTags.TERMINAL_CAPABILITIES, v);
        }
        if (!"".equals(mAdditionalTerminalCapabilities_9F40)) {// Additional terminal capabilities
            TLV v = new TLV(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, hexToBytes(mAdditionalTerminalCapabilities_9F40));
            tlvMap.put(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, v);
        }

        if (!"".equals(mAcquirerID_9F01)) {// Acquirer ID
            TLV v = new TLV(PaymentTags.ACQUIRER_ID, hexToBytes(mAcquirerID_9F01));
            tlvMap.put(PaymentTags.ACQUIRER_ID, v);
        }
        if (!"".equals(mMerchantCategoryCode_9F15)) {// Merchant category code
            TLV v = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(mMerchantCategoryCode_9F15));
            tlvMap.put(PaymentTags.MERCHANT_CATEGORY_CODE, v);
        }
        if (!"".equals(mMerchantID_9F16)) {// Merchant Identifier
            // The merchant identifier is encoded from its characters with the platform default
            // charset rather than hex-decoded, so "12345" gives five bytes. A null value here
            // throws NullPointerException instead of being encoded.
            TLV v = new TLV(PaymentTags.MERCHANT_IDENTIFIER, mMerchantID_9F16.getBytes());
            tlvMap.put(PaymentTags.MERCHANT_IDENTIFIER, v);
        }
        if (!"".equals(mTerminalID_9F1C)) {// Terminal Identifier
            // The terminal identifier is also taken as text, one byte per ASCII character, so it
            // must not be given as hex digits.
            TLV v = new TLV(PaymentTags.TERMINAL_IDENTIFICATION, mTerminalID_9F1C.getBytes());
            tlvMap.put(PaymentTags.TERMINAL_IDENTIFICATION, v);
        }
        if (!"".equals(mTransCurrencyExponent_5F36)) {// Transaction currency exponent
            TLV v = new TLV(PaymentTags.TRANSACTION_CURRENCY_EXP, hexToBytes(mTransCurrencyExponent_5F36));
            tlvMap.put(PaymentTags.TRANSACTION_CURRENCY_EXP, v);
        }
        if (!"".equals(mTransRefCurrencyCode_9F3C)) {// Transaction Reference Currency Code
            TLV v = new TLV(PaymentTags.TRANSACTION_REFERENCE_CURRENCY_CODE, hexToBytes(mTransRefCurrencyCode_9F3C));
            tlvMap.put(PaymentTags.TRANSACTION_REFERENCE_CURRENCY_CODE, v);
        }
        if (!"".equals(mTransRefCurrencyExponent_9F3D)) {// Transaction Reference Currency Exponent
            TLV v = new TLV(PaymentTags.TRANSACTION_REFERENCE_CURRENCY_EXP, hexToBytes(mTransRefCurrencyExponent_9F3D));
            tlvMap.put(PaymentTags.TRANSACTION_REFERENCE_CURRENCY_EXP, v);
        }
        if (!"".equals(mTerminalRiskManageData_9F1D)) {// Terminal Risk Management Data
            TLV v = new TLV(PaymentTags.TERMINAL_RISK_MANAGEMENT_DATA, hexToBytes(mTerminalRiskManageData_9F1D));
            tlvMap.put(PaymentTags.TERMINAL_RISK_MANAGEMENT_DATA, v);
        }
        if (!"".equals(mDefaultTDOL_1F03)) {// Default TDOL - Transaction Certificate Data Object List
            TLV v = new TLV(PaymentTags.FT_DEFAULT_TRANSACTION_CERTIFICATE_DATA_OBJECT_LIST, hexToBytes(mDefaultTDOL_1F03));
            tlvMap.put(PaymentTags.FT_DEFAULT_TRANSACTION_CERTIFICATE_DATA_OBJECT_LIST, v);
        }

        if (!"".equals(mTerminalCountryCode_9F1A)) {// Terminal Country Code
            TLV v = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(mTerminalCountryCode_9F1A));
            tlvMap.put(PaymentTags.TERMINAL_COUNTRY_CODE, v);
        }
        if (!"".equals(mIFDSerial_9F1E)) {// IFD Serial Number
            // The IFD serial number is taken as text like 9F16 and 9F1C, so an eight-character
            // serial yields an eight-byte value.
            TLV v = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, mIFDSerial_9F1E.getBytes());
            tlvMap.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, v);
        }
        if (!"".equals(mTransCurrencyCode_5F2A)) {// Transaction Currency Code
            TLV v = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(mTransCurrencyCode_5F2A));
            tlvMap.put(PaymentTags.TRANSACTION_CURRENCY_CODE, v);
        }
        // The five kernel flags go through hexToBytes like the EMV fields, so "01" becomes the
        // single byte 0x01.
        if (!"".equals(this.TransSupportFloorlimitCheck_1F12)) {// Support Floor Limit check in kernel
            TLV v = new TLV(PaymentTags.FT_EMV_KERNEL_SUPPORT_FLOORLIMIT_CHECK, hexToBytes(this.TransSupportFloorlimitCheck_1F12));
            tlvMap.put(PaymentTags.FT_EMV_KERNEL_SUPPORT_FLOORLIMIT_CHECK, v);
        }
        if (!"".equals(this.TransSupportTransLog_1F13)) {// Support transaction log in kernel
            TLV v = new TLV(PaymentTags.FT_EMV_KERNEL_SUPPORT_TRANS_LOG, hexToBytes(this.TransSupportTransLog_1F13));
            tlvMap.put(PaymentTags.FT_EMV_KERNEL_SUPPORT_TRANS_LOG, v);
        }
        if (!"".equals(this.TransSupportRandomTransSelection_1F15)) {// Support random transaction selection in kernel
            TLV v = new TLV(PaymentTags.FT_EMV_KERNEL_SUPPORT_RANDOM_TRANS_SELECTION, hexToBytes(this.TransSupportRandomTransSelection_1F15));
            tlvMap.put(PaymentTags.FT_EMV_KERNEL_SUPPORT_RANDOM_TRANS_SELECTION, v);
        }
        if (!"".equals(this.TransSupportVelocityCheck_1F16)) {// Support velocity check in kernel
            TLV v = new TLV(PaymentTags.FT_EMV_KERNEL_SUPPORT_VELOCITY_CHECK, hexToBytes(this.TransSupportVelocityCheck_1F16));
            tlvMap.put(PaymentTags.FT_EMV_KERNEL_SUPPORT_VELOCITY_CHECK, v);
        }
        if (!"".equals(this.TransForceOnline_1F0A)) {// Support Force Online in kernel
            TLV v = new TLV(PaymentTags.FT_KERNEL_FORCE_ONLINE, hexToBytes(this.TransForceOnline_1F0A));
            tlvMap.put(PaymentTags.FT_KERNEL_FORCE_ONLINE, v);
        }

        if (!"".equals(this.mMerchantNameLocation_9F4E)) {// Merchant Name and Location
            // Merchant name and location is sent as character bytes, so its encoded length depends
            // on the default charset whenever it contains non-ASCII characters.
            TLV v = new TLV(PaymentTags.MERCHANT_NAME_AND_LOCATION, this.mMerchantNameLocation_9F4E.getBytes());
            tlvMap.put(PaymentTags.MERCHANT_NAME_AND_LOCATION, v);
        }
        if (!"".equals(this.mTerminalType_9F35)) {// Terminal Type
            TLV v = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(this.mTerminalType_9F35));
            tlvMap.put(PaymentTags.TERMINAL_TYPE, v);
        }

        // getTlvString returns the whole map as a hex string. That string is logged and then
        // decoded by hexToBytes, so the method returns bytes rather than text.
        String azTrans = TlvUtil.getTlvString(tlvMap);
        LogUtil.e("FTSDK", "EMV azTrans " + azTrans);
        // Decoding halves the length: a 40-digit string from getTlvString becomes a 20-byte array.
        return hexToBytes(azTrans);
    }


    /**
     * 应用的AID值
     *
     * @return
     */
    public String getmAID_9F06() {
        return mAID_9F06;
    }

    /**
     * 应用的AID值
     *
     * @param mAID_9F06
     */
    public void setmAID_9F06(String mAID_9F06) {
        // Stored as given. toTlvByteArray hex-decodes it, so "0102030405" becomes a five-byte AID
        // entry.
        this.mAID_9F06 = mAID_9F06;
    }

    /**
     * 应用选择指示器
     *
     * @return
     */
    public String getmASI_1F14() {
        return mASI_1F14;
    }

    /**
     * 应用选择指示器
     *
     * @param mASI_1F14
     */
    public void setmASI_1F14(String mASI_1F14) {
        // Stored as a hex string; toTlvByteArray emits tag 1F14 only when this value is not empty.
        this.mASI_1F14 = mASI_1F14;
    }

    /**
     * 默认的DDOL
     *
     * @return
     */
    public String getmDefaultDDOL_1F02() {
        return mDefaultDDOL_1F02;
    }

    /**
     * 默认的DDOL
     *
     * @param mDefaultDDOL_1F02
     */
    public void setmDefaultDDOL_1F02(String mDefaultDDOL_1F02) {
        // The DDOL is kept as hex digits and sent as the bytes those digits spell, two digits per
        // byte.
        this.mDefaultDDOL_1F02 = mDefaultDDOL_1F02;
    }

    /**
     * 终端应用版本号码
     *
     * @return
     */
    public String getmAppVersionNumber_9F09() {
        return mAppVersionNumber_9F09;
    }

    /**
     * 终端应用版本号码
     *
     * @param mAppVersionNumber_9F09
     */
    public void setmAppVersionNumber_9F09(String mAppVersionNumber_9F09) {
        this.mAppVersionNumber_9F09 = mAppVersionNumber_9F09;
    }

    /**
     * 终端底限额，左补零至12位；超过12位时不设置
     *
     * @param mTerminalFloorLimit_9F1B
     */
    public void setmTerminalFloorLimit_9F1B(Long mTerminalFloorLimit_9F1B) {
        // Stores the amount as exactly twelve decimal digits, padded with leading zeros, so 5000
        // becomes "000000005000". A value longer than twelve characters, such as 1000000000000,
        // leaves the field unchanged rather than truncating it.
        String limit = String.valueOf(mTerminalFloorLimit_9F1B);
        if (limit.length() > 12) {
            return;
        }
        // sub is the number of missing zeros; for "5000" it is 12 - 4 = 8.
        int sub = 12 - limit.length();
        String hex = "";
        for (int i = 0; i < sub; i++) {
            hex += "0";

        }
        hex += limit;
        this.mTerminalFloorLimit_9F1B = hex;
    }

    /**
     * 终端底限额
     *
     * @return
     */
    public String getmTerminalFloorLimit_9F1B() {
        return mTerminalFloorLimit_9F1B;
    }

    /**
     * 终端底限额
     *
     * @param mTerminalFloorLimit_9F1B
     */
    public void setmTerminalFloorLimit_9F1B(String mTerminalFloorLimit_9F1B) {
        // Unlike the Long overload, this does no padding and no length check. The string is later
        // hex-decoded as is, so "5000" encodes as the two bytes 50 00 rather than six.
        this.mTerminalFloorLimit_9F1B = mTerminalFloorLimit_9F1B;
    }

    /**
     * 随机交易阀值
     *
     * @return
     */
    public String getmThresholdValueBiasedRandSelection_1F09() {
        return mThresholdValueBiasedRandSelection_1F09;
    }

    /**
     * 随机交易阀值
     *
     * @param mThresholdValueBiasedRandSelection_1F09
     */
    public void setmThresholdValueBiasedRandSelection_1F09(String mThresholdValueBiasedRandSelection_1F09) {
        // Stored as hex digits; with an odd length, hexToBytes adds a leading zero nibble when
        // encoding.
        this.mThresholdValueBiasedRandSelection_1F09 = mThresholdValueBiasedRandSelection_1F09;
    }

    /**
     * 随机交易模式中允许选择随机联機交易的最大比例
     *
     * @return
     */
    public String getmMaxTargetPercentBiasedRandSelection_1F07() {
        return mMaxTargetPercentBiasedRandSelection_1F07;
    }

    /**
     * 随机交易模式中允许选择随机联機交易的最大比例
     *
     * @param mMaxTargetPercentBiasedRandSelection_1F07
     */
    public void setmMaxTargetPercentBiasedRandSelection_1F07(String mMaxTargetPercentBiasedRandSelection_1F07) {
        this.mMaxTargetPercentBiasedRandSelection_1F07 = mMaxTargetPercentBiasedRandSelection_1F07;
    }

    /**
     * 随机交易模式中选择随机联機交易的比例
     *
     * @return
     */
    public String getmTargetPercentBiasedRandSelection_1F08() {
        return mTargetPercentBiasedRandSelection_1F08;
    }

    /**
     * 随机交易模式中选择随机联機交易的比例
     *
     * @param mTargetPercentBiasedRandSelection_1F08
     */
    public void setmTargetPercentBiasedRandSelection_1F08(String mTargetPercentBiasedRandSelection_1F08) {
        this.mTargetPercentBiasedRandSelection_1F08 = mTargetPercentBiasedRandSelection_1F08;
    }

    /**
     * 终端行动规则-拒绝交易
     *
     * @return
     */
    public String getmTerminalActionCodeDenial_1F05() {
        return mTerminalActionCodeDenial_1F05;
    }

    /**
     * 终端行动规则-拒绝交易
     *
     * @param mTerminalActionCodeDenial_1F05
     */
    public void setmTerminalActionCodeDenial_1F05(String mTerminalActionCodeDenial_1F05) {
        // Stored as a hex string; each pair of digits becomes one byte of the 1F05 entry.
        this.mTerminalActionCodeDenial_1F05 = mTerminalActionCodeDenial_1F05;
    }

    /**
     * 终端行动规则-联机交易
     *
     * @return
     */
    public String getmTerminalActionCodeOnline_1F06() {
        return mTerminalActionCodeOnline_1F06;
    }

    /**
     * 终端行动规则-联机交易
     *
     * @param mTerminalActionCodeOnline_1F06
     */
    public void setmTerminalActionCodeOnline_1F06(String mTerminalActionCodeOnline_1F06) {
        // Same encoding as the denial code: each digit pair becomes one byte of the 1F06 entry.
        this.mTerminalActionCodeOnline_1F06 = mTerminalActionCodeOnline_1F06;
    }

    /**
     * 终端行动规则-默认
     *
     * @return
     */
    public String getmTerminalActionCodeDefault_1F04() {
        return mTerminalActionCodeDefault_1F04;
    }

    /**
     * 终端行动规则-默认
     *
     * @param mTerminalActionCodeDefault_1F04
     */
    public void setmTerminalActionCodeDefault_1F04(String mTerminalActionCodeDefault_1F04) {
        // Same encoding again, this time for the 1F04 entry.
        this.mTerminalActionCodeDefault_1F04 = mTerminalActionCodeDefault_1F04;
    }

    /**
     * 终端功能
     *
     * @return
     */
    public String getmTerminalCapabilities_9F33() {
        return mTerminalCapabilities_9F33;
    }

    /**
     * 终端功能
     *
     * @param mTerminalCapabilities_9F33
     */
    public void setmTerminalCapabilities_9F33(String mTerminalCapabilities_9F33) {
        // Hex-decoded when encoded, so a six-digit value becomes three bytes of tag 9F33.
        this.mTerminalCapabilities_9F33 = mTerminalCapabilities_9F33;
    }

    /**
     * 附加终端功能
     *
     * @return
     */
    public String getmAdditionalTerminalCapabilities_9F40() {
        return mAdditionalTerminalCapabilities_9F40;
    }

    /**
     * 附加终端功能
     *
     * @param mAdditionalTerminalCapabilities_9F40
     */
    public void setmAdditionalTerminalCapabilities_9F40(String mAdditionalTerminalCapabilities_9F40) {
        this.mAdditionalTerminalCapabilities_9F40 = mAdditionalTerminalCapabilities_9F40;
    }

    /**
     * 收单行标识
     *
     * @return
     */
    public String getmAcquirerID_9F01() {
        return mAcquirerID_9F01;
    }

    /**
     * 收单行标识
     *
     * @param mAcquirerID_9F01
     */
    public void setmAcquirerID_9F01(String mAcquirerID_9F01) {
        // The acquirer ID is kept as hex digits, so a value given in decimal is still read digit
        // pair by digit pair.
        this.mAcquirerID_9F01 = mAcquirerID_9F01;
    }

    /**
     * 商户分類代碼
     *
     * @return
     */
    public String getmMerchantCategoryCode_9F15() {
        return mMerchantCategoryCode_9F15;
    }

    /**
     * 商户分類代碼
     *
     * @param mMerchantCategoryCode_9F15
     */
    public void setmMerchantCategoryCode_9F15(String mMerchantCategoryCode_9F15) {
        this.mMerchantCategoryCode_9F15 = mMerchantCategoryCode_9F15;
    }

    /**
     * 商户编号
     *
     * @return
     */
    public String getmMerchantID_9F16() {
        return mMerchantID_9F16;
    }

    /**
     * 商户编号
     *
     * @param mMerchantID_9F16
     */
    public void setmMerchantID_9F16(String mMerchantID_9F16) {
        // This value is sent as character bytes rather than hex, so pass the identifier text
        // itself.
        this.mMerchantID_9F16 = mMerchantID_9F16;
    }

    /**
     * 商户名称加地址
     *
     * @return
     */
    public String getmMerchantNameLocation_9F4E() {
        return mMerchantNameLocation_9F4E;
    }

    /**
     * 商户名称加地址
     *
     * @param mMerchantNameLocation_9F4E
     */
    public void setmMerchantNameLocation_9F4E(String mMerchantNameLocation_9F4E) {
        // Sent as character bytes like the merchant identifier, so pass readable text here, not
        // hex.
        this.mMerchantNameLocation_9F4E = mMerchantNameLocation_9F4E;
    }

    /**
     * 终端编号
     *
     * @return
     */
    public String getmTerminalID_9F1C() {
        return mTerminalID_9F1C;
    }

    /**
     * 终端编号
     *
     * @param mTerminalID_9F1C
     */
    public void setmTerminalID_9F1C(String mTerminalID_9F1C) {
        // Sent as character bytes, so an eight-character terminal id yields an eight-byte 9F1C
        // entry.
        this.mTerminalID_9F1C = mTerminalID_9F1C;
    }

    /**
     * 交易币种指数
     *
     * @return
     */
    public String getmTransCurrencyExponent_5F36() {
        return mTransCurrencyExponent_5F36;
    }

    /**
     * 交易币种指数
     *
     * @param mTransCurrencyExponent_5F36
     */
    public void setmTransCurrencyExponent_5F36(String mTransCurrencyExponent_5F36) {
        // Hex-decoded on encoding, so "2" and "02" both produce the single byte 0x02.
        this.mTransCurrencyExponent_5F36 = mTransCurrencyExponent_5F36;
    }

    /**
     * 交易参考币种
     *
     * @return
     */
    public String getmTransRefCurrencyCode_9F3C() {
        return mTransRefCurrencyCode_9F3C;
    }

    /**
     * 交易参考币种
     *
     * @param mTransRefCurrencyCode_9F3C
     */
    public void setmTransRefCurrencyCode_9F3C(String mTransRefCurrencyCode_9F3C) {
        // Stored as hex digits, so a four-digit code becomes two bytes when encoded.
        this.mTransRefCurrencyCode_9F3C = mTransRefCurrencyCode_9F3C;
    }

    /**
     * 交易参考币种指数
     *
     * @return
     */
    public String getmTransRefCurrencyExponent_9F3D() {
        return mTransRefCurrencyExponent_9F3D;
    }

    /**
     * 交易参考币种指数
     *
     * @param mTransRefCurrencyExponent_9F3D
     */
    public void setmTransRefCurrencyExponent_9F3D(String mTransRefCurrencyExponent_9F3D) {
        this.mTransRefCurrencyExponent_9F3D = mTransRefCurrencyExponent_9F3D;
    }

    /**
     * 终端风险管理数据
     *
     * @return
     */
    public String getmTerminalRiskManageData_9F1D() {
        return mTerminalRiskManageData_9F1D;
    }

    /**
     * 终端风险管理数据
     *
     * @param mTerminalRiskManageData_9F1D
     */
    public void setmTerminalRiskManageData_9F1D(String mTerminalRiskManageData_9F1D) {
        // Stored as hex digits; like every field here, the empty string leaves tag 9F1D out of the
        // output.
        this.mTerminalRiskManageData_9F1D = mTerminalRiskManageData_9F1D;
    }

    /**
     * 默认TDOL
     *
     * @return
     */
    public String getmDefaultTDOL_1F03() {
        return mDefaultTDOL_1F03;
    }

    /**
     * 默认TDOL
     *
     * @param mDefaultTDOL_1F03
     */
    public void setmDefaultTDOL_1F03(String mDefaultTDOL_1F03) {
        // Hex-decoded like the DDOL, two digits per byte, when toTlvByteArray builds tag 1F03.
        this.mDefaultTDOL_1F03 = mDefaultTDOL_1F03;
    }

    public String getTransForceOnline_1F0A() {
        return TransForceOnline_1F0A;
    }

    public void setTransForceOnline_1F0A(String transForceOnline_1F0A) {
        // This is the only kernel flag that appears in toString output.
        TransForceOnline_1F0A = transForceOnline_1F0A;
    }

    public String getTransSupportFloorlimitCheck_1F12() {
        return TransSupportFloorlimitCheck_1F12;
    }

    public void setTransSupportFloorlimitCheck_1F12(String transSupportFloorlimitCheck_1F12) {
        // A hex string; the empty string leaves tag 1F12 out of the TLV output entirely.
        TransSupportFloorlimitCheck_1F12 = transSupportFloorlimitCheck_1F12;
    }

    public String getTransSupportTransLog_1F13() {
        return TransSupportTransLog_1F13;
    }

    public void setTransSupportTransLog_1F13(String transSupportTransLog_1F13) {
        // Hex-decoded when encoded. This flag is compared in equals but not printed by toString.
        TransSupportTransLog_1F13 = transSupportTransLog_1F13;
    }

    public String getTransSupportRandomTransSelection_1F15() {
        return TransSupportRandomTransSelection_1F15;
    }

    public void setTransSupportRandomTransSelection_1F15(String transSupportRandomTransSelection_1F15) {
        // Hex-decoded when encoded, and, like 1F13, left out of toString.
        TransSupportRandomTransSelection_1F15 = transSupportRandomTransSelection_1F15;
    }

    public String getTransSupportVelocityCheck_1F16() {
        return TransSupportVelocityCheck_1F16;
    }

    public void setTransSupportVelocityCheck_1F16(String transSupportVelocityCheck_1F16) {
        // Compared in equals, although toString does not print it.
        TransSupportVelocityCheck_1F16 = transSupportVelocityCheck_1F16;
    }


    public String getmTerminalCountryCode_9F1A() {
        return mTerminalCountryCode_9F1A;
    }

    public void setmTerminalCountryCode_9F1A(String mTerminalCountryCode_9F1A) {
        // Hex-decoded, so a four-digit country code becomes two bytes.
        this.mTerminalCountryCode_9F1A = mTerminalCountryCode_9F1A;
    }

    public String getmIFDSerial_9F1E() {
        return mIFDSerial_9F1E;
    }

    public void setmIFDSerial_9F1E(String mIFDSerial_9F1E) {
        // Sent as character bytes rather than hex, matching how 9F16 and 9F1C are encoded.
        this.mIFDSerial_9F1E = mIFDSerial_9F1E;
    }

    public String getmTransCurrencyCode_5F2A() {
        return mTransCurrencyCode_5F2A;
    }

    public void setmTransCurrencyCode_5F2A(String mTransCurrencyCode_5F2A) {
        // Hex-decoded like the country code, so four digits become two bytes.
        this.mTransCurrencyCode_5F2A = mTransCurrencyCode_5F2A;
    }

    public String getmTerminalType_9F35() {
        return mTerminalType_9F35;
    }

    public void setmTerminalType_9F35(String mTerminalType_9F35) {
        // Hex-decoded; toTlvByteArray checks this field last, but that does not fix where tag 9F35
        // appears in the output.
        this.mTerminalType_9F35 = mTerminalType_9F35;
    }
}
