/*
 * Holds one contactless application's terminal configuration as hex-text values, each tied to a
 * tag, and packs the non-empty ones into a single TLV byte array. Values arrive through the typed
 * setters, or through initCPUREBean, which routes a tag string such as "9F1A" to the matching
 * setter. toTlvByteArray wraps each non-empty field in a TLV keyed by its PaymentTags constant and
 * asks TlvUtil for the combined hex text. It then appends ExtraTags and decodes everything to
 * bytes with the private hexToBytes. The long overloads of the amount setters zero-pad a number to
 * 12 decimal digits before storing it. equals and toString cover all thirty fields, ExtraTags
 * included.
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
 * All state is held in String fields, so default Java serialization covers the whole configuration
 * without custom hooks.
 */
public class CPUREBean implements Serializable {
    /**
     * Every field keeps its "" initializer, so toTlvByteArray on a fresh instance emits only
     * ExtraTags, which is itself "".
     */
    public CPUREBean() {
        super();
    }
    /**
     * Only the AID is set here; every other field stays "" and is left out of the TLV output until
     * it is filled in.
     */
    public CPUREBean(String aid_9F06) {
        this.AID_9F06 = aid_9F06;
    }

    /**
     * An empty string means "not configured": toTlvByteArray skips any field equal to "". Values
     * are hex text, except IFDSerial_9F1E, which is encoded from its characters.
     */
    protected String AID_9F06 = ""; //AID
    protected String KernelID_1F60 = ""; //KernelID
    protected String ASI_1F14 = ""; //Select Type
    protected String TransType_9C = ""; //Transaction Type
    /**
     * Also written by setTransTypeGroup_1F62, which builds it from a comma-separated list instead
     * of taking hex directly.
     */
    protected String TransTypeBitmap_1F62 = ""; //Transaction type
    protected String StatusCheck_1F32 = ""; //Status check support flag
    protected String ZeroAmountAllowed_1F33 = ""; //Zero Amount Allowed Flag
    protected String TerminalFloorLimit_9F1B = ""; //Terminal Floor Limit
    protected String AcquirerID_9F01 = ""; //Acquirer ID
    protected String IFDSerial_9F1E = ""; //IFD Serial Number
    protected String MerchantCategoryCode_9F15 = ""; //Merchant Category Code
    protected String AppVersionNumber_9F09 = ""; //Application Version Number
    protected String TerminalType_9F35 = ""; //Terminal Type
    protected String TransCurrencyCode_5F2A = ""; //Transaction Currency Code
    protected String DefaultDDOL_1F02 = ""; //Default DDOL
    protected String TerminalActionCodeDefault_1F04 = ""; //Terminal Action Code - Default
    protected String TerminalActionCodeDenial_1F05 = ""; //Terminal Action Code - Denial
    protected String TerminalActionCodeOnline_1F06 = ""; //Terminal Action Code - Online
    protected String TerminalCountryCode_9F1A = ""; //Terminal Country Code
    /**
     * The amount fields here and at DF8123, DF8124 and 9F1B can be set from a long, which produces
     * 12 decimal digits that hexToBytes packs two per byte into 6 bytes.
     */
    protected String CVMRequiredLimit_DF8126 = ""; //Reader CVM Required Limit
    protected String ReaderContactlessFloorLimit_DF8123 = ""; //Amount in 12 digits, Reader Contactless Floor Limit
    protected String ReaderContactlessTransactionLimit_DF8124 = ""; //Amount in 12 digits, Reader Contactless Transaction Limit (No CVM Required)
    protected String ContactlessAppKernelCapabilities_1F48 = ""; //Contactless Application Kernel Capabilities
    protected String MandatoryTagObjectList_1F49 = ""; //Mandatory Tag Object List
    protected String ContactlessPOSImplementationOptions_1F4A = ""; //Contactless POS Implementation Options
    protected String TransactionTypevalueforAAT_1F4B = ""; //Transaction Type value for AAT
    protected String AdditionalTagObjectList_1F4C = ""; //Additional Tag Object List for AAT
    protected String AuthenticationTransactionDataTagObjectList_1F4D = "";//Authentication Transaction Data Tag Object List
    protected String ExtendedSelectionSupportFlag_1F38 = ""; // Extended Selection Support Flag
    /**
     * Raw hex text appended after the generated TLV text, so it must already be complete
     * tag-length-value data. An even length keeps the combined string byte-aligned for hexToBytes.
     */
    protected String ExtraTags = "";//all extra defined tags in the form of hex

    //16进制字符串转换成byte[]字节数组
    private byte[] hexToBytes(String hex) {
        // Decodes hex text to bytes two characters at a time. A null input returns a one-byte
        // array holding 0x00, not an empty array, so a null field still produces a one-byte value.
        if (hex == null) {
            return new byte[1];
        }
        // An odd-length string gets a leading nibble, so "ABC" becomes "0ABC" and decodes to
        // {0x0A, 0xBC}, which keeps the value right-aligned.
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }
        // Uppercasing lets the letter branch below subtract 'A' for both "af" and "AF" input.
        hex = hex.toUpperCase();

        // Each output byte consumes exactly two characters, so j always advances twice as fast as
        // i and never passes the end of the even-length string.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0, j = 0; i < result.length; ++i) {
            char ch = hex.charAt(j++);
            // Digits map through ch - '0' and letters through ch - 'A' + 10. For "9F" the high
            // nibble is 9 << 4 = 0x90, the low nibble is 15, and the OR gives 0x9F.
            int c = ((ch <= '9') ? (ch - '0') : (ch - 'A' + 10)) << 4;
            ch = hex.charAt(j++);
            c |= ((ch <= '9') ? (ch - '0') : (ch - 'A' + 10));
            result[i] = (byte) c;
        }
        return result;
    }

    //定义CPUREBean对象转字节数组的方法
    public byte[] toTlvByteArray() {

        // Keys are the integer tag values, so each tag appears at most once. A HashMap keeps no
        // insertion order, so the order of the if-blocks below does not decide the output order.
        Map<Integer, TLV> map = new HashMap<>();

        // Only the exact empty string is skipped. A null field passes this test and is emitted
        // with the one-byte value hexToBytes returns for null.
        if (!"".equals(ASI_1F14)) {
            TLV ASI = new TLV(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(ASI_1F14)); //应用选择指示器
            map.put(PaymentTags.FT_APPLICATION_SELECTION_INDICATOR, ASI);
        }
        if (!"".equals(TransType_9C)) {
            TLV TransType = new TLV(PaymentTags.TRANSACTION_TYPE, hexToBytes(TransType_9C)); //交易类型
            map.put(PaymentTags.TRANSACTION_TYPE, TransType);
        }
        if (!"".equals(TransTypeBitmap_1F62)) {
            TLV TransTypeGroup = new TLV(PaymentTags.FT_TRANS_TYPE_BITMAP, hexToBytes(TransTypeBitmap_1F62)); //交易类型
            map.put(PaymentTags.FT_TRANS_TYPE_BITMAP, TransTypeGroup);
        }
        if (!"".equals(KernelID_1F60)) {
            TLV KernelID = new TLV(PaymentTags.FT_KERNAL_ID, hexToBytes(KernelID_1F60)); //KernelID
            map.put(PaymentTags.FT_KERNAL_ID, KernelID);
        }
        if (!"".equals(AID_9F06)) {
            TLV AID = new TLV(PaymentTags.AID_TERMINAL, hexToBytes(AID_9F06)); //AID
            map.put(PaymentTags.AID_TERMINAL, AID);
        }
        if (!"".equals(TransCurrencyCode_5F2A)) {
            TLV TransCurrencyCode = new TLV(PaymentTags.TRANSACTION_CURRENCY_CODE, hexToBytes(TransCurrencyCode_5F2A)); //Transaction Currency Code
            map.put(PaymentTags.TRANSACTION_CURRENCY_CODE, TransCurrencyCode);
        }
        if (!"".equals(AcquirerID_9F01)) {
            TLV AcquirerID = new TLV(PaymentTags.ACQUIRER_IDENTIFIER, hexToBytes(AcquirerID_9F01)); //Acquirer ID
            map.put(PaymentTags.ACQUIRER_IDENTIFIER, AcquirerID);
        }
        // Unlike every other field, the serial number is not hex-decoded. Its characters are
        // turned into bytes with the platform default charset, so "12345678" yields eight bytes.
        if (!"".equals(IFDSerial_9F1E)) {
            TLV IFDSerial = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, IFDSerial_9F1E.getBytes()); //IFD Serial Number
            map.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, IFDSerial);
        }
        if (!"".equals(TerminalType_9F35)) {
            TLV TerminalType = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(TerminalType_9F35)); //Terminal Type
            map.put(PaymentTags.TERMINAL_TYPE, TerminalType);
        }
        if (!"".equals(TerminalCountryCode_9F1A)) {
            TLV TerminalCountryCode = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(TerminalCountryCode_9F1A)); //Terminal Country Code
            map.put(PaymentTags.TERMINAL_COUNTRY_CODE, TerminalCountryCode);
        }
        if (!"".equals(AppVersionNumber_9F09)) {
            TLV AppVersionNumber = new TLV(PaymentTags.APP_VERSION_NUMBER_TERMINAL, hexToBytes(AppVersionNumber_9F09)); //Application Version Number
            map.put(PaymentTags.APP_VERSION_NUMBER_TERMINAL, AppVersionNumber);
        }
        if (!"".equals(DefaultDDOL_1F02)) {
            TLV DefaolDDOL = new TLV(PaymentTags.FT_DEFAULT_DYNAMIC_DATA_DDOL, hexToBytes(DefaultDDOL_1F02)); //Default DDOL
            map.put(PaymentTags.FT_DEFAULT_DYNAMIC_DATA_DDOL, DefaolDDOL);
        }
        if (!"".equals(TerminalActionCodeDefault_1F04)) {
            TLV tacDefault = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(TerminalActionCodeDefault_1F04)); //Terminal Action Code - Default
            map.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, tacDefault);
        }
        if (!"".equals(TerminalActionCodeDenial_1F05)) {
            TLV tacDenial = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, hexToBytes(TerminalActionCodeDenial_1F05)); //Terminal Action Code - Denial
            map.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, tacDenial);
        }
        if (!"".equals(TerminalActionCodeOnline_1F06)) {
            TLV tacOnline = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, hexToBytes(TerminalActionCodeOnline_1F06)); //Terminal Action Code - Online
            map.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, tacOnline);
        }
        if (!"".equals(MerchantCategoryCode_9F15)) {
            TLV MerchantCategoryCode = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(MerchantCategoryCode_9F15)); //Merchant Category Code
            map.put(PaymentTags.MERCHANT_CATEGORY_CODE, MerchantCategoryCode);
        }
        if (!"".equals(ExtendedSelectionSupportFlag_1F38)) {
            TLV ExtendedSelectionSupportFlag = new TLV(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, hexToBytes(ExtendedSelectionSupportFlag_1F38)); //Extended Selection Support Flag
            map.put(PaymentTags.FT_EXTENDED_SELECTION_SUPPORT_FLAG, ExtendedSelectionSupportFlag);
        }
        // When filled by the long setter, the 12-digit text packs into 6 bytes: 5000 becomes
        // "000000005000", then 00 00 00 00 50 00.
        if (!"".equals(ReaderContactlessFloorLimit_DF8123)) {
            TLV ReaderContactlessFloorLimit = new TLV(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(ReaderContactlessFloorLimit_DF8123)); //Reader Contactless Floor Limit
            map.put(PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, ReaderContactlessFloorLimit);
        }
        // Same 12-digit packing as the floor limit above; a value set through the String setter is
        // emitted exactly as given, with no padding.
        if (!"".equals(CVMRequiredLimit_DF8126)) {
            TLV CVMRequiredLimit = new TLV(PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes(CVMRequiredLimit_DF8126)); //Reader CVM Required Limit
            map.put(PaymentTags.READER_CMV_REQUIRED_LIMIT, CVMRequiredLimit);
        }
        if (!"".equals(StatusCheck_1F32)) {
            TLV StatusCheck = new TLV(PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes(StatusCheck_1F32)); //Status check support flag
            map.put(PaymentTags.FT_STATUS_CHECK_SUPPORT, StatusCheck);
        }
        if (!"".equals(ZeroAmountAllowed_1F33)) {
            TLV ZeroAmountAllowed = new TLV(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes(ZeroAmountAllowed_1F33)); //Zero Amount Allowed Flag
            map.put(PaymentTags.FT_ZERO_AMOUNT_ALLOWED, ZeroAmountAllowed);
        }
        // The String setter stores this value as given; only the long overload pads it to 12
        // digits.
        if (!"".equals(TerminalFloorLimit_9F1B)) {
            TLV terminalFloorLimit = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(TerminalFloorLimit_9F1B)); //Terminal Floor Limit
            map.put(PaymentTags.TERMINAL_FLOOR_LIMIT, terminalFloorLimit);
        }
        // Follows the same rule as the other amounts: a 12-digit value decodes to 6 bytes, shorter
        // text to fewer.
        if (!"".equals(ReaderContactlessTransactionLimit_DF8124)) {
            TLV ReaderContactlessTransactionLimit = new TLV(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(ReaderContactlessTransactionLimit_DF8124)); // Reader Contactless Transaction Limit (No CVM Required)
            map.put(PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, ReaderContactlessTransactionLimit);
        }
        if (!"".equals(ContactlessAppKernelCapabilities_1F48)) {
            TLV paypCapabilities = new TLV(PaymentTags.FT_PURE_KERNEL_CAPABILITY, hexToBytes(ContactlessAppKernelCapabilities_1F48)); //Contactless Application Kernel Capabilities
            map.put(PaymentTags.FT_PURE_KERNEL_CAPABILITY, paypCapabilities);
        }
        // The tag object lists from here through 1F4D are passed as opaque hex; their inner
        // structure is not checked here.
        if (!"".equals(MandatoryTagObjectList_1F49)) {
            TLV PurepMTOL = new TLV(PaymentTags.FT_PURE_MTOL,
                    hexToBytes(MandatoryTagObjectList_1F49)); //Pure Mandatory Tag Object List
            map.put(PaymentTags.FT_PURE_MTOL, PurepMTOL);
        }
        if (!"".equals(ContactlessPOSImplementationOptions_1F4A)) {
            TLV PurepPOSImplOptions = new TLV(PaymentTags.FT_PURE_POS_IMPL_OPTIONS, hexToBytes(ContactlessPOSImplementationOptions_1F4A)); // Contactless POS Implementation Options
            map.put(PaymentTags.FT_PURE_POS_IMPL_OPTIONS, PurepPOSImplOptions);
        }
        if (!"".equals(TransactionTypevalueforAAT_1F4B)) {
            TLV PurepTransTypeforAAT = new TLV(PaymentTags.FT_PURE_TRANS_TYPE_AAT, hexToBytes(TransactionTypevalueforAAT_1F4B)); // Pure Transaction Type value for AAT
            map.put(PaymentTags.FT_PURE_TRANS_TYPE_AAT, PurepTransTypeforAAT);

        }
        if (!"".equals(AdditionalTagObjectList_1F4C)) {
            TLV PurepATOL = new TLV(PaymentTags.FT_PURE_ATOL, hexToBytes(AdditionalTagObjectList_1F4C)); //Pure Additional Tag Object List
            map.put(PaymentTags.FT_PURE_ATOL, PurepATOL);
        }
        if (!"".equals(AuthenticationTransactionDataTagObjectList_1F4D)) {
            TLV PurepATDTOL = new TLV(PaymentTags.FT_PURE_ATDTOL, hexToBytes(AuthenticationTransactionDataTagObjectList_1F4D)); //Pure Authentication Transaction Data Tag List
            map.put(PaymentTags.FT_PURE_ATDTOL, PurepATDTOL);
        }


        // TlvUtil turns the collected TLVs into one hex string, which is why the result is decoded
        // again with hexToBytes rather than used directly.
        String azTrans = TlvUtil.getTlvString(map);
        // The full generated TLV hex is written to the error-level log on every call.
        LogUtil.e("FTSDK ", "PURE azTrans " + azTrans);
        // ExtraTags is joined to the text before decoding, so extra tags follow the generated ones
        // in the byte array. If the combined length is odd, hexToBytes adds a leading "0" to the
        // whole buffer.
        byte[] tlvTrans = hexToBytes(azTrans + ExtraTags);
        return tlvTrans;
    }

    //CPUREBean属性赋值
    public void initCPUREBean(String tag, String value) {

        // Matches tag text case-insensitively, so "df8123" and "DF8123" reach the same setter.
        // Values go to the String setters unchanged, so amounts are not padded on this path. A tag
        // outside the 29 listed is silently ignored, and a null tag throws NullPointerException on
        // the first equalsIgnoreCase.
        if (tag.equalsIgnoreCase("1F14")) {
            this.setASI_1F14(value);
        } else if (tag.equalsIgnoreCase("9C")) {
            this.setTransType_9C(value);
        } else if (tag.equalsIgnoreCase("1F62")) {
            this.setTransTypeBitmap_1F62(value);
        } else if (tag.equalsIgnoreCase("1F60")) {
            this.setKernelID_1F60(value);
        } else if (tag.equalsIgnoreCase("9F01")) {
            this.setAcquirerID_9F01(value);
        } else if (tag.equalsIgnoreCase("9F06")) {
            this.setAID_9F06(value);
        } else if (tag.equalsIgnoreCase("9F1E")) {
            this.setIFDSerial_9F1E(value);
        } else if (tag.equalsIgnoreCase("9F09")) {
            this.setAppVersionNumber_9F09(value);
        } else if (tag.equalsIgnoreCase("9F35")) {
            this.setTerminalType_9F35(value);
        } else if (tag.equalsIgnoreCase("5F2A")) {
            this.setTransCurrencyCode_5F2A(value);
        } else if (tag.equalsIgnoreCase("1F02")) {
            this.setDefaultDDOL_1F02(value);
        } else if (tag.equalsIgnoreCase("1F04")) {
            this.setTerminalActionCodeDefault_1F04(value);
        } else if (tag.equalsIgnoreCase("1F05")) {
            this.setTerminalActionCodeDenial_1F05(value);
        } else if (tag.equalsIgnoreCase("1F06")) {
            this.setTerminalActionCodeOnline_1F06(value);
        } else if (tag.equalsIgnoreCase("9F15")) {
            this.setMerchantCategoryCode_9F15(value);
        } else if (tag.equalsIgnoreCase("9F1A")) {
            this.setTerminalCountryCode_9F1A(value);
        } else if (tag.equalsIgnoreCase("DF8123")) {
            this.setReaderContactlessFloorLimit_DF8123(value);
        } else if (tag.equalsIgnoreCase("DF8126")) {
            this.setCVMRequiredLimit_DF8126(value);
        } else if (tag.equalsIgnoreCase("1F38")) {
            this.setExtendedSelectionSupportFlag_1F38(value);
        } else if (tag.equalsIgnoreCase("1F32")) {
            this.setStatusCheck_1F32(value);
        } else if (tag.equalsIgnoreCase("1F33")) {
            this.setZeroAmountAllowed_1F33(value);
        } else if (tag.equalsIgnoreCase("9F1B")) {
            this.setTerminalFloorLimit_9F1B(value);
        } else if (tag.equalsIgnoreCase("DF8124")) {
            this.setReaderContactlessTransactionLimit_DF8124(value);
        } else if (tag.equalsIgnoreCase("1F48")) {
            this.setContactlessAppKernelCapabilities_1F48(value);
        } else if (tag.equalsIgnoreCase("1F49")) {
            this.setMandatoryTagObjectList_1F49(value);
        } else if (tag.equalsIgnoreCase("1F4A")) {
            this.setContactlessPOSImplementationOptions_1F4A(value);
        } else if (tag.equalsIgnoreCase("1F4B")) {
            this.setTransactionTypevalueforAAT_1F4B(value);
        } else if (tag.equalsIgnoreCase("1F4C")) {
            this.setAdditionalTagObjectList_1F4C(value);
        } else if (tag.equalsIgnoreCase("1F4D")) {
            this.setAuthenticationTransactionDataTagObjectList_1F4D(value);
        }
    }

    //重写equals()方法
    @Override
    public boolean equals(Object o) {
        // Same-class check through getClass() means a subclass instance never equals a CPUREBean,
        // even with identical fields.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CPUREBean that = (CPUREBean) o;
        // Objects.equals treats two null fields as equal, so beans that differ only by null versus
        // null still match. Null versus "" does not match.
        return Objects.equals(AID_9F06, that.AID_9F06) &&
                Objects.equals(ASI_1F14, that.ASI_1F14) &&
                Objects.equals(TransType_9C, that.TransType_9C) &&
                Objects.equals(TransTypeBitmap_1F62, that.TransTypeBitmap_1F62) &&
                Objects.equals(KernelID_1F60, that.KernelID_1F60) &&
                Objects.equals(AcquirerID_9F01, that.AcquirerID_9F01) &&
                Objects.equals(IFDSerial_9F1E, that.IFDSerial_9F1E) &&
                Objects.equals(AppVersionNumber_9F09, that.AppVersionNumber_9F09) &&
                Objects.equals(TerminalType_9F35, that.TerminalType_9F35) &&
                Objects.equals(TransCurrencyCode_5F2A, that.TransCurrencyCode_5F2A) &&
                Objects.equals(DefaultDDOL_1F02, that.DefaultDDOL_1F02) &&
                Objects.equals(TerminalActionCodeDefault_1F04, that.TerminalActionCodeDefault_1F04) &&
                Objects.equals(TerminalActionCodeDenial_1F05, that.TerminalActionCodeDenial_1F05) &&
                Objects.equals(TerminalActionCodeOnline_1F06, that.TerminalActionCodeOnline_1F06) &&
                Objects.equals(MerchantCategoryCode_9F15, that.MerchantCategoryCode_9F15) &&
                Objects.equals(TerminalCountryCode_9F1A, that.TerminalCountryCode_9F1A) &&
                Objects.equals(ReaderContactlessFloorLimit_DF8123, that.ReaderContactlessFloorLimit_DF8123) &&
                Objects.equals(CVMRequiredLimit_DF8126, that.CVMRequiredLimit_DF8126) &&
                Objects.equals(StatusCheck_1F32, that.StatusCheck_1F32) &&
                Objects.equals(ExtendedSelectionSupportFlag_1F38, that.ExtendedSelectionSupportFlag_1F38) &&
                Objects.equals(ZeroAmountAllowed_1F33, that.ZeroAmountAllowed_1F33) &&
                Objects.equals(TerminalFloorLimit_9F1B, that.TerminalFloorLimit_9F1B) &&
                Objects.equals(ReaderContactlessTransactionLimit_DF8124, that.ReaderContactlessTransactionLimit_DF8124) &&
                Objects.equals(ContactlessAppKernelCapabilities_1F48, that.ContactlessAppKernelCapabilities_1F48) &&
                Objects.equals(MandatoryTagObjectList_1F49, that.MandatoryTagObjectList_1F49) &&
                Objects.equals(ContactlessPOSImplementationOptions_1F4A, that.ContactlessPOSImplementationOptions_1F4A) &&
                Objects.equals(TransactionTypevalueforAAT_1F4B, that.TransactionTypevalueforAAT_1F4B) &&
                Objects.equals(AdditionalTagObjectList_1F4C, that.AdditionalTagObjectList_1F4C) &&
                Objects.equals(AuthenticationTransactionDataTagObjectList_1F4D, that.AuthenticationTransactionDataTagObjectList_1F4D) &&
                Objects.equals(ExtraTags, that.ExtraTags);
    }

    //重写toString()方法，将CPUREBean的值转变为字符串显示
    @Override
    public String toString() {
        // Prints each field on its own line in quotes, so an unset field shows as '' and stays
        // visible.
        return "CPUREBean{" +
                "\nASI_1F14 ='" + ASI_1F14 + '\'' +
                "\n, TransType_9C ='" + TransType_9C + '\'' +
                "\n, TransTypeBitmap_1F62 ='" + TransTypeBitmap_1F62 + '\'' +
                "\n, KernelID_1F60 ='" + KernelID_1F60 + '\'' +
                "\n, AcquirerID_9F01 ='" + AcquirerID_9F01 + '\'' +
                "\n, AID_9F06 ='" + AID_9F06 + '\'' +
                "\n, IFDSerial_9F1E ='" + IFDSerial_9F1E + '\'' +
                "\n, AppVersionNumber_9F09 ='" + AppVersionNumber_9F09 + '\'' +
                "\n, TerminalType_9F35 ='" + TerminalType_9F35 + '\'' +
                "\n, TransCurrencyCode_5F2A ='" + TransCurrencyCode_5F2A + '\'' +
                "\n, DefaultDDOL_1F02 ='" + DefaultDDOL_1F02 + '\'' +
                "\n, TerminalActionCodeDefault_1F04 ='" + TerminalActionCodeDefault_1F04 + '\'' +
                "\n, TerminalActionCodeDenial_1F05 ='" + TerminalActionCodeDenial_1F05 + '\'' +
                "\n, TerminalActionCodeOnline_1F06 ='" + TerminalActionCodeOnline_1F06 + '\'' +
                "\n, MerchantCategoryCode_9F15 ='" + MerchantCategoryCode_9F15 + '\'' +
                "\n, TerminalCountryCode_9F1A ='" + TerminalCountryCode_9F1A + '\'' +
                "\n, ReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' +
                "\n, CVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' +
                "\n, ExtendedSelectionSupportFlag_1F38 ='" + ExtendedSelectionSupportFlag_1F38 + '\'' +
                "\n, StatusCheck_1F32 ='" + StatusCheck_1F32 + '\'' +
                "\n, ZeroAmountAllowed_1F33 ='" + ZeroAmountAllowed_1F33 + '\'' +
                "\n, TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' +
                "\n, ReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' +
                "\n, ContactlessAppKernelCapabilities_1F48 ='" + ContactlessAppKernelCapabilities_1F48 + '\'' +
                "\n, MandatoryTagObjectList_1F49 ='" + MandatoryTagObjectList_1F49 + '\'' +
                "\n, ContactlessPOSImplementationOptions_1F4A ='" + ContactlessPOSImplementationOptions_1F4A + '\'' +
                "\n, TransactionTypevalueforAAT_1F4B ='" + TransactionTypevalueforAAT_1F4B + '\'' +
                "\n, AdditionalTagObjectList_1F4C ='" + AdditionalTagObjectList_1F4C + '\'' +
                "\n, AuthenticationTransactionDataTagObjectList_1F4D ='" + AuthenticationTransactionDataTagObjectList_1F4D + '\'' +
                "\n, ExtraTags ='" + ExtraTags + '\'' + '\n' +
                '}';
    }

    /**
     * Getters return the stored text. The String setters below store their argument with no
     * validation, padding or case change.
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
     * Converts a comma-separated type list through BytesUtils.parseTypes and overwrites the same
     * field that setTransTypeBitmap_1F62 sets, so whichever is called last wins. initCPUREBean
     * never calls this variant.
     */
    public void setTransTypeGroup_1F62(String transTypeGroup_1F62) {
        this.TransTypeBitmap_1F62 = BytesUtils.parseTypes(transTypeGroup_1F62, ",");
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

    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    public void setTerminalFloorLimit_9F1B(String terminalFloorLimit_9F1B) {
        TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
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

    public String getTransCurrencyCode_5F2A() {
        return TransCurrencyCode_5F2A;
    }

    public void setTransCurrencyCode_5F2A(String transCurrencyCode_5F2A) {
        TransCurrencyCode_5F2A = transCurrencyCode_5F2A;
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

    public String getContactlessAppKernelCapabilities_1F48() {
        return ContactlessAppKernelCapabilities_1F48;
    }

    public void setContactlessAppKernelCapabilities_1F48(String contactlessAppKernelCapabilities_1F48) {
        ContactlessAppKernelCapabilities_1F48 = contactlessAppKernelCapabilities_1F48;
    }

    public String getMandatoryTagObjectList_1F49() {
        return MandatoryTagObjectList_1F49;
    }

    public void setMandatoryTagObjectList_1F49(String mandatoryTagObjectList_1F49) {
        MandatoryTagObjectList_1F49 = mandatoryTagObjectList_1F49;
    }

    public String getContactlessPOSImplementationOptions_1F4A() {
        return ContactlessPOSImplementationOptions_1F4A;
    }

    public void setContactlessPOSImplementationOptions_1F4A(String contactlessPOSImplementationOptions_1F4A) {
        ContactlessPOSImplementationOptions_1F4A = contactlessPOSImplementationOptions_1F4A;
    }

    public String getTransactionTypevalueforAAT_1F4B() {
        return TransactionTypevalueforAAT_1F4B;
    }

    public void setTransactionTypevalueforAAT_1F4B(String transactionTypevalueforAAT_1F4B) {
        TransactionTypevalueforAAT_1F4B = transactionTypevalueforAAT_1F4B;
    }

    public String getAdditionalTagObjectList_1F4C() {
        return AdditionalTagObjectList_1F4C;
    }

    public void setAdditionalTagObjectList_1F4C(String additionalTagObjectList_1F4C) {
        AdditionalTagObjectList_1F4C = additionalTagObjectList_1F4C;
    }

    public String getAuthenticationTransactionDataTagObjectList_1F4D() {
        return AuthenticationTransactionDataTagObjectList_1F4D;
    }

    public void setAuthenticationTransactionDataTagObjectList_1F4D(String authenticationTransactionDataTagObjectList_1F4D) {
        AuthenticationTransactionDataTagObjectList_1F4D = authenticationTransactionDataTagObjectList_1F4D;
    }

    public String getDefaultDDOL_1F02() {
        return DefaultDDOL_1F02;
    }

    public void setDefaultDDOL_1F02(String defaultDDOL_1F02) {
        DefaultDDOL_1F02 = defaultDDOL_1F02;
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

    public String getExtendedSelectionSupportFlag_1F38() {
        return ExtendedSelectionSupportFlag_1F38;
    }

    public void setExtendedSelectionSupportFlag_1F38(String extendedSelectionSupportFlag_1F38) {
        ExtendedSelectionSupportFlag_1F38 = extendedSelectionSupportFlag_1F38;
    }

    public String getExtraTags() {
        return ExtraTags;
    }

    public void setExtraTags(String extraTags) {
        ExtraTags = extraTags;
    }

    /**
     * Stores the amount as 12 decimal digits, left-padded with zeros: 2500 becomes "000000002500".
     */
    public void setCVMRequiredLimit_DF8126(long CVMRequiredLimit_DF8126) {
        String limit = String.valueOf(CVMRequiredLimit_DF8126);
        // A value with more than 12 characters, such as 1000000000000, is dropped without error
        // and the previous field value is kept.
        if (limit.length() > 12) {
            return;
        }

        String temp = "";
        // Adds one "0" for each missing digit. A 4-digit value gets 8 zeros, and a 12-digit value
        // gets none.
        for (int i = 0; i < 12 - limit.length(); i++) {
            temp += "0";
        }

        // The result is always exactly 12 characters, which hexToBytes turns into 6 bytes.
        this.CVMRequiredLimit_DF8126 = temp + limit;
    }


    /**
     * Same padding rule as setCVMRequiredLimit_DF8126(long): at most 12 digits, otherwise the call
     * leaves the field unchanged.
     */
    public void setReaderContactlessFloorLimit_DF8123(long readerContactlessFloorLimit_DF8123) {
        String limit = String.valueOf(readerContactlessFloorLimit_DF8123);
        if (limit.length() > 12) {
            return;
        }

        String temp = "";
        for (int i = 0; i < 12 - limit.length(); i++) {
            temp += "0";
        }

        this.ReaderContactlessFloorLimit_DF8123 = temp + limit;
    }

    /**
     * Pads to 12 digits like the other long setters. For example, 100000 becomes "000000100000".
     */
    public void setReaderContactlessTransactionLimit_DF8124(long cltransactionFloorLimit_DF8124) {
        String limit = String.valueOf(cltransactionFloorLimit_DF8124);
        if (limit.length() > 12) {
            return;
        }

        String temp = "";
        for (int i = 0; i < 12 - limit.length(); i++) {
            temp += "0";
        }
        this.ReaderContactlessTransactionLimit_DF8124 = temp + limit;
    }

    /**
     * Last of the four long setters with identical padding. Values longer than 12 characters are
     * ignored, and the earlier value remains.
     */
    public void setTerminalFloorLimit_9F1B(long terminalFloorLimit_9F1B) {
        String limit = String.valueOf(terminalFloorLimit_9F1B);
        if (limit.length() > 12) {
            return;
        }

        String temp = "";
        for (int i = 0; i < 12 - limit.length(); i++) {
            temp += "0";
        }
        this.TerminalFloorLimit_9F1B = temp + limit;
    }
}
