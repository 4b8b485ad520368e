/*
 * Holds one application's configuration for a payment kernel as hex-text fields named after
 * EMV-style tags, and turns them into a single TLV byte array. Values arrive in one of three ways:
 * through the String setters, through the long overloads that zero-pad amounts to 12 digits, or
 * through initCJCBBean, which routes a tag string to the matching setter. toTlvByteArray wraps
 * each field that is not "" in a TLV keyed by its PaymentTags constant. It then has TlvUtil render
 * the map as hex, appends the ExtraTags hex, and decodes the whole string through hexToBytes.
 * Fields are read at the moment toTlvByteArray runs, so the bean should be fully populated first.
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
 * Every field is a String, so default Java serialization carries the whole configuration,
 * ExtraTags included.
 */
public class CJCBBean implements Serializable {

    /**
     * Leaves every field at its "" default, so toTlvByteArray on a fresh bean adds no tag TLVs to
     * its map.
     */
    public CJCBBean() {

    }

    /**
     * Sets only the application identifier; every other field keeps its "" default and is skipped
     * by toTlvByteArray until set.
     */
    public CJCBBean(String AID_9F06) {
        this.AID_9F06 = AID_9F06;
    }


    /**
     * Each field holds the hex digits of its tag's value, and the empty string means not
     * configured: toTlvByteArray tests each field against "" and emits nothing for it. The two
     * exceptions to hex are 9F1E and 9F4E, whose text is turned into bytes directly.
     */
    protected String AID_9F06 = "";
    protected String ASI_1F14 = ""; 
    protected String TransType_9C = "";
    protected String TransTypeBitmap_1F62 = ""; 
    protected String KernelID_1F60 = "";
    protected String AcquirerID_9F01 = ""; 
    protected String AppVersionNumber_9F09 = ""; 
    /**
     * Plain characters, not hex: toTlvByteArray uses String.getBytes on it, so an eight-character
     * serial becomes eight bytes under the platform default charset.
     */
    protected String IFDSerial_9F1E = ""; 
    protected String TerminalType_9F35 = ""; 
    protected String TransCurrencyCode_5F2A = ""; 
    protected String TerminalActionCodeDefault_1F04 = ""; 
    protected String TerminalActionCodeDenial_1F05 = ""; 
    protected String TerminalActionCodeOnline_1F06 = ""; 
    protected String MerchantCategoryCode_9F15 = ""; 
    protected String TerminalCountryCode_9F1A = ""; 
    /**
     * Also taken as text rather than hex, so the bytes sent are the characters of the string.
     */
    protected String MerchantNameLocation_9F4E = ""; 
    protected String TransCurrencyExponent_5F36 = ""; 
    protected String MaxTargetPercentBiasedRandSelection_1F07 = ""; 
    protected String TargetPercentBiasedRandSelection_1F08 = ""; 
    protected String ThresholdValueBiasedRandSelection_1F09 = ""; 
    protected String CombinationOptions_1F39 = ""; 
    protected String StaticTerminalInterchangeProfile_1F3A = ""; 
    /**
     * Amount-style field; the long overload of its setter stores it as 12 decimal digits, which
     * hexToBytes later packs two digits per byte into 6 bytes.
     */
    protected String TerminalFloorLimit_9F1B = "";
    /**
     * These three contactless limits also have long setters producing the same 12-digit, 6-byte
     * form; their String setters store the given text unchanged.
     */
    protected String ReaderContactlessFloorLimit_DF8123 = ""; 
    protected String CVMRequiredLimit_DF8126 = ""; 
    protected String ReaderContactlessTransactionLimit_DF8124 = ""; 
    protected String RemovalTimeout_1F27 = ""; 
    protected String ExtendedSelectionSupportFlag_1F38 = "";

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
     * Writes the same field as setTransTypeBitmap_1F62 but stores the result of
     * BytesUtils.parseTypes on a comma-separated group, so whichever of the two setters runs last
     * wins. initCJCBBean calls the plain setter, not this one.
     */
    public void setTransTypeGroup_1F62(String transTypeGroup_1F62) {
        TransTypeBitmap_1F62 = BytesUtils.parseTypes(transTypeGroup_1F62, ",");
    }

    public String getKernelID_1F60() {
        return KernelID_1F60;
    }

    public void setKernelID_1F60(String kernelID_1F60) {
        KernelID_1F60 = kernelID_1F60;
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

    public String getTransCurrencyCode_5F2A() {
        return TransCurrencyCode_5F2A;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        TransCurrencyCode_5F2A = transCurrencyCode_5F2A;
    }

    public String getTerminalActionCodeDefault_1F04() {
        return TerminalActionCodeDefault_1F04;
    }

    public void setTerminalActionCodeDefault_1F04(String terminalActionCodeDefault_1F04) {
        TerminalActionCodeDefault_1F04 = terminalActionCodeDefault_1F04;
    }

    public String getTerminalActionCodeDenial_1F05() {
        return TerminalActionCodeDenial_1F05;
    }

    public void setTerminalActionCodeDenial_1F05(String terminalActionCodeDenial_1F05) {
        TerminalActionCodeDenial_1F05 = terminalActionCodeDenial_1F05;
    }

    public String getTerminalActionCodeOnline_1F06() {
        return TerminalActionCodeOnline_1F06;
    }

    public void setTerminalActionCodeOnline_1F06(String terminalActionCodeOnline_1F06) {
        TerminalActionCodeOnline_1F06 = terminalActionCodeOnline_1F06;
    }

    public String getMerchantCategoryCode_9F15() {
        return MerchantCategoryCode_9F15;
    }

    public void setMerchantCategoryCode_9F15(String merchantCategoryCode_9F15) {
        MerchantCategoryCode_9F15 = merchantCategoryCode_9F15;
    }

    public String getTerminalCountryCode_9F1A() {
        return TerminalCountryCode_9F1A;
    }

    public void setTerminalCountryCode_9F1A(String terminalCountryCode_9F1A) {
        TerminalCountryCode_9F1A = terminalCountryCode_9F1A;
    }

    public String getMerchantNameLocation_9F4E() {
        return MerchantNameLocation_9F4E;
    }

    public void setMerchantNameLocation_9F4E(String merchantNameLocation_9F4E) {
        MerchantNameLocation_9F4E = merchantNameLocation_9F4E;
    }

    public String getTransCurrencyExponent_5F36() {
        return TransCurrencyExponent_5F36;
    }

    public void setTransCurrencyExponent_5F36(String transCurrencyExponent_5F36) {
        TransCurrencyExponent_5F36 = transCurrencyExponent_5F36;
    }

    public String getMaxTargetPercentBiasedRandSelection_1F07() {
        return MaxTargetPercentBiasedRandSelection_1F07;
    }

    public void setMaxTargetPercentBiasedRandSelection_1F07(String maxTargetPercentBiasedRandSelection_1F07) {
        MaxTargetPercentBiasedRandSelection_1F07 = maxTargetPercentBiasedRandSelection_1F07;
    }

    public String getTargetPercentBiasedRandSelection_1F08() {
        return TargetPercentBiasedRandSelection_1F08;
    }

    public void setTargetPercentBiasedRandSelection_1F08(String targetPercentBiasedRandSelection_1F08) {
        TargetPercentBiasedRandSelection_1F08 = targetPercentBiasedRandSelection_1F08;
    }

    public String getThresholdValueBiasedRandSelection_1F09() {
        return ThresholdValueBiasedRandSelection_1F09;
    }

    public void setThresholdValueBiasedRandSelection_1F09(String thresholdValueBiasedRandSelection_1F09) {
        ThresholdValueBiasedRandSelection_1F09 = thresholdValueBiasedRandSelection_1F09;
    }

    public String getCombinationOptions_1F39() {
        return CombinationOptions_1F39;
    }

    public void setCombinationOptions_1F39(String combinationOptions_1F39) {
        CombinationOptions_1F39 = combinationOptions_1F39;
    }

    public String getStaticTerminalInterchangeProfile_1F3A() {
        return StaticTerminalInterchangeProfile_1F3A;
    }

    public void setStaticTerminalInterchangeProfile_1F3A(String staticTerminalInterchangeProfile_1F3A) {
        StaticTerminalInterchangeProfile_1F3A = staticTerminalInterchangeProfile_1F3A;
    }


    public String getReaderContactlessFloorLimit_DF8123() {
        return ReaderContactlessFloorLimit_DF8123;
    }

    public void setReaderContactlessFloorLimit_DF8123(String readerContactlessFloorLimit_DF8123) {
        ReaderContactlessFloorLimit_DF8123 = readerContactlessFloorLimit_DF8123;
    }

    public String getCVMRequiredLimit_DF8126() {
        return CVMRequiredLimit_DF8126;
    }

    /**
     * Stores the text unchanged; the long overload near the end of the class zero-pads to 12
     * digits instead.
     */
    public void setCVMRequiredLimit_DF8126(String CVMRequiredLimit_DF8126) {
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    public String getReaderContactlessTransactionLimit_DF8124() {
        return ReaderContactlessTransactionLimit_DF8124;
    }

    /**
     * Writes the DF8124 field, which toTlvByteArray emits under
     * READER_CL_TRANSACTION_LIMIT_NO_CMV.
     */
    public void setReaderContactlessTransactionLimit_DF8124(String transactionFloorLimit_DF8124) {
        ReaderContactlessTransactionLimit_DF8124 = transactionFloorLimit_DF8124;
    }

    public String getRemovalTimeout_1F27() {
        return RemovalTimeout_1F27;
    }

    public void setRemovalTimeout_1F27(String removalTimeout_1F27) {
        RemovalTimeout_1F27 = removalTimeout_1F27;
    }

    public String getExtendedSelectionSupportFlag_1F38() {
        return ExtendedSelectionSupportFlag_1F38;
    }

    public void setExtendedSelectionSupportFlag_1F38(String extendedSelectionSupportFlag_1F38) {
        ExtendedSelectionSupportFlag_1F38 = extendedSelectionSupportFlag_1F38;
    }

    /**
     * @return the TerminalFloorLimit_9F1B
     */
    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    /**
     * @param terminalFloorLimit_9F1B the 9F1B to set
     */
    public void setTerminalFloorLimit_9F1B(String terminalFloorLimit_9F1B) {
        // Stores text as given; the long overload further down is the one that zero-pads to 12
        // digits.
        TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
    }

    /**
     * @Description: convert hex string to byte[]
     */
    private byte[] hexToBytes(String hex) {
        // A null value yields one zero byte rather than an empty array, so a null hex field that
        // gets past the "" test in toTlvByteArray still produces a one-byte value.
        if (hex == null) {
            return new byte[]{0};
        }
        // Odd-length input is padded on the left, so "ABC" is read as "0ABC" and gives {0x0A,
        // 0xBC}; the extra nibble shifts the pairing of the whole string, not just the last digit.
        if (hex.length() % 2 == 1)
            hex = "0" + hex;
        // Uppercasing lets the branches below handle only '0'-'9' and 'A'-'F'; a lowercase letter,
        // code 97 or more, would otherwise give a value above 15 after subtracting 55.
        hex = hex.toUpperCase();

        // An empty string gives length 0 and therefore an empty array.
        int length = hex.length() / 2;
        int pos = 0;

        int tmp = 0;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // 57 and 48 are the character codes of '9' and '0', and 65 is 'A', so a code at or
            // below 57 is a digit worth code - 48 and anything above is a letter worth code - 55.
            // Tracing "1A": '1' (49) gives 1, shifted left 4 to 16; 'A' (65) gives 10; 16 | 10 =
            // 26, stored as byte 0x1A.
            tmp = hex.charAt(pos++);
            if (tmp <= 57) {
                tmp = tmp - 48;
            } else {
                tmp = tmp - 65 + 10;
            }

            // The first character of each pair is the high nibble, hence the shift before the
            // second character is OR-ed into the low four bits.
            tmp <<= 4;
            if (hex.charAt(pos) <= 57) {
                tmp = tmp | (hex.charAt(pos++) - 48);
            } else {
                tmp = tmp | (hex.charAt(pos++) - 65 + 10);
            }
            // The cast keeps the low 8 bits, so "FF" gives 255 and is stored as byte -1.
            bytes[i] = (byte) tmp;
        }
        return bytes;

    }

    /**
     * Builds a tag-to-TLV map from the configured fields, renders it to hex with TlvUtil, appends
     * ExtraTags and decodes the result. Keying by the PaymentTags constant means each tag appears
     * at most once in the map. Any value other than "" is encoded, so hex-decoded fields must
     * already hold hex digits; an odd-length value gains a leading zero nibble through hexToBytes.
     */
    public byte[] toTlvByteArray() {
        Map<Integer, TLV> tags = new HashMap<>();
        TLV tlv;

        // The same pattern repeats for every field: skip when exactly "", otherwise hex-decode and
        // file under its tag constant. The literal sits on the left of equals, so a null field
        // does not throw here; it reaches hexToBytes and becomes a single zero byte.
        if (!"".equals(this.ASI_1F14)) {
            tlv = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(this.ASI_1F14));
            tags.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }
        if (!"".equals(this.TransType_9C)) {
            tlv = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(this.TransType_9C));
            tags.put(PaymentTags.TRANSACTION_TYPE, tlv);
        }
        if (!"".equals(this.TransTypeBitmap_1F62)) {
            tlv = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(this.TransTypeBitmap_1F62));
            tags.put(PaymentTags.FT_TRANS_TYPE_BITMAP, tlv);
        }
        if (!"".equals(this.KernelID_1F60)) {
            tlv = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(this.KernelID_1F60));
            tags.put(PaymentTags.FT_KERNAL_ID, tlv);
        }
        if (!"".equals(this.AID_9F06)) {
            tlv = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(this.AID_9F06));
            tags.put(PaymentTags.AID_TERMINAL, tlv);
        }
        if (!"".equals(this.TransCurrencyCode_5F2A)) {
            tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(this.TransCurrencyCode_5F2A));
            tags.put(PaymentTags.TRANSACTION_CURRENCY_CODE, tlv);
        }
        if (!"".equals(this.TransCurrencyExponent_5F36)) {
            tlv = new TLV(PaymentTags.TRANSACTION_CURRENCY_EXP, hexToBytes(this.TransCurrencyExponent_5F36));
            tags.put(PaymentTags.TRANSACTION_CURRENCY_EXP, tlv);
        }
        if (!"".equals(this.AcquirerID_9F01)) {
            tlv = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(this.AcquirerID_9F01));
            tags.put(PaymentTags.ACQUIRER_IDENTIFIER, tlv);
        }
        if (!"".equals(this.IFDSerial_9F1E)) {
            // Unlike its neighbours this value is not hex-decoded: each character becomes its own
            // byte via getBytes.
            tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, this.IFDSerial_9F1E.getBytes());
            tags.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }
        if (!"".equals(this.TerminalType_9F35)) {
            tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(this.TerminalType_9F35));
            tags.put(PaymentTags.TERMINAL_TYPE, tlv);
        }

        if (!"".equals(this.TerminalCountryCode_9F1A)) {
            tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(this.TerminalCountryCode_9F1A));
            tags.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
        }

        if (!"".equals(this.MerchantNameLocation_9F4E)) {
            // Also encoded as text, so a name of n ASCII characters becomes an n-byte value.
            tlv = new TLV(PaymentTags.MERCHANT_NAME_AND_LOCATION, this.MerchantNameLocation_9F4E.getBytes());
            tags.put(PaymentTags.MERCHANT_NAME_AND_LOCATION, tlv);
        }

        if (!"".equals(this.AppVersionNumber_9F09)) {
            tlv = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(this.AppVersionNumber_9F09));
            tags.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, tlv);
        }

        if (!"".equals(this.TerminalActionCodeDefault_1F04)) {
            tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(this.TerminalActionCodeDefault_1F04));
            tags.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, tlv);
        }

        if (!"".equals(this.TerminalActionCodeDenial_1F05)) {
            tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, hexToBytes(this.TerminalActionCodeDenial_1F05));
            tags.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, tlv);
        }

        if (!"".equals(this.TerminalActionCodeOnline_1F06)) {
            tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, hexToBytes(this.TerminalActionCodeOnline_1F06));
            tags.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, tlv);
        }

        if (!"".equals(this.MerchantCategoryCode_9F15)) {
            tlv = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(this.MerchantCategoryCode_9F15));
            tags.put(PaymentTags.MERCHANT_CATEGORY_CODE, tlv);
        }
        if (!"".equals(this.MaxTargetPercentBiasedRandSelection_1F07)) {
            tlv = new TLV(PaymentTags.FT_MAXIMUM_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION,
                    hexToBytes(this.MaxTargetPercentBiasedRandSelection_1F07));
            tags.put(PaymentTags.FT_MAXIMUM_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, tlv);
        }
        if (!"".equals(this.TargetPercentBiasedRandSelection_1F08)) {
            tlv = new TLV(PaymentTags.FT_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION,
                    hexToBytes(this.TargetPercentBiasedRandSelection_1F08));
            tags.put(PaymentTags.FT_TARGET_PERCENTAGE_TO_BE_USED_FOR_BIASED_RANDOM_SELECTION, tlv);
        }
        if (!"".equals(this.ThresholdValueBiasedRandSelection_1F09)) {
            tlv = new TLV(PaymentTags.FT_THRESHOLD_VALUE_FOR_BIASED_RANDOM_SELECTION,
                    hexToBytes(this.ThresholdValueBiasedRandSelection_1F09));
            tags.put(PaymentTags.FT_THRESHOLD_VALUE_FOR_BIASED_RANDOM_SELECTION, tlv);
        }
        if (!"".equals(this.CombinationOptions_1F39)) {
            tlv = new TLV(PaymentTags.FT_COMBINATION_OPTIONS, hexToBytes(this.CombinationOptions_1F39));
            tags.put(PaymentTags.FT_COMBINATION_OPTIONS, tlv);
        }

        if (!"".equals(this.StaticTerminalInterchangeProfile_1F3A)) {
            tlv = new TLV(PaymentTags.FT_STATIC_TERMINAL_INTERCHANGE_PROFILE,
                    hexToBytes(this.StaticTerminalInterchangeProfile_1F3A));
            tags.put(PaymentTags.FT_STATIC_TERMINAL_INTERCHANGE_PROFILE, tlv);
        }

        if (!"".equals(this.TerminalFloorLimit_9F1B)) {
            tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(this.TerminalFloorLimit_9F1B));
            tags.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
        }

        if (!"".equals(this.RemovalTimeout_1F27)) {
            tlv = new TLV(PaymentTags.FT_REMOVAL_TIMEOUT, hexToBytes(this.RemovalTimeout_1F27));
            tags.put(PaymentTags.FT_REMOVAL_TIMEOUT, tlv);
        }

        if (!"".equals(this.ExtendedSelectionSupportFlag_1F38)) {
            tlv = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG,
                    hexToBytes(this.ExtendedSelectionSupportFlag_1F38));
            tags.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, tlv);
        }

        // contactless
        if (!"".equals(this.ReaderContactlessFloorLimit_DF8123)) {
            // When set through the long setters these limits are 12-digit strings, so
            // "000000005000" is decoded into the six bytes 00 00 00 00 50 00.
            tlv = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT,
                    hexToBytes(this.ReaderContactlessFloorLimit_DF8123));
            tags.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(this.CVMRequiredLimit_DF8126)) {
            tlv = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(this.CVMRequiredLimit_DF8126));
            tags.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, tlv);
        }
        if (!"".equals(this.ReaderContactlessTransactionLimit_DF8124)) {
            tlv = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV,
                    hexToBytes(this.ReaderContactlessTransactionLimit_DF8124));
            tags.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }

        // TlvUtil turns the map into one hex string; a HashMap keeps no tag order of its own, so
        // this method sets none.
        String azTrans = TlvUtil.getTlvString(tags);
        // The log line shows the rendered tags before ExtraTags is added, so extra tags never
        // appear in it.
        LogUtil.e("FTSDK", "JCB azTrans " + azTrans);

        // ExtraTags is spliced in as raw hex with no tag of its own, so any TLV structure it needs
        // must already be in the string. If it has odd length, hexToBytes pads the front of the
        // combined string and every nibble after it pairs one place off.
        azTrans += ExtraTags;

        // Decoding comes last, so the caller receives the map's TLV bytes followed directly by the
        // ExtraTags bytes.
        return hexToBytes(azTrans);
    }

    /**
     * Routes one tag/value pair to its setter by comparing the tag case-insensitively, so "9c",
     * "9C" and "9f06" all match, and the first matching branch returns. An unknown tag is ignored
     * without error, and ExtraTags has no branch at all. The value is stored as given, with no hex
     * check or padding, and tag must be non-null because equalsIgnoreCase is called on it.
     */
    public void initCJCBBean(String tag, String value) {

        if (tag.equalsIgnoreCase("1F14")) {
            this.setASI_1F14(value);
            return;
        }

        if (tag.equalsIgnoreCase("9c")) {
            this.setTransType_9C(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F62")) {
            // Uses the plain bitmap setter, so the value must already be the bitmap hex rather
            // than a comma-separated group.
            this.setTransTypeBitmap_1F62(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F60")) {
            this.setKernelID_1F60(value);
            return;
        }

        if (tag.equalsIgnoreCase("9F01")) {
            this.setAcquirerID_9F01(value);
            return;
        }

        if (tag.equalsIgnoreCase("9F06")) {
            this.setAID_9F06(value);
            return;
        }

        if (tag.equalsIgnoreCase("9F1E")) {
            this.setIFDSerial_9F1E(value);
            return;
        }

        if (tag.equalsIgnoreCase("9F09")) {
            this.setAppVersionNumber_9F09(value);
            return;
        }

        if (tag.equalsIgnoreCase("9F35")) {
            this.setTerminalType_9F35(value);
            return;
        }

        if (tag.equalsIgnoreCase("5F2A")) {
            this.setTransCurrencyCode_5F2A(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F04")) {
            this.setTerminalActionCodeDefault_1F04(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F05")) {
            this.setTerminalActionCodeDenial_1F05(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F06")) {
            this.setTerminalActionCodeOnline_1F06(value);
            return;
        }

        if (tag.equalsIgnoreCase("9F15")) {
            this.setMerchantCategoryCode_9F15(value);
            return;
        }

        if (tag.equalsIgnoreCase("9F1A")) {
            this.setTerminalCountryCode_9F1A(value);
            return;
        }

        if (tag.equalsIgnoreCase("9F4E")) {
            this.setMerchantNameLocation_9F4E(value);
            return;
        }

        if (tag.equalsIgnoreCase("5F36")) {
            this.setTransCurrencyExponent_5F36(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F07")) {
            this.setMaxTargetPercentBiasedRandSelection_1F07(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F08")) {
            this.setTargetPercentBiasedRandSelection_1F08(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F09")) {
            this.setThresholdValueBiasedRandSelection_1F09(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F39")) {
            this.setCombinationOptions_1F39(value);
            return;
        }

        if (tag.equalsIgnoreCase("9F1B")) {
            // Goes to the String overload, so the value keeps its given width; 12-digit padding
            // only happens through the long setter.
            this.setTerminalFloorLimit_9F1B(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F3A")) {
            this.setStaticTerminalInterchangeProfile_1F3A(value);
            return;
        }

        if (tag.equalsIgnoreCase("DF8123")) {
            // The contactless limits likewise take the text unchanged here, without the
            // zero-padding of their long overloads.
            this.setReaderContactlessFloorLimit_DF8123(value);
            return;
        }

        if (tag.equalsIgnoreCase("DF8126")) {
            this.setCVMRequiredLimit_DF8126(value);
            return;
        }

        if (tag.equalsIgnoreCase("DF8124")) {
            this.setReaderContactlessTransactionLimit_DF8124(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F27")) {
            this.setRemovalTimeout_1F27(value);
            return;
        }

        if (tag.equalsIgnoreCase("1F38")) {
            this.setExtendedSelectionSupportFlag_1F38(value);
            return;
        }
    }

    /**
     * Compares all 29 string fields, ExtraTags included, with Objects.equals, so two nulls match.
     * The comparison is case-sensitive, so "a0" and "A0" differ even though hexToBytes turns both
     * into the same byte. The getClass test means an instance of a subclass never equals a plain
     * CJCBBean.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CJCBBean yinGuiAppConfigKernelBean = (CJCBBean) o;
        return Objects.equals(AID_9F06, yinGuiAppConfigKernelBean.AID_9F06) &&
                Objects.equals(ASI_1F14, yinGuiAppConfigKernelBean.ASI_1F14) &&
                Objects.equals(TransType_9C, yinGuiAppConfigKernelBean.TransType_9C) &&
                Objects.equals(TransTypeBitmap_1F62, yinGuiAppConfigKernelBean.TransTypeBitmap_1F62) &&
                Objects.equals(KernelID_1F60, yinGuiAppConfigKernelBean.KernelID_1F60) &&
                Objects.equals(AcquirerID_9F01, yinGuiAppConfigKernelBean.AcquirerID_9F01) &&
                Objects.equals(IFDSerial_9F1E, yinGuiAppConfigKernelBean.IFDSerial_9F1E) &&
                Objects.equals(AppVersionNumber_9F09, yinGuiAppConfigKernelBean.AppVersionNumber_9F09) &&
                Objects.equals(TerminalType_9F35, yinGuiAppConfigKernelBean.TerminalType_9F35) &&
                Objects.equals(TransCurrencyCode_5F2A, yinGuiAppConfigKernelBean.TransCurrencyCode_5F2A) &&
                Objects.equals(TerminalActionCodeDefault_1F04, yinGuiAppConfigKernelBean.TerminalActionCodeDefault_1F04) &&
                Objects.equals(TerminalActionCodeDenial_1F05, yinGuiAppConfigKernelBean.TerminalActionCodeDenial_1F05) &&
                Objects.equals(TerminalActionCodeOnline_1F06, yinGuiAppConfigKernelBean.TerminalActionCodeOnline_1F06) &&
                Objects.equals(MerchantCategoryCode_9F15, yinGuiAppConfigKernelBean.MerchantCategoryCode_9F15) &&
                Objects.equals(TerminalCountryCode_9F1A, yinGuiAppConfigKernelBean.TerminalCountryCode_9F1A) &&
                Objects.equals(MerchantNameLocation_9F4E, yinGuiAppConfigKernelBean.MerchantNameLocation_9F4E) &&
                Objects.equals(TransCurrencyExponent_5F36, yinGuiAppConfigKernelBean.TransCurrencyExponent_5F36) &&
                Objects.equals(MaxTargetPercentBiasedRandSelection_1F07, yinGuiAppConfigKernelBean.MaxTargetPercentBiasedRandSelection_1F07) &&
                Objects.equals(TargetPercentBiasedRandSelection_1F08, yinGuiAppConfigKernelBean.TargetPercentBiasedRandSelection_1F08) &&
                Objects.equals(ThresholdValueBiasedRandSelection_1F09, yinGuiAppConfigKernelBean.ThresholdValueBiasedRandSelection_1F09) &&
                Objects.equals(CombinationOptions_1F39, yinGuiAppConfigKernelBean.CombinationOptions_1F39) &&
                Objects.equals(TerminalFloorLimit_9F1B, yinGuiAppConfigKernelBean.TerminalFloorLimit_9F1B) &&
                Objects.equals(StaticTerminalInterchangeProfile_1F3A, yinGuiAppConfigKernelBean.StaticTerminalInterchangeProfile_1F3A) &&
                Objects.equals(ReaderContactlessFloorLimit_DF8123, yinGuiAppConfigKernelBean.ReaderContactlessFloorLimit_DF8123) &&
                Objects.equals(CVMRequiredLimit_DF8126, yinGuiAppConfigKernelBean.CVMRequiredLimit_DF8126) &&
                Objects.equals(ReaderContactlessTransactionLimit_DF8124, yinGuiAppConfigKernelBean.ReaderContactlessTransactionLimit_DF8124) &&
                Objects.equals(RemovalTimeout_1F27, yinGuiAppConfigKernelBean.RemovalTimeout_1F27) &&
                Objects.equals(ExtendedSelectionSupportFlag_1F38, yinGuiAppConfigKernelBean.ExtendedSelectionSupportFlag_1F38) &&
                Objects.equals(ExtraTags, yinGuiAppConfigKernelBean.ExtraTags);
    }


    /**
     * Prints every field, ExtraTags included, one per line with its value in quotes; a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "CJCBBean{" + "\n" +
                "ASI_1F14 ='" + ASI_1F14 + '\'' + "\n" +
                ", TransType_9C ='" + TransType_9C + '\'' + "\n" +
                ", TransTypeBitmap_1F62 ='" + TransTypeBitmap_1F62 + '\'' + "\n" +
                ", KernelID_1F60 ='" + KernelID_1F60 + '\'' + "\n" +
                ", AcquirerID_9F01 ='" + AcquirerID_9F01 + '\'' +  "\n" +
                ", AID_9F06 ='" + AID_9F06 + '\'' + "\n" +
                ", IFDSerial_9F1E ='" + IFDSerial_9F1E + '\'' + "\n" +
                ", AppVersionNumber_9F09 ='" + AppVersionNumber_9F09 + '\'' + "\n" +
                ", TerminalType_9F35 ='" + TerminalType_9F35 + '\'' + "\n" +
                ", TransCurrencyCode_5F2A ='" + TransCurrencyCode_5F2A + '\'' + "\n" +
                ", TerminalActionCodeDefault_1F04 ='" + TerminalActionCodeDefault_1F04 + '\'' + "\n" +
                ", TerminalActionCodeDenial_1F05 ='" + TerminalActionCodeDenial_1F05 + '\'' + "\n" +
                ", TerminalActionCodeOnline_1F06 ='" + TerminalActionCodeOnline_1F06 + '\'' + "\n" +
                ", MerchantCategoryCode_9F15 ='" + MerchantCategoryCode_9F15 + '\'' + "\n" +
                ", TerminalCountryCode_9F1A ='" + TerminalCountryCode_9F1A + '\'' + "\n" +
                ", MerchantNameLocation_9F4E ='" + MerchantNameLocation_9F4E + '\'' + "\n" +
                ", TransCurrencyExponent_5F36 ='" + TransCurrencyExponent_5F36 + '\'' + "\n" +
                ", MaxTargetPercentBiasedRandSelection_1F07 ='" + MaxTargetPercentBiasedRandSelection_1F07 + '\'' + "\n" +
                ", TargetPercentBiasedRandSelection_1F08 ='" + TargetPercentBiasedRandSelection_1F08 + '\'' + "\n" +
                ", ThresholdValueBiasedRandSelection_1F09 ='" + ThresholdValueBiasedRandSelection_1F09 + '\'' + "\n" +
                ", CombinationOptions_1F39 ='" + CombinationOptions_1F39 + '\'' + "\n" +
                ", TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' + "\n" +
                ", StaticTerminalInterchangeProfile_1F3A ='" + StaticTerminalInterchangeProfile_1F3A + '\'' + "\n" +
                ", ReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' + "\n" +
                ", CVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' + "\n" +
                ", ReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' + "\n" +
                ", RemovalTimeout_1F27 ='" + RemovalTimeout_1F27 + '\'' + "\n" +
                ", ExtendedSelectionSupportFlag_1F38 ='" + ExtendedSelectionSupportFlag_1F38 + '\'' + "\n" +
                ", ExtraTags ='" + ExtraTags + '\'' + "\n" +
                '}';
    }

    public String getExtraTags() {
        return ExtraTags;
    }

    /**
     * ExtraTags takes part in equals, toString and toTlvByteArray, yet initCJCBBean never sets it;
     * this setter is the only way in.
     */
    public void setExtraTags(String extraTags) {
        ExtraTags = extraTags;
    }

    /**
     * Hex appended unchanged after the rendered tag TLVs in toTlvByteArray; "" adds nothing.
     */
    protected String ExtraTags = "";

    /**
     * Left-pads the decimal digits of the amount with zeros to exactly 12 characters. For example,
     * 5000 becomes "000000005000", which toTlvByteArray decodes as the six bytes 00 00 00 00 50
     * 00, each byte carrying two decimal digits. A value with more than 12 digits, such as
     * 1000000000000, returns early and leaves the field unchanged.
     */
    public void setCVMRequiredLimit_DF8126(long CVMRequiredLimit_DF8126) {
        String str = String.valueOf(CVMRequiredLimit_DF8126);
        // The early return gives the caller no signal that the new limit was dropped; the previous
        // value stays in place.
        if (str.length() > 12) return;

        // need is 12 minus the digit count: 12 - 4 = 8 zeros for 5000, and 11 zeros for 0.
        int need = 12 - str.length();
        String a = "";
        for (int i = 0; i < need; ++i) {
            a += "0";
        }
        this.CVMRequiredLimit_DF8126 = a + str;
    }


    /**
     * Same 12-digit padding as the DF8126 overload. 0 becomes "000000000000", which is not "" and
     * so still produces a TLV of six zero bytes rather than being treated as absent.
     */
    public void setReaderContactlessFloorLimit_DF8123(long contactlessFloorLimit_DF8123) {
        String str = String.valueOf(contactlessFloorLimit_DF8123);
        if (str.length() > 12) return;

        int need = 12 - str.length();
        String a = "";
        for (int i = 0; i < need; ++i) {
            a += "0";
        }
        this.ReaderContactlessFloorLimit_DF8123 = a + str;
    }

    /**
     * Same padding rule; the largest value that fits is 999999999999, the biggest 12-digit number.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long cltransactionFloorLimit_DF8124) {
        String str = String.valueOf(cltransactionFloorLimit_DF8124);
        if (str.length() > 12) return;

        int need = 12 - str.length();
        String a = "";
        for (int i = 0; i < need; ++i) {
            a += "0";
        }
        this.ReaderContactlessTransactionLimit_DF8124 = a + str;
    }

    /**
     * Same padding rule for the terminal floor limit; this overload and the String one both write
     * TerminalFloorLimit_9F1B, so the later call wins.
     */
    public void setTerminalFloorLimit_9F1B(long terminalFloorLimit_9F1B) {
        String str = String.valueOf(terminalFloorLimit_9F1B);
        if (str.length() > 12) return;

        int need = 12 - str.length();
        String a = "";
        for (int i = 0; i < need; ++i) {
            a += "0";
        }
        TerminalFloorLimit_9F1B = a + str;
    }
}
