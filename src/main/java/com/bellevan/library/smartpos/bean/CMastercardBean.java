/*
 * Holds one set of contactless kernel configuration values as strings, one field per tag, and
 * turns them into a single TLV byte array. Values arrive either through initCMastercardBean, which
 * maps a tag string such as "9F1B" to the matching setter, or through the setters directly. The
 * long overloads of some setters format amounts as twelve decimal digits. toTlvByteArray skips
 * each field that still holds the empty string and hex-decodes most of the others, taking a few as
 * raw string bytes; it passes the set to TlvUtil for encoding and then appends mExtraTags
 * unchanged. The two kernel-ID fields are mirrored by their setters, so setting either one updates
 * both.
 */
package com.bellevan.library.smartpos.bean;

import com.bellevan.library.smartpos.util.BytesUtils;
import com.bellevan.library.smartpos.util.LogUtil;
import com.bellevan.library.smartpos.util.TLV;
import com.bellevan.library.smartpos.util.TlvUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import static com.bellevan.library.smartpos.util.PaymentTags.*;

/**
 * Every field is a String, so default Java serialization carries the whole configuration without
 * custom handling.
 */
public class CMastercardBean implements Serializable {

    /**
     * Leaves every field as the empty string, which toTlvByteArray reads as unset, so no tag is
     * emitted until a value is assigned.
     */
    public CMastercardBean() {
    }

    /**
     * Presets only the terminal AID; all other fields keep their empty defaults.
     */
    public CMastercardBean(String AID_9F06) {
        mAID_9F06 = AID_9F06;
    }

    /**
     * Like most fields here, this is kept as a hex string and decoded two characters per byte by
     * hexToBytes at encode time; the empty default leaves the tag out.
     */
    protected String mAID_9F06 = "";                                        //AID - terminal
    /**
     * Mirrored with mKernelID_DF810C because each of the two setters writes both fields. The two
     * can only diverge if the fields are assigned directly, which the protected modifier allows to
     * subclasses.
     */
    protected String mKernelID_1F60 = "";                                   //FT Kernel ID
    protected String mTransType_9C = "";                                    //Transaction Type
    /**
     * Filled either as a ready hex string or, through setTransTypeGroup_1F62, from a
     * comma-separated group passed to BytesUtils.parseTypes.
     */
    protected String mTransTypeBitmap_1F62 = "";                            //Transaction Type Bitmap
    protected String mASI_1F14 = "";                                        //FT Application Selection Indicator
    /**
     * No length is enforced on set; an odd-length value such as "840" is padded to "0840" by
     * hexToBytes when encoded, giving bytes 08 40.
     */
    protected String mTransCurrencyCode_5F2A = "";                          //Transaction Currency Code
    protected String mTransCurrencyExponent_5F36 = "";                      //Transaction Currency Exponent
    protected String mAcquirerID_9F01 = "";                                    //Acquirer Identifier
    protected String mAdditionalTerminalCapabilities_9F40 = "";             //Additional Terminal Capabilities
    protected String mAppVersionNumber_9F09 = "";                           //Application Version Number - Terminal
    protected String mCardDataInputCapability_DF8117 = "";                  //Card Data Input Capability
    protected String mCVMCapability_Required_DF8118 = "";                   //CVM Capability – CVM  Required
    protected String mCVMCapability_NotRequired_DF8119 = "";               //CVM Capability – No CVM  Required
    protected String mDefaultUDOL_DF811A = "";                              //Default UDOL
    /**
     * Unlike most fields, this is encoded from the string's own bytes in the platform default
     * charset, not hex-decoded, so it holds the readable serial text rather than its hex form.
     */
    protected String mIFDSerial_9F1E = "";                                  //IFD Serial Number
    protected String mKernelConfiguration_DF811B = "";                      //Kernel Configuration
    protected String mMagStripeApplicationVersionNumber_9F6D = "";          //Mag-stripe Application Version Number (Reader)
    protected String mMagStripeCVMCapabilityCVMRequired_DF811E = "";        //Mag-stripe CVM Capability – CVM Required
    protected String mMagStripeCVMCapabilityNoCVMRequired_DF812C = "";      //Mag-stripe CVM Capability – No CVM  Required
    protected String mMaxLifetimeofTornTransactionLogRecord_DF811C = "";    //Maximum Lifetime of Torn Transaction Log Record
    protected String mMaxNumberofTornTransactionLogRecords_DF811D = "";     //Maximum Number of Torn Transaction Log Records
    protected String mMerchantCategoryCode_9F15 = "";                       //Merchant Category Code
    /**
     * Encoded as raw string bytes, not hex, the same as the IFD serial.
     */
    protected String mMerchantID_9F16 = "";                                 //Merchant Identifier
    /**
     * Encoded as raw string bytes, so the text is stored as written.
     */
    protected String mMerchantNameLocation_9F4E = "";                       //Merchant Name and Location
    /**
     * Has a long overload that stores the amount as twelve zero-padded decimal digits; the hex
     * decoder then packs those digits two per byte, giving six bytes.
     */
    protected String mTerminalFloorLimit_9F1B = "";                         //Terminal Floor Limit
    /**
     * Also has a twelve-digit long overload; see setmReaderContactlessFloorLimit_DF8123(long).
     */
    protected String mReaderContactlessFloorLimit_DF8123 = "";              //Reader Contactless Floor Limit
    /**
     * Also settable from a long amount, which is padded to twelve digits.
     */
    protected String mNoOndeviceCVMTransactionLimit_DF8124 = "";            //Reader Contactless Transaction Limit – No On Device CVM
    protected String mOndeviceCVMTransactionLimit_DF8125 = "";              //Reader Contactless Transaction Limit – On Device CVM
    /**
     * Also settable from a long amount, which is padded to twelve digits.
     */
    protected String mCVMRequiredLimit_DF8126 = "";                         //Reader CVM Required Limit
    protected String mSecurityCapability_DF811F = "";                       //Security Capability
    protected String mTerminalCapabilities_9F33 = "";                       //Terminal Capabilities
    protected String mTerminalCountryCode_9F1A = "";                        //Terminal Country Code
    /**
     * Encoded as raw string bytes, not hex, like the merchant identifier.
     */
    protected String mTerminalID_9F1C = "";                                 //Terminal Identification
    protected String mTerminalType_9F35 = "";                               //Terminal Type
    protected String mTerminalActionCodeDefault_DF8120 = "";               //Terminal Action Code - Default
    protected String mTerminalActionCodeDenial_DF8121 = "";                //Terminal Action Code - Denial
    protected String mTerminalActionCodeOnline_DF8122 = "";                //Terminal Action Code - Online
    /**
     * Mirror of mKernelID_1F60; the ID is therefore normally emitted under both tags with the same
     * value.
     */
    protected String mKernelID_DF810C = "";                                //Kernel ID
    /**
     * Pre-encoded TLV data as a hex string, appended verbatim after the generated TLVs in
     * toTlvByteArray. It is not parsed or checked against the other fields, and
     * initCMastercardBean has no tag that sets it.
     */
    protected String mExtraTags ="";

    /**
     * Routes one tag/value pair to that tag's setter, matching the tag case-insensitively so
     * "df8117" and "DF8117" both hit the same branch. Unknown tags fall through every branch and
     * are silently ignored. Only the String setters are called here, so amounts must already be in
     * their final hex-string form. A null key throws NullPointerException from equalsIgnoreCase.
     */
    public void initCMastercardBean(String key, String value) {
        if (key.equalsIgnoreCase("9F06")) {
            setmAID_9F06(value);
        } else if (key.equalsIgnoreCase("1F60")) {
            setmKernelID_1F60(value);
        } else if (key.equalsIgnoreCase("9C")) {
            setmTransType_9C(value);
        } else if (key.equalsIgnoreCase("1F62")) {
            setmTransTypeBitmap_1F62(value);
        } else if (key.equalsIgnoreCase("1F14")) {
            setmASI_1F14(value);
        } else if (key.equalsIgnoreCase("5F2A")) {
            setmTransCurrencyCode_5F2A(value);
        } else if (key.equalsIgnoreCase("5F36")) {
            setmTransCurrencyExponent_5F36(value);
        } else if (key.equalsIgnoreCase("9F01")) {
            setmAcquirerID_9F01(value);
        } else if (key.equalsIgnoreCase("9F40")) {
            setmAdditionalTerminalCapabilities_9F40(value);
        } else if (key.equalsIgnoreCase("9F09")) {
            setmAppVersionNumber_9F09(value);
        } else if (key.equalsIgnoreCase("DF8117")) {
            setmCardDataInputCapability_DF8117(value);
        } else if (key.equalsIgnoreCase("DF8118")) {
            setmCVMCapability_Required_DF8118(value);
        } else if (key.equalsIgnoreCase("DF8119")) {
            setmCVMCapability_NotRequired_DF8119(value);
        } else if (key.equalsIgnoreCase("DF811A")) {
            setmDefaultUDOL_DF811A(value);
        } else if (key.equalsIgnoreCase("9F1E")) {
            setmIFDSerial_9F1E(value);
        } else if (key.equalsIgnoreCase("DF811B")) {
            setmKernelConfiguration_DF811B(value);
        } else if (key.equalsIgnoreCase("9F6D")) {
            setmMagStripeApplicationVersionNumber_9F6D(value);
        } else if (key.equalsIgnoreCase("DF811E")) {
            setmMagStripeCVMCapabilityCVMRequired_DF811E(value);
        } else if (key.equalsIgnoreCase("DF812C")) {
            setmMagStripeCVMCapabilityNoCVMRequired_DF812C(value);
        } else if (key.equalsIgnoreCase("DF811C")) {
            setmMaxLifetimeofTornTransactionLogRecord_DF811C(value);
        } else if (key.equalsIgnoreCase("DF811D")) {
            setmMaxNumberofTornTransactionLogRecords_DF811D(value);
        } else if (key.equalsIgnoreCase("9F15")) {
            setmMerchantCategoryCode_9F15(value);
        } else if (key.equalsIgnoreCase("9F16")) {
            setmMerchantID_9F16(value);
        } else if (key.equalsIgnoreCase("9F4E")) {
            setmMerchantNameLocation_9F4E(value);
        } else if (key.equalsIgnoreCase("9F1B")) {
            setmTerminalFloorLimit_9F1B(value);
        } else if (key.equalsIgnoreCase("DF8123")) {
            setmReaderContactlessFloorLimit_DF8123(value);
        } else if (key.equalsIgnoreCase("DF8124")) {
            setmNoOndeviceCVMTransactionLimit_DF8124(value);
        } else if (key.equalsIgnoreCase("DF8125")) {
            setmOndeviceCVMTransactionLimit_DF8125(value);
        } else if (key.equalsIgnoreCase("DF8126")) {
            setmCVMRequiredLimit_DF8126(value);
        } else if (key.equalsIgnoreCase("DF811F")) {
            setmSecurityCapability_DF811F(value);
        } else if (key.equalsIgnoreCase("9F33")) {
            setmTerminalCapabilities_9F33(value);
        } else if (key.equalsIgnoreCase("9F1A")) {
            setmTerminalCountryCode_9F1A(value);
        } else if (key.equalsIgnoreCase("9F1C")) {
            setmTerminalID_9F1C(value);
        } else if (key.equalsIgnoreCase("9F35")) {
            setmTerminalType_9F35(value);
        } else if (key.equalsIgnoreCase("DF8120")) {
            setmTerminalActionCodeDefault_DF8120(value);
        } else if (key.equalsIgnoreCase("DF8121")) {
            setmTerminalActionCodeDenial_DF8121(value);
        } else if (key.equalsIgnoreCase("DF8122")) {
            setmTerminalActionCodeOnline_DF8122(value);
        } else if (key.equalsIgnoreCase("DF810C")) {
            setmKernelID_DF810C(value);
        }

    }

    /**
     * Value equality over every field including mExtraTags, using Objects.equals so a null field
     * equals only a null field. The exact-class check means a subclass instance never equals a
     * plain instance, even with identical fields.
     */
    @Override
    public boolean equals( Object o ) {
        if ( this == o ) {
            return true;
        }
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        CMastercardBean that = ( CMastercardBean ) o;
        // Both kernel-ID fields are compared separately; instances built only through the setters
        // hold the same value in each.
        return Objects.equals( mAID_9F06, that.mAID_9F06 ) && Objects.equals( mKernelID_1F60, that.mKernelID_1F60 )
            && Objects.equals( mTransType_9C, that.mTransType_9C ) && Objects.equals( mTransTypeBitmap_1F62,
            that.mTransTypeBitmap_1F62 ) && Objects.equals( mASI_1F14, that.mASI_1F14 )
            && Objects.equals( mTransCurrencyCode_5F2A, that.mTransCurrencyCode_5F2A )
            && Objects.equals( mTransCurrencyExponent_5F36, that.mTransCurrencyExponent_5F36 )
            && Objects.equals( mAcquirerID_9F01, that.mAcquirerID_9F01 ) && Objects.equals(
            mAdditionalTerminalCapabilities_9F40, that.mAdditionalTerminalCapabilities_9F40 ) && Objects.equals(
            mAppVersionNumber_9F09, that.mAppVersionNumber_9F09 ) && Objects.equals( mCardDataInputCapability_DF8117,
            that.mCardDataInputCapability_DF8117 ) && Objects.equals( mCVMCapability_Required_DF8118,
            that.mCVMCapability_Required_DF8118 ) && Objects.equals( mCVMCapability_NotRequired_DF8119,
            that.mCVMCapability_NotRequired_DF8119 ) && Objects.equals( mDefaultUDOL_DF811A,
            that.mDefaultUDOL_DF811A ) && Objects.equals( mIFDSerial_9F1E, that.mIFDSerial_9F1E )
            && Objects.equals( mKernelConfiguration_DF811B, that.mKernelConfiguration_DF811B ) && Objects.equals(
            mMagStripeApplicationVersionNumber_9F6D, that.mMagStripeApplicationVersionNumber_9F6D ) && Objects.equals(
            mMagStripeCVMCapabilityCVMRequired_DF811E, that.mMagStripeCVMCapabilityCVMRequired_DF811E )
            && Objects.equals( mMagStripeCVMCapabilityNoCVMRequired_DF812C,
            that.mMagStripeCVMCapabilityNoCVMRequired_DF812C ) && Objects.equals(
            mMaxLifetimeofTornTransactionLogRecord_DF811C, that.mMaxLifetimeofTornTransactionLogRecord_DF811C )
            && Objects.equals( mMaxNumberofTornTransactionLogRecords_DF811D,
            that.mMaxNumberofTornTransactionLogRecords_DF811D ) && Objects.equals( mMerchantCategoryCode_9F15,
            that.mMerchantCategoryCode_9F15 ) && Objects.equals( mMerchantID_9F16, that.mMerchantID_9F16 )
            && Objects.equals( mMerchantNameLocation_9F4E, that.mMerchantNameLocation_9F4E ) && Objects.equals(
            mTerminalFloorLimit_9F1B, that.mTerminalFloorLimit_9F1B ) && Objects.equals(
            mReaderContactlessFloorLimit_DF8123, that.mReaderContactlessFloorLimit_DF8123 ) && Objects.equals(
            mNoOndeviceCVMTransactionLimit_DF8124, that.mNoOndeviceCVMTransactionLimit_DF8124 ) && Objects.equals(
            mOndeviceCVMTransactionLimit_DF8125, that.mOndeviceCVMTransactionLimit_DF8125 ) && Objects.equals(
            mCVMRequiredLimit_DF8126, that.mCVMRequiredLimit_DF8126 ) && Objects.equals(
            mSecurityCapability_DF811F, that.mSecurityCapability_DF811F ) && Objects.equals( mTerminalCapabilities_9F33,
            that.mTerminalCapabilities_9F33 ) && Objects.equals( mTerminalCountryCode_9F1A,
            that.mTerminalCountryCode_9F1A ) && Objects.equals( mTerminalID_9F1C, that.mTerminalID_9F1C )
            && Objects.equals( mTerminalType_9F35, that.mTerminalType_9F35 ) && Objects.equals(
            mTerminalActionCodeDefault_DF8120, that.mTerminalActionCodeDefault_DF8120 ) && Objects.equals(
            mTerminalActionCodeDenial_DF8121, that.mTerminalActionCodeDenial_DF8121 ) && Objects.equals(
            mTerminalActionCodeOnline_DF8122, that.mTerminalActionCodeOnline_DF8122 ) && Objects.equals(
            mKernelID_DF810C, that.mKernelID_DF810C )&&Objects.equals(
            mExtraTags, that.mExtraTags );
    }

    /**
     * Builds a multi-line dump with each field on its own line as name='value'. Every line after
     * the first starts with a comma, and a null field prints as the text null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder( "CMastercardBean{" );
        sb.append( "\n" );
        sb.append( "mAID_9F06='" ).append( mAID_9F06 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mKernelID_1F60 ='" ).append( mKernelID_1F60 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTransType_9C ='" ).append( mTransType_9C ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTransTypeBitmap_1F62 ='" ).append( mTransTypeBitmap_1F62 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mASI_1F14 ='" ).append( mASI_1F14 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTransCurrencyCode_5F2A ='" ).append( mTransCurrencyCode_5F2A ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTransCurrencyExponent_5F36 ='" ).append( mTransCurrencyExponent_5F36 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mAcquirerID_9F01 ='" ).append( mAcquirerID_9F01 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mAdditionalTerminalCapabilities_9F40 ='" ).append( mAdditionalTerminalCapabilities_9F40 )
            .append( '\'' );
        sb.append( "\n" );
        sb.append( ", mAppVersionNumber_9F09 ='" ).append( mAppVersionNumber_9F09 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mCardDataInputCapability_DF8117 ='" ).append( mCardDataInputCapability_DF8117 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mCVMCapability_Required_DF8118 ='" ).append( mCVMCapability_Required_DF8118 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mCVMCapability_NotRequired_DF8119 ='" ).append( mCVMCapability_NotRequired_DF8119 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mDefaultUDOL_DF811A ='" ).append( mDefaultUDOL_DF811A ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mIFDSerial_9F1E ='" ).append( mIFDSerial_9F1E ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mKernelConfiguration_DF811B ='" ).append( mKernelConfiguration_DF811B ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mMagStripeApplicationVersionNumber_9F6D ='" ).append( mMagStripeApplicationVersionNumber_9F6D )
            .append( '\'' );
        sb.append( "\n" );
        sb.append( ", mMagStripeCVMCapabilityCVMRequired_DF811E ='" ).append( mMagStripeCVMCapabilityCVMRequired_DF811E )
            .append( '\'' );
        sb.append( "\n" );
        sb.append( ", mMagStripeCVMCapabilityNoCVMRequired_DF812C ='" )
            .append( mMagStripeCVMCapabilityNoCVMRequired_DF812C ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mMaxLifetimeofTornTransactionLogRecord_DF811C ='" )
            .append( mMaxLifetimeofTornTransactionLogRecord_DF811C ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mMaxNumberofTornTransactionLogRecords_DF811D ='" )
            .append( mMaxNumberofTornTransactionLogRecords_DF811D ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mMerchantCategoryCode_9F15 ='" ).append( mMerchantCategoryCode_9F15 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mMerchantID_9F16 ='" ).append( mMerchantID_9F16 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mMerchantNameLocation_9F4E ='" ).append( mMerchantNameLocation_9F4E ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTerminalFloorLimit_9F1B ='" ).append( mTerminalFloorLimit_9F1B ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mReaderContactlessFloorLimit_DF8123 ='" ).append( mReaderContactlessFloorLimit_DF8123 )
            .append( '\'' );
        sb.append( "\n" );
        sb.append( ", mNoOndeviceCVMTransactionLimit_DF8124 ='" ).append( mNoOndeviceCVMTransactionLimit_DF8124 )
            .append( '\'' );
        sb.append( "\n" );
        sb.append( ", mOndeviceCVMTransactionLimit_DF8125 ='" ).append( mOndeviceCVMTransactionLimit_DF8125 )
            .append( '\'' );
        sb.append( "\n" );
        sb.append( ", mCVMRequiredLimit_DF8126 ='" ).append( mCVMRequiredLimit_DF8126 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mSecurityCapability_DF811F ='" ).append( mSecurityCapability_DF811F ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTerminalCapabilities_9F33 ='" ).append( mTerminalCapabilities_9F33 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTerminalCountryCode_9F1A ='" ).append( mTerminalCountryCode_9F1A ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTerminalID_9F1C ='" ).append( mTerminalID_9F1C ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTerminalType_9F35 ='" ).append( mTerminalType_9F35 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTerminalActionCodeDefault_DF8120 ='" ).append( mTerminalActionCodeDefault_DF8120 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTerminalActionCodeDenial_DF8121 ='" ).append( mTerminalActionCodeDenial_DF8121 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mTerminalActionCodeOnline_DF8122 ='" ).append( mTerminalActionCodeOnline_DF8122 ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mKernelID_DF810C ='" ).append( mKernelID_DF810C ).append( '\'' );
        sb.append( "\n" );
        sb.append( ", mExtraTags ='" ).append( mExtraTags ).append( '\'' );
        sb.append( "\n" );
        // The closing brace sits alone on the last line, after the newline that follows
        // mExtraTags.
        sb.append( '}' );
        return sb.toString();
    }

    /**
     * Encodes the configuration into one byte array. Each non-empty field becomes a TLV stored in
     * a HashMap under its PaymentTags constant, so a tag appears at most once.
     * TlvUtil.getTlvString turns the map into a hex string, the mExtraTags hex is appended, and
     * the whole string is decoded by hexToBytes. For example, with only mTerminalType_9F35 = "22"
     * set, the map holds one entry whose value is the single byte 0x22.
     */
    public byte[] toTlvByteArray() {
        TLV tlv;
        // Raw Map keyed by tag constant; a HashMap keeps no insertion order, so the order of tags
        // in the output is decided by TlvUtil, not by the order of the checks below.
        Map tlvs = new HashMap<>();
        // The empty string is the only unset marker: a null field fails this test and is
        // hex-decoded to a single zero byte instead of being skipped.
        if (!"".equals(mAID_9F06)) {
            tlv = new TLV(AID_TERMINAL, hexToBytes(mAID_9F06));
            tlvs.put(AID_TERMINAL, tlv);
        }
        if (!"".equals(mKernelID_1F60)) {
            // Both kernel-ID fields are normally equal, so the same ID is written here and again
            // under KERNEL_ID.
            tlv = new TLV(FT_KERNAL_ID, hexToBytes(mKernelID_1F60));
            tlvs.put(FT_KERNAL_ID, tlv);
        }
        if (!"".equals(mTransType_9C)) {
            tlv = new TLV(TRANSACTION_TYPE, hexToBytes(mTransType_9C));
            tlvs.put(TRANSACTION_TYPE, tlv);
        }
        if (!"".equals(mTransTypeBitmap_1F62)) {
            tlv = new TLV(FT_TRANS_TYPE_BITMAP, hexToBytes(mTransTypeBitmap_1F62));
            tlvs.put(FT_TRANS_TYPE_BITMAP, tlv);
        }
        if (!"".equals(mASI_1F14)) {
            tlv = new TLV(FT_APPLICATION_SELECTION_INDICATOR, hexToBytes(mASI_1F14));
            tlvs.put(FT_APPLICATION_SELECTION_INDICATOR, tlv);
        }
        if (!"".equals(mTransCurrencyCode_5F2A)) {
            tlv = new TLV(TRANSACTION_CURRENCY_CODE, hexToBytes(mTransCurrencyCode_5F2A));
            tlvs.put(TRANSACTION_CURRENCY_CODE, tlv);
        }
        if (!"".equals(mTransCurrencyExponent_5F36)) {
            tlv = new TLV(TRANSACTION_CURRENCY_EXP, hexToBytes(mTransCurrencyExponent_5F36));
            tlvs.put(TRANSACTION_CURRENCY_EXP, tlv);
        }
        if (!"".equals(mAcquirerID_9F01)) {
            tlv = new TLV(ACQUIRER_IDENTIFIER, hexToBytes(mAcquirerID_9F01));
            tlvs.put(ACQUIRER_IDENTIFIER, tlv);
        }
        if (!"".equals(mAdditionalTerminalCapabilities_9F40)) {
            tlv = new TLV(ADDITIONAL_TERMINAL_CAPABILITIES, hexToBytes(mAdditionalTerminalCapabilities_9F40));
            tlvs.put(ADDITIONAL_TERMINAL_CAPABILITIES, tlv);
        }
        if (!"".equals(mAppVersionNumber_9F09)) {
            tlv = new TLV(APP_VERSION_NUMBER_TERMINAL, hexToBytes(mAppVersionNumber_9F09));
            tlvs.put(APP_VERSION_NUMBER_TERMINAL, tlv);
        }
        if (!"".equals(mCardDataInputCapability_DF8117)) {
            tlv = new TLV(CARD_DATA_INPUT_CAPABILITY, hexToBytes(mCardDataInputCapability_DF8117));
            tlvs.put(CARD_DATA_INPUT_CAPABILITY, tlv);
        }
        if (!"".equals(mCVMCapability_Required_DF8118)) {
            tlv = new TLV(CMV_CAPABILITY_CMV_REQUIRED, hexToBytes(mCVMCapability_Required_DF8118));
            tlvs.put(CMV_CAPABILITY_CMV_REQUIRED, tlv);
        }
        if (!"".equals(mCVMCapability_NotRequired_DF8119)) {
            tlv = new TLV(CMV_CAPABILITY_NO_CMV_REQUIRED, hexToBytes(mCVMCapability_NotRequired_DF8119));
            tlvs.put(CMV_CAPABILITY_NO_CMV_REQUIRED, tlv);
        }
        if (!"".equals(mDefaultUDOL_DF811A)) {
            tlv = new TLV(DEFAULT_UDOL, hexToBytes(mDefaultUDOL_DF811A));
            tlvs.put(DEFAULT_UDOL, tlv);
        }
        if (!"".equals(mIFDSerial_9F1E)) {
            // Raw string bytes in the default charset: a serial "12345678" becomes eight byte
            // values, whereas hexToBytes would have produced four.
            tlv = new TLV(INTERFACE_DEVICE_SERIAL_NUMBER, mIFDSerial_9F1E.getBytes());
            tlvs.put(INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
        }
        if (!"".equals(mKernelConfiguration_DF811B)) {
            tlv = new TLV(KERNEL_CONFIGURATION, hexToBytes(mKernelConfiguration_DF811B));
            tlvs.put(KERNEL_CONFIGURATION, tlv);
        }
        if (!"".equals(mMagStripeApplicationVersionNumber_9F6D)) {
            tlv = new TLV(MAG_STRIPE_APP_VERSION_NUMBER_READER, hexToBytes(mMagStripeApplicationVersionNumber_9F6D));
            tlvs.put(MAG_STRIPE_APP_VERSION_NUMBER_READER, tlv);
        }
        if (!"".equals(mMagStripeCVMCapabilityCVMRequired_DF811E)) {
            tlv = new TLV(MAG_STRIPE_CMV_CAPABILITY_CMV_REQUIRED, hexToBytes(mMagStripeCVMCapabilityCVMRequired_DF811E));
            tlvs.put(MAG_STRIPE_CMV_CAPABILITY_CMV_REQUIRED, tlv);
        }
        if (!"".equals(mMagStripeCVMCapabilityNoCVMRequired_DF812C)) {
            tlv = new TLV(MAG_STRIPE_CMV_CAPABILITY_NO_CMV_REQ, hexToBytes(mMagStripeCVMCapabilityNoCVMRequired_DF812C));
            tlvs.put(MAG_STRIPE_CMV_CAPABILITY_NO_CMV_REQ, tlv);
        }
        if (!"".equals(mMaxLifetimeofTornTransactionLogRecord_DF811C)) {
            tlv = new TLV(MAX_LIFETIME_TORN_TRANSACTION_LOG_REC, hexToBytes(mMaxLifetimeofTornTransactionLogRecord_DF811C));
            tlvs.put(MAX_LIFETIME_TORN_TRANSACTION_LOG_REC, tlv);
        }
        if (!"".equals(mMaxNumberofTornTransactionLogRecords_DF811D)) {
            tlv = new TLV(MAX_NUMBER_TORN_TRANSACTION_LOG_REC, hexToBytes(mMaxNumberofTornTransactionLogRecords_DF811D));
            tlvs.put(MAX_NUMBER_TORN_TRANSACTION_LOG_REC, tlv);
        }
        if (!"".equals(mMerchantCategoryCode_9F15)) {
            tlv = new TLV(MERCHANT_CATEGORY_CODE, hexToBytes(mMerchantCategoryCode_9F15));
            tlvs.put(MERCHANT_CATEGORY_CODE, tlv);
        }
        if (!"".equals(mMerchantID_9F16)) {
            // Raw bytes, not hex, as for the IFD serial.
            tlv = new TLV(MERCHANT_IDENTIFIER, mMerchantID_9F16.getBytes());
            tlvs.put(MERCHANT_IDENTIFIER, tlv);
        }
        if (!"".equals(mMerchantNameLocation_9F4E)) {
            // Raw bytes, so the name-and-location text goes into the value unchanged.
            tlv = new TLV(MERCHANT_NAME_AND_LOCATION, mMerchantNameLocation_9F4E.getBytes());
            tlvs.put(MERCHANT_NAME_AND_LOCATION, tlv);
        }
        if (!"".equals(mTerminalFloorLimit_9F1B)) {
            // The twelve-digit strings from the long setters decode here to six bytes, e.g.
            // "000000005000" to 00 00 00 00 50 00.
            tlv = new TLV(TERMINAL_FLOOR_LIMIT, hexToBytes(mTerminalFloorLimit_9F1B));
            tlvs.put(TERMINAL_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(mReaderContactlessFloorLimit_DF8123)) {
            tlv = new TLV(READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes(mReaderContactlessFloorLimit_DF8123));
            tlvs.put(READER_CONTACTLESS_FLOOR_LIMIT, tlv);
        }
        if (!"".equals(mNoOndeviceCVMTransactionLimit_DF8124)) {
            tlv = new TLV(READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes(mNoOndeviceCVMTransactionLimit_DF8124));
            tlvs.put(READER_CL_TRANSACTION_LIMIT_NO_CMV, tlv);
        }
        if (!"".equals(mOndeviceCVMTransactionLimit_DF8125)) {
            tlv = new TLV(READER_CL_TRANSACTION_LIMIT_CVM, hexToBytes(mOndeviceCVMTransactionLimit_DF8125));
            tlvs.put(READER_CL_TRANSACTION_LIMIT_CVM, tlv);
        }
        if (!"".equals(mCVMRequiredLimit_DF8126)) {
            tlv = new TLV(READER_CMV_REQUIRED_LIMIT, hexToBytes(mCVMRequiredLimit_DF8126));
            tlvs.put(READER_CMV_REQUIRED_LIMIT, tlv);
        }
        if (!"".equals(mSecurityCapability_DF811F)) {
            tlv = new TLV(SECURITY_CAPABILITY, hexToBytes(mSecurityCapability_DF811F));
            tlvs.put(SECURITY_CAPABILITY, tlv);
        }
        if (!"".equals(mTerminalCapabilities_9F33)) {
            tlv = new TLV(TERMINAL_CAPABILITIES, hexToBytes(mTerminalCapabilities_9F33));
            tlvs.put(TERMINAL_CAPABILITIES, tlv);
        }
        if (!"".equals(mTerminalCountryCode_9F1A)) {
            tlv = new TLV(TERMINAL_COUNTRY_CODE, hexToBytes(mTerminalCountryCode_9F1A));
            tlvs.put(TERMINAL_COUNTRY_CODE, tlv);
        }
        if (!"".equals(mTerminalID_9F1C)) {
            // Raw bytes, not hex, like the merchant identifier.
            tlv = new TLV(TERMINAL_IDENTIFICATION, mTerminalID_9F1C.getBytes());
            tlvs.put(TERMINAL_IDENTIFICATION, tlv);
        }
        if (!"".equals(mTerminalType_9F35)) {
            tlv = new TLV(TERMINAL_TYPE, hexToBytes(mTerminalType_9F35));
            tlvs.put(TERMINAL_TYPE, tlv);
        }
        if (!"".equals(mTerminalActionCodeDefault_DF8120)) {
            tlv = new TLV(TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(mTerminalActionCodeDefault_DF8120));
            tlvs.put(TERMINAL_ACTION_CODE_DEFAULT, tlv);
        }
        if (!"".equals(mTerminalActionCodeDenial_DF8121)) {
            tlv = new TLV(TERMINAL_ACTION_CODE_DENIAL, hexToBytes(mTerminalActionCodeDenial_DF8121));
            tlvs.put(TERMINAL_ACTION_CODE_DENIAL, tlv);
        }
        if (!"".equals(mTerminalActionCodeOnline_DF8122)) {
            tlv = new TLV(TERMINAL_ACTION_CODE_ONLINE, hexToBytes(mTerminalActionCodeOnline_DF8122));
            tlvs.put(TERMINAL_ACTION_CODE_ONLINE, tlv);
        }
        if (!"".equals(mKernelID_DF810C)) {
            // Uses a different map key from the 1F60 entry above, so both entries survive in the
            // map.
            tlv = new TLV(KERNEL_ID, hexToBytes(mKernelID_DF810C));
            tlvs.put(KERNEL_ID, tlv);
        }
        // The result is passed through hexToBytes below, so getTlvString's output is taken to be a
        // hex string.
        String tlvString = TlvUtil.getTlvString(tlvs);
        // Logs the generated hex, without mExtraTags, through LogUtil.e under the "FTSDK" tag, so
        // all configured values, including merchant and terminal identifiers, reach the log.
        LogUtil.e( "FTSDK", "Mastercard azTrans "+tlvString);
        // mExtraTags is joined before decoding, so it must be even-length hex. An odd total makes
        // hexToBytes prepend a 0 to the whole string, shifting every nibble: "9F3501" plus "2"
        // becomes "09F35012", giving 09 F3 50 12.
        return hexToBytes(tlvString+mExtraTags);
    }

    /**
     * Decodes a hex string two characters per byte. Lower-case input is upper-cased first, and an
     * odd-length string gets a leading 0, so "1a3" becomes "01A3" and then the bytes 0x01 and
     * 0xA3. A null input yields a one-element array holding 0, not an empty array.
     */
    private byte[] hexToBytes( String hex) {

        if (hex == null) {
            return new byte[]{0};
        }

        // Padding on the left keeps the numeric value: "840" becomes "0840", bytes 08 40, rather
        // than losing the last digit.
        if (hex.length() % 2 == 1) {
            hex = "0" + hex;
        }

        // Upper-casing lets the single 'A' offset below handle both letter cases.
        hex = hex.toUpperCase();
        final byte[] bytes = new byte[hex.length() / 2];
        // n advances two characters for every output byte, so it stays at 2*i at the top of each
        // loop pass.
        int n      = 0;
        for (int i = 0; i < bytes.length; i++) {
            char c = hex.charAt(n++);
            // High nibble: a digit maps by subtracting '0', a letter by subtracting 'A' and adding
            // 10, so 'A' gives 10 and 'F' gives 15; the result is shifted four bits left, e.g. 'A'
            // to 0xA0.
            byte b = (byte) ((c <= '9' ? (c - '0') : (c - 'A' + 10)) << 4);
            c = hex.charAt(n++);
            // Low nibble ORed into the same byte; results above 0x7F become negative Java bytes
            // but keep the same bit pattern, e.g. 'A','3' gives 0xA3.
            b |= (byte) (c <= '9' ? (c - '0') : (c - 'A' + 10));
            bytes[i] = b;
        }
        return bytes;
    }

    public String getmAID_9F06() {
        return mAID_9F06;
    }

    public void setmAID_9F06( String mAID_9F06 ) {
        this.mAID_9F06 = mAID_9F06;
    }

    public String getmKernelID_1F60() {
        return mKernelID_1F60;
    }

    /**
     * Writes both kernel-ID fields so the two tags stay equal. setmKernelID_DF810C does the
     * reverse, and because each setter assigns the other field directly instead of calling the
     * other setter, there is no recursion.
     */
    public void setmKernelID_1F60( String mKernelID_1F60 ) {
        this.mKernelID_1F60 = mKernelID_1F60;
        this.mKernelID_DF810C = mKernelID_1F60;
    }

    public String getmTransType_9C() {
        return mTransType_9C;
    }

    public void setmTransType_9C( String mTransType_9C ) {
        this.mTransType_9C = mTransType_9C;
    }

    public String getmTransTypeBitmap_1F62() {
        return mTransTypeBitmap_1F62;
    }

    public void setmTransTypeBitmap_1F62( String mTransTypeBitmap_1F62 ) {
        this.mTransTypeBitmap_1F62 = mTransTypeBitmap_1F62;
    }

    /**
     * Stores the output of BytesUtils.parseTypes for a comma-delimited group as the bitmap; how
     * entries map to bits is defined by that helper. A later call to setmTransTypeBitmap_1F62
     * replaces the result, and the reverse also holds.
     */
    public void setTransTypeGroup_1F62( String mTransTypeGroup_1F62 ) {
        this.mTransTypeBitmap_1F62 = BytesUtils.parseTypes( mTransTypeGroup_1F62,"," );
    }

    public String getmASI_1F14() {
        return mASI_1F14;
    }

    public void setmASI_1F14( String mASI_1F14 ) {
        this.mASI_1F14 = mASI_1F14;
    }

    public String getmTransCurrencyCode_5F2A() {
        return mTransCurrencyCode_5F2A;
    }

    public void setmTransCurrencyCode_5F2A( String mTransCurrencyCode_5F2A ) {
        this.mTransCurrencyCode_5F2A = mTransCurrencyCode_5F2A;
    }

    public String getmTransCurrencyExponent_5F36() {
        return mTransCurrencyExponent_5F36;
    }

    public void setmTransCurrencyExponent_5F36( String mTransCurrencyExponent_5F36 ) {
        this.mTransCurrencyExponent_5F36 = mTransCurrencyExponent_5F36;
    }

    public String getmAcquirerID_9F01() {
        return mAcquirerID_9F01;
    }

    public void setmAcquirerID_9F01( String mAcquirerID_9F01 ) {
        this.mAcquirerID_9F01 = mAcquirerID_9F01;
    }

    public String getmAdditionalTerminalCapabilities_9F40() {
        return mAdditionalTerminalCapabilities_9F40;
    }

    public void setmAdditionalTerminalCapabilities_9F40( String mAdditionalTerminalCapabilities_9F40 ) {
        this.mAdditionalTerminalCapabilities_9F40 = mAdditionalTerminalCapabilities_9F40;
    }

    public String getmAppVersionNumber_9F09() {
        return mAppVersionNumber_9F09;
    }

    public void setmAppVersionNumber_9F09( String mAppVersionNumber_9F09 ) {
        this.mAppVersionNumber_9F09 = mAppVersionNumber_9F09;
    }

    public String getmCardDataInputCapability_DF8117() {
        return mCardDataInputCapability_DF8117;
    }

    public void setmCardDataInputCapability_DF8117( String mCardDataInputCapability_DF8117 ) {
        this.mCardDataInputCapability_DF8117 = mCardDataInputCapability_DF8117;
    }

    public String getmCVMCapability_Required_DF8118() {
        return mCVMCapability_Required_DF8118;
    }

    public void setmCVMCapability_Required_DF8118( String mCVMCapability_Required_DF8118 ) {
        this.mCVMCapability_Required_DF8118 = mCVMCapability_Required_DF8118;
    }

    public String getmCVMCapability_NotRequired_DF8119() {
        return mCVMCapability_NotRequired_DF8119;
    }

    public void setmCVMCapability_NotRequired_DF8119( String mCVMCapability_NotRequired_DF8119 ) {
        this.mCVMCapability_NotRequired_DF8119 = mCVMCapability_NotRequired_DF8119;
    }

    public String getmDefaultUDOL_DF811A() {
        return mDefaultUDOL_DF811A;
    }

    public void setmDefaultUDOL_DF811A( String mDefaultUDOL_DF811A ) {
        this.mDefaultUDOL_DF811A = mDefaultUDOL_DF811A;
    }

    public String getmIFDSerial_9F1E() {
        return mIFDSerial_9F1E;
    }

    public void setmIFDSerial_9F1E( String mIFDSerial_9F1E ) {
        this.mIFDSerial_9F1E = mIFDSerial_9F1E;
    }

    public String getmKernelConfiguration_DF811B() {
        return mKernelConfiguration_DF811B;
    }

    public void setmKernelConfiguration_DF811B( String mKernelConfiguration_DF811B ) {
        this.mKernelConfiguration_DF811B = mKernelConfiguration_DF811B;
    }

    public String getmMagStripeApplicationVersionNumber_9F6D() {
        return mMagStripeApplicationVersionNumber_9F6D;
    }

    public void setmMagStripeApplicationVersionNumber_9F6D( String mMagStripeApplicationVersionNumber_9F6D ) {
        this.mMagStripeApplicationVersionNumber_9F6D = mMagStripeApplicationVersionNumber_9F6D;
    }

    public String getmMagStripeCVMCapabilityCVMRequired_DF811E() {
        return mMagStripeCVMCapabilityCVMRequired_DF811E;
    }

    public void setmMagStripeCVMCapabilityCVMRequired_DF811E( String mMagStripeCVMCapabilityCVMRequired_DF811E ) {
        this.mMagStripeCVMCapabilityCVMRequired_DF811E = mMagStripeCVMCapabilityCVMRequired_DF811E;
    }

    public String getmMagStripeCVMCapabilityNoCVMRequired_DF812C() {
        return mMagStripeCVMCapabilityNoCVMRequired_DF812C;
    }

    public void setmMagStripeCVMCapabilityNoCVMRequired_DF812C( String mMagStripeCVMCapabilityNoCVMRequired_DF812C ) {
        this.mMagStripeCVMCapabilityNoCVMRequired_DF812C = mMagStripeCVMCapabilityNoCVMRequired_DF812C;
    }

    public String getmMaxLifetimeofTornTransactionLogRecord_DF811C() {
        return mMaxLifetimeofTornTransactionLogRecord_DF811C;
    }

    public void setmMaxLifetimeofTornTransactionLogRecord_DF811C( String mMaxLifetimeofTornTransactionLogRecord_DF811C ) {
        this.mMaxLifetimeofTornTransactionLogRecord_DF811C = mMaxLifetimeofTornTransactionLogRecord_DF811C;
    }

    public String getmMaxNumberofTornTransactionLogRecords_DF811D() {
        return mMaxNumberofTornTransactionLogRecords_DF811D;
    }

    public void setmMaxNumberofTornTransactionLogRecords_DF811D( String mMaxNumberofTornTransactionLogRecords_DF811D ) {
        this.mMaxNumberofTornTransactionLogRecords_DF811D = mMaxNumberofTornTransactionLogRecords_DF811D;
    }

    public String getmMerchantCategoryCode_9F15() {
        return mMerchantCategoryCode_9F15;
    }

    public void setmMerchantCategoryCode_9F15( String mMerchantCategoryCode_9F15 ) {
        this.mMerchantCategoryCode_9F15 = mMerchantCategoryCode_9F15;
    }

    public String getmMerchantID_9F16() {
        return mMerchantID_9F16;
    }

    public void setmMerchantID_9F16( String mMerchantID_9F16 ) {
        this.mMerchantID_9F16 = mMerchantID_9F16;
    }

    public String getmMerchantNameLocation_9F4E() {
        return mMerchantNameLocation_9F4E;
    }

    public void setmMerchantNameLocation_9F4E( String mMerchantNameLocation_9F4E ) {
        this.mMerchantNameLocation_9F4E = mMerchantNameLocation_9F4E;
    }

    public String getmTerminalFloorLimit_9F1B() {
        return mTerminalFloorLimit_9F1B;
    }

    public void setmTerminalFloorLimit_9F1B( String mTerminalFloorLimit_9F1B ) {
        this.mTerminalFloorLimit_9F1B = mTerminalFloorLimit_9F1B;
    }

    public String getmReaderContactlessFloorLimit_DF8123() {
        return mReaderContactlessFloorLimit_DF8123;
    }

    public void setmReaderContactlessFloorLimit_DF8123( String mReaderContactlessFloorLimit_DF8123 ) {
        this.mReaderContactlessFloorLimit_DF8123 = mReaderContactlessFloorLimit_DF8123;
    }

    public String getmNoOndeviceCVMTransactionLimit_DF8124() {
        return mNoOndeviceCVMTransactionLimit_DF8124;
    }

    public void setmNoOndeviceCVMTransactionLimit_DF8124( String mNoOndeviceCVMTransactionLimit_DF8124 ) {
        this.mNoOndeviceCVMTransactionLimit_DF8124 = mNoOndeviceCVMTransactionLimit_DF8124;
    }

    public String getmOndeviceCVMTransactionLimit_DF8125() {
        return mOndeviceCVMTransactionLimit_DF8125;
    }

    public void setmOndeviceCVMTransactionLimit_DF8125( String mOndeviceCVMTransactionLimit_DF8125 ) {
        this.mOndeviceCVMTransactionLimit_DF8125 = mOndeviceCVMTransactionLimit_DF8125;
    }

    public String getmCVMRequiredLimit_DF8126() {
        return mCVMRequiredLimit_DF8126;
    }

    public void setmCVMRequiredLimit_DF8126( String mCVMRequiredLimit_DF8126 ) {
        this.mCVMRequiredLimit_DF8126 = mCVMRequiredLimit_DF8126;
    }

    public String getmSecurityCapability_DF811F() {
        return mSecurityCapability_DF811F;
    }

    public void setmSecurityCapability_DF811F( String mSecurityCapability_DF811F ) {
        this.mSecurityCapability_DF811F = mSecurityCapability_DF811F;
    }

    public String getmTerminalCapabilities_9F33() {
        return mTerminalCapabilities_9F33;
    }

    public void setmTerminalCapabilities_9F33( String mTerminalCapabilities_9F33 ) {
        this.mTerminalCapabilities_9F33 = mTerminalCapabilities_9F33;
    }

    public String getmTerminalCountryCode_9F1A() {
        return mTerminalCountryCode_9F1A;
    }

    public void setmTerminalCountryCode_9F1A( String mTerminalCountryCode_9F1A ) {
        this.mTerminalCountryCode_9F1A = mTerminalCountryCode_9F1A;
    }

    public String getmTerminalID_9F1C() {
        return mTerminalID_9F1C;
    }

    public void setmTerminalID_9F1C( String mTerminalID_9F1C ) {
        this.mTerminalID_9F1C = mTerminalID_9F1C;
    }

    public String getmTerminalType_9F35() {
        return mTerminalType_9F35;
    }

    public void setmTerminalType_9F35( String mTerminalType_9F35 ) {
        this.mTerminalType_9F35 = mTerminalType_9F35;
    }

    public String getmTerminalActionCodeDefault_DF8120() {
        return mTerminalActionCodeDefault_DF8120;
    }

    public void setmTerminalActionCodeDefault_DF8120( String mTerminalActionCodeDefault_DF8120 ) {
        this.mTerminalActionCodeDefault_DF8120 = mTerminalActionCodeDefault_DF8120;
    }

    public String getmTerminalActionCodeDenial_DF8121() {
        return mTerminalActionCodeDenial_DF8121;
    }

    public void setmTerminalActionCodeDenial_DF8121( String mTerminalActionCodeDenial_DF8121 ) {
        this.mTerminalActionCodeDenial_DF8121 = mTerminalActionCodeDenial_DF8121;
    }

    public String getmTerminalActionCodeOnline_DF8122() {
        return mTerminalActionCodeOnline_DF8122;
    }

    public void setmTerminalActionCodeOnline_DF8122( String mTerminalActionCodeOnline_DF8122 ) {
        this.mTerminalActionCodeOnline_DF8122 = mTerminalActionCodeOnline_DF8122;
    }

    public String getmKernelID_DF810C() {
        return mKernelID_DF810C;
    }

    /**
     * Keeps 1F60 in step with DF810C, mirroring setmKernelID_1F60.
     */
    public void setmKernelID_DF810C( String mKernelID_DF810C ) {
        this.mKernelID_DF810C = mKernelID_DF810C;
        this.mKernelID_1F60 = this.mKernelID_DF810C;
    }

    public String getmExtraTags() {
        return mExtraTags;
    }

    /**
     * Replaces any earlier extra data instead of adding to it. The string is appended as-is to the
     * encoded TLV hex, so it should hold complete TLV objects in hex.
     */
    public void setmExtraTags( String mExtraTags ) {
        this.mExtraTags = mExtraTags;
    }

    /**
     * Formats the amount as exactly twelve decimal digits by left-padding with zeros, e.g. 5000
     * becomes "000000005000", which hexToBytes later packs into six bytes of two digits each. A
     * value whose decimal form is longer than twelve characters, at least 10^12, is ignored: the
     * previous field value is kept and no error is reported.
     */
    public void setmCVMRequiredLimit_DF8126( long CVMRequiredLimit_DF8126 ) {
        String str = String.valueOf( CVMRequiredLimit_DF8126 );
        if ( str.length() > 12 ) {
            return;
        }
        String tempStr = "";
        // The count is zero when the number already has twelve digits, so 999999999999 is stored
        // unchanged.
        int tCount = 12 - str.length();
        for ( int i = 0; i < tCount; i++ ) {
            tempStr += "0";
        }
        this.mCVMRequiredLimit_DF8126 = tempStr+ str;
    }

    /**
     * Same twelve-digit formatting as the DF8126 overload. 0 becomes twelve zeros, which is
     * non-empty and so is still encoded rather than skipped.
     */
    public void setmReaderContactlessFloorLimit_DF8123( long readerContactlessFloorLimit_DF8123 ) {
        String str = String.valueOf( readerContactlessFloorLimit_DF8123 );
        if ( str.length() > 12 ) {
            return;
        }
        String tempStr = "";
        int tCount = 12 - str.length();
        for ( int i = 0; i < tCount; i++ ) {
            tempStr += "0";
        }
        this.mReaderContactlessFloorLimit_DF8123 = tempStr + str;
    }

    /**
     * Same padding rule, e.g. 123456 becomes "000000123456", which encodes as 00 00 00 12 34 56.
     */
    public void setmNoOndeviceCVMTransactionLimit_DF8124( long cltransactionFloorLimit_DF8124 ) {
        String str = String.valueOf( cltransactionFloorLimit_DF8124 );
        if ( str.length() > 12 ) {
            return;
        }
        String tempStr = "";
        int tCount = 12 - str.length();
        for ( int i = 0; i < tCount; i++ ) {
            tempStr += "0";
        }
        this.mNoOndeviceCVMTransactionLimit_DF8124 = tempStr + str;
    }

    /**
     * Same padding rule. 1000000000000 has thirteen digits, so the call returns early and DF8125
     * keeps its old value.
     */
    public void setmOndeviceCVMTransactionLimit_DF8125( long mOndeviceCVMTransactionLimit_DF8125 ) {
        String str = String.valueOf( mOndeviceCVMTransactionLimit_DF8125 );
        if ( str.length() > 12 ) {
            return;
        }
        String tempStr = "";
        int tCount = 12 - str.length();
        for ( int i = 0; i < tCount; i++ ) {
            tempStr += "0";
        }
        this.mOndeviceCVMTransactionLimit_DF8125 = tempStr + str;
    }

    /**
     * Overloads the String setter. initCMastercardBean reaches only the String version, so a floor
     * limit given through tag/value input must already be a padded hex string.
     */
    public void setmTerminalFloorLimit_9F1B( long terminalFloorLimit_9F1B ) {
        String str = String.valueOf( terminalFloorLimit_9F1B );
        if ( str.length() > 12 ) {
            return;
        }
        String tempStr = "";
        int tCount = 12 - str.length();
        for ( int i = 0; i < tCount; i++ ) {
            tempStr += "0";
        }
        this.mTerminalFloorLimit_9F1B = tempStr + str;
    }
}
