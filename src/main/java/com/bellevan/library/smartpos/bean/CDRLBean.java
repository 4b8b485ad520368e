/*
 * Holds one set of contactless reader settings as hex strings, one field per EMV-style tag. The
 * fields can be filled one tag at a time through initCDRLBean, or through setters; the long-valued
 * setters zero-pad a number to 12 digits. toTlvByteArray takes every non-empty field and turns it
 * into a TLV keyed by its tag. TlvUtil renders those TLVs into a single hex string, which is
 * logged and then decoded into the returned bytes. The class is Serializable so that whole beans
 * can be stored inside the HashMap that CDRLMap serializes.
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

public class CDRLBean implements Serializable {
    public CDRLBean() {
    }

    /**
     * Sets only the program ID; every other field keeps its empty-string default, so
     * toTlvByteArray leaves those tags out.
     */
    public CDRLBean( String Programid_1F61 ) {
        ProgramID_1F61 = Programid_1F61;
    }

    /**
     * Every field holds hex digits, or "" for absent. A field set to null still gets encoded,
     * because "".equals(null) is false and hexToBytes(null) gives one zero byte.
     */
    protected String ProgramID_1F61 = "";
    protected String KernelID_1F60 = "";
    protected String StatusCheck_1F32 = "";
    protected String ZeroAmountAllowed_1F33 = "";
    protected String OnlineOptionOnZeroAmount_1F34 = "";
    protected String TerminalFloorLimit_9F1B = "";
    protected String ReaderContactlessFloorLimit_DF8123 = "";
    protected String CVMRequiredLimit_DF8126 = "";
    protected String ReaderContactlessTransactionLimit_DF8124 = "";

    /**
     * Returns the TLV encoding of all set fields. Each value goes from hex string to bytes for the
     * TLV, then back through TlvUtil's hex string, and finally back to bytes again. The order of
     * the TLVs in the output is whatever TlvUtil.getTlvString produces from this HashMap; this
     * method does not fix it.
     */
    public byte[] toTlvByteArray() {
        Map< Integer, TLV > tlvMaps = new HashMap <> ();
        // Empty means unset: the tag is skipped entirely rather than emitted with zero length.
        // Keying the map by tag means each tag appears at most once.
        if ( !"".equals( ProgramID_1F61 ) ) {
            TLV ProgramID_1F61Tlv = new TLV( PaymentTags.FT_PROGRAM_ID, hexToBytes( ProgramID_1F61 ) );
            tlvMaps.put( PaymentTags.FT_PROGRAM_ID, ProgramID_1F61Tlv );
        }
        if ( !"".equals( KernelID_1F60 ) ) {
            TLV KernelID_1F60Tlv = new TLV( PaymentTags.FT_KERNAL_ID, hexToBytes( KernelID_1F60 ) );
            tlvMaps.put( PaymentTags.FT_KERNAL_ID, KernelID_1F60Tlv );
        }
        if ( !"".equals( StatusCheck_1F32 ) ) {
            TLV StatusCheck_1F32Tlv = new TLV( PaymentTags.FT_STATUS_CHECK_SUPPORT, hexToBytes( StatusCheck_1F32 ) );
            tlvMaps.put( PaymentTags.FT_STATUS_CHECK_SUPPORT, StatusCheck_1F32Tlv );
        }
        if ( !"".equals( ZeroAmountAllowed_1F33 ) ) {
            TLV ZeroAmountAllowed_1F33Tlv = new TLV( PaymentTags.FT_ZERO_AMOUNT_ALLOWED, hexToBytes( ZeroAmountAllowed_1F33 ) );
            tlvMaps.put( PaymentTags.FT_ZERO_AMOUNT_ALLOWED, ZeroAmountAllowed_1F33Tlv );
        }
        if ( !"".equals( OnlineOptionOnZeroAmount_1F34 ) ) {
            TLV OnlineOptionOnZeroAmount_1F34Tlv = new TLV( PaymentTags.FT_ONLINE_OPTION_ON_ZERO_AMOUNT, hexToBytes( OnlineOptionOnZeroAmount_1F34 ) );
            tlvMaps.put( PaymentTags.FT_ONLINE_OPTION_ON_ZERO_AMOUNT, OnlineOptionOnZeroAmount_1F34Tlv );
        }
        if ( !"".equals( ReaderContactlessFloorLimit_DF8123 ) ) {
            TLV ReaderContactlessFloorLimit_DF8123Tlv = new TLV( PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, hexToBytes( ReaderContactlessFloorLimit_DF8123 ) );
            tlvMaps.put( PaymentTags.READER_CONTACTLESS_FLOOR_LIMIT, ReaderContactlessFloorLimit_DF8123Tlv );
        }
        if ( !"".equals( ReaderContactlessTransactionLimit_DF8124 ) ) {
            // The DF8124 field is written under PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV,
            // which is the constant for that field in this mapping.
            TLV ReaderContactlessTransactionLimit_DF8124Tlv = new TLV( PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, hexToBytes( ReaderContactlessTransactionLimit_DF8124 ) );
            tlvMaps.put( PaymentTags.READER_CL_TRANSACTION_LIMIT_NO_CMV, ReaderContactlessTransactionLimit_DF8124Tlv );
        }
        if ( !"".equals( CVMRequiredLimit_DF8126 ) ) {
            TLV CVMRequiredLimit_DF8126Tlv = new TLV( PaymentTags.READER_CMV_REQUIRED_LIMIT, hexToBytes( CVMRequiredLimit_DF8126 ) );
            tlvMaps.put( PaymentTags.READER_CMV_REQUIRED_LIMIT, CVMRequiredLimit_DF8126Tlv );
        }
        if ( !"".equals( TerminalFloorLimit_9F1B ) ) {
            TLV TerminalFloorLimit_9F1BTlv = new TLV( PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes( TerminalFloorLimit_9F1B ) );
            tlvMaps.put( PaymentTags.TERMINAL_FLOOR_LIMIT, TerminalFloorLimit_9F1BTlv );
        }
        // The logged string is the full hex encoding; it is decoded once more because callers get
        // bytes, not text.
        String azTrans = TlvUtil.getTlvString( tlvMaps );
        LogUtil.e( "FTSDK", "DRL azTrans " + azTrans );
        return hexToBytes( azTrans );
    }

    /**
     * Maps a tag name, matched case-insensitively, to its field setter; for example "df8126" sets
     * the CVM required limit. Unknown tags are silently ignored, and a null tag throws
     * NullPointerException. The value is stored as given, with no padding or validation.
     */
    public void initCDRLBean( String tag, String value ) {
        if ( tag.equalsIgnoreCase( "1F61" ) ) {
            setProgramID_1F61( value );
        } else if ( tag.equalsIgnoreCase( "1F60" ) ) {
            setKernelID_1F60( value );
        } else if ( tag.equalsIgnoreCase( "1F32" ) ) {
            setStatusCheck_1F32( value );
        } else if ( tag.equalsIgnoreCase( "1F33" ) ) {
            setZeroAmountAllowed_1F33( value );
        } else if ( tag.equalsIgnoreCase( "1F34" ) ) {
            setOnlineOptionOnZeroAmount_1F34( value );
        } else if ( tag.equalsIgnoreCase( "DF8123" ) ) {
            setReaderContactlessFloorLimit_DF8123( value );
        } else if ( tag.equalsIgnoreCase( "DF8124" ) ) {
            setReaderContactlessTransactionLimit_DF8124( value );
        } else if ( tag.equalsIgnoreCase( "DF8126" ) ) {
            setCVMRequiredLimit_DF8126( value );
        } else if ( tag.equalsIgnoreCase( "9F1B" ) ) {
            setTerminalFloorLimit_9F1B( value );
        }
    }

    /**
     * Compares all nine string fields with null-tolerant Objects.equals, and requires the exact
     * same runtime class.
     */
    @Override
    public boolean equals( Object o ) {
        if ( this == o ) {
            return true;
        }
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        CDRLBean cdrlBean = ( CDRLBean ) o;
        return Objects.equals( ProgramID_1F61, cdrlBean.ProgramID_1F61 ) && Objects.equals( KernelID_1F60, cdrlBean.KernelID_1F60 ) && Objects.equals( StatusCheck_1F32, cdrlBean.StatusCheck_1F32 ) && Objects.equals( ZeroAmountAllowed_1F33, cdrlBean.ZeroAmountAllowed_1F33 ) && Objects.equals( OnlineOptionOnZeroAmount_1F34, cdrlBean.OnlineOptionOnZeroAmount_1F34 ) && Objects.equals( ReaderContactlessFloorLimit_DF8123, cdrlBean.ReaderContactlessFloorLimit_DF8123 ) && Objects.equals( CVMRequiredLimit_DF8126, cdrlBean.CVMRequiredLimit_DF8126 ) && Objects.equals( ReaderContactlessTransactionLimit_DF8124, cdrlBean.ReaderContactlessTransactionLimit_DF8124 ) && Objects.equals( TerminalFloorLimit_9F1B, cdrlBean.TerminalFloorLimit_9F1B );
    }

    /**
     * Puts each field on its own line for logging.
     */
    @Override
    public String toString() {
        return "CDRLBean{" + "\n" +
                "ProgramID_1F61='" + ProgramID_1F61 + '\'' + "\n" +
                ", KernelID_1F60 ='" + KernelID_1F60 + '\'' + "\n" +
                ", StatusCheck_1F32 ='" + StatusCheck_1F32 + '\'' + "\n" +
                ", ZeroAmountAllowed_1F33 ='" + ZeroAmountAllowed_1F33 + '\'' + "\n" +
                ", OnlineOptionOnZeroAmount_1F34 ='" + OnlineOptionOnZeroAmount_1F34 + '\'' + "\n" +
                ", ReaderContactlessFloorLimit_DF8123 ='" + ReaderContactlessFloorLimit_DF8123 + '\'' + "\n" +
                ", CVMRequiredLimit_DF8126 ='" + CVMRequiredLimit_DF8126 + '\'' + "\n" +
                ", ReaderContactlessTransactionLimit_DF8124 ='" + ReaderContactlessTransactionLimit_DF8124 + '\'' + "\n" +
                ", TerminalFloorLimit_9F1B ='" + TerminalFloorLimit_9F1B + '\'' + "\n" +
                '}';
    }

    /**
     * Decodes a hex string two characters per byte. Lowercase is accepted because the string is
     * upper-cased first. An empty string yields a zero-length array. Example: "1F6" is odd, so it
     * becomes "01F6", giving 0x01 and then 'F'→15<<4=240 | 6 = 246, stored as byte 0xF6.
     */
    private byte[] hexToBytes( String hex ) {
        // Null does not throw; it becomes a single 0x00 byte.
        if ( hex == null ) {
            return new byte[]{ 0 };
        }
        // Odd length gets a leading zero so that the value keeps its numeric meaning: "5" → "05" →
        // 0x05.
        if (( hex.length() % 2 ) == 1 ) {
            hex = "0" + hex;
        }
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        byte[] abyte = new byte[len];
        int i = 0;
        int j = 0;
        for ( ; j < len; j++ ) {
            char ch1 = hex.charAt( i++ );
            // Characters above '9' are read as letters A–F (value 10 + offset from 'A'); all
            // others as digits. The high nibble is shifted left by 4 before the low nibble is
            // OR-ed in.
            int k = (( ch1 > '9' ) ? ( 10 + ( ch1 - 'A' ) ) : ( ch1 - '0' ) );
            k <<= 4;
            ch1 = hex.charAt( i++ );
            k |= (( ch1 > '9' ) ? ( 10 + ( ch1 - 'A' ) ) : ( ch1 - '0' ) );
            abyte[j] = ( byte )k;
        }
        return abyte;
    }

    public String getProgramID_1F61() {
        return ProgramID_1F61;
    }

    public void setProgramID_1F61( String programID_1F61 ) {
        ProgramID_1F61 = programID_1F61;
    }

    public String getKernelID_1F60() {
        return KernelID_1F60;
    }

    public void setKernelID_1F60( String kernelID_1F60 ) {
        KernelID_1F60 = kernelID_1F60;
    }

    public String getStatusCheck_1F32() {
        return StatusCheck_1F32;
    }

    public void setStatusCheck_1F32( String statusCheck_1F32 ) {
        StatusCheck_1F32 = statusCheck_1F32;
    }

    public String getZeroAmountAllowed_1F33() {
        return ZeroAmountAllowed_1F33;
    }

    public void setZeroAmountAllowed_1F33( String zeroAmountAllowed_1F33 ) {
        ZeroAmountAllowed_1F33 = zeroAmountAllowed_1F33;
    }

    public String getOnlineOptionOnZeroAmount_1F34() {
        return OnlineOptionOnZeroAmount_1F34;
    }

    public void setOnlineOptionOnZeroAmount_1F34( String onlineOptionOnZeroAmount_1F34 ) {
        OnlineOptionOnZeroAmount_1F34 = onlineOptionOnZeroAmount_1F34;
    }

    public String getTerminalFloorLimit_9F1B() {
        return TerminalFloorLimit_9F1B;
    }

    public void setTerminalFloorLimit_9F1B( String terminalFloorLimit_9F1B ) {
        TerminalFloorLimit_9F1B = terminalFloorLimit_9F1B;
    }

    public String getReaderContactlessFloorLimit_DF8123() {
        return ReaderContactlessFloorLimit_DF8123;
    }

    public void setReaderContactlessFloorLimit_DF8123( String readerContactlessFloorLimit_DF8123 ) {
        ReaderContactlessFloorLimit_DF8123 = readerContactlessFloorLimit_DF8123;
    }

    public String getCVMRequiredLimit_DF8126() {
        return CVMRequiredLimit_DF8126;
    }

    public void setCVMRequiredLimit_DF8126( String CVMRequiredLimit_DF8126) {
        this.CVMRequiredLimit_DF8126 = CVMRequiredLimit_DF8126;
    }

    public String getReaderContactlessTransactionLimit_DF8124() {
        return ReaderContactlessTransactionLimit_DF8124;
    }

    /**
     * The parameter is stored in the DF8124 transaction-limit field despite its name.
     */
    public void setReaderContactlessTransactionLimit_DF8124(String transactionFloorLimit_DF8124 ) {
        ReaderContactlessTransactionLimit_DF8124 = transactionFloorLimit_DF8124;
    }

    /**
     * Formats a number as exactly 12 decimal digits with leading zeros, e.g. 5000 →
     * "000000005000", which hexToBytes later packs into 6 bytes. A value whose decimal text is
     * longer than 12 characters leaves the field unchanged, without any error.
     */
    public void setCVMRequiredLimit_DF8126( long CVMRequiredLimit_DF8126) {
        String limitStr = String.valueOf( CVMRequiredLimit_DF8126);
        // Anything above 999999999999 is dropped here, so the previous value stays.
        if (limitStr.length() > 12) {
            return;
        }
        String str = "";
        int paddingLength = 12 - limitStr.length();
        for ( int i = 0; i < paddingLength; i++) {
            str += "0";
        }
        this.CVMRequiredLimit_DF8126 = str + limitStr;
    }

    /**
     * Same 12-digit zero-padding and over-length rule as the CVM limit setter, applied to DF8123.
     */
    public void setReaderContactlessFloorLimit_DF8123(long readerContactlessFloorLimit_DF8123) {
        String limitStr = String.valueOf(readerContactlessFloorLimit_DF8123);
        if (limitStr.length() > 12) {
            return;
        }
        String str = "";
        int paddingLength = 12 - limitStr.length();
        for (int i = 0; i < paddingLength; i++) {
            str += "0";
        }
        this.ReaderContactlessFloorLimit_DF8123 = str + limitStr;
    }

    /**
     * Same 12-digit padding rule, stored in the DF8124 field.
     */
    public void setReaderContactlessTransactionLimit_DF8124(long transactionFloorLimit_DF8124) {
        String limitStr = String.valueOf(transactionFloorLimit_DF8124);
        if (limitStr.length() > 12) {
            return;
        }
        String str = "";
        int paddingLength = 12 - limitStr.length();
        for (int i = 0; i < paddingLength; i++) {
            str += "0";
        }
        this.ReaderContactlessTransactionLimit_DF8124 = str + limitStr;
    }

    /**
     * Same 12-digit padding rule, stored in the 9F1B field.
     */
    public void setTerminalFloorLimit_9F1B(long terminalFloorLimit_9F1B) {
        String limitStr = String.valueOf(terminalFloorLimit_9F1B);
        if (limitStr.length() > 12) {
            return;
        }
        String str = "";
        int paddingLength = 12 - limitStr.length();
        for (int i = 0; i < paddingLength; i++) {
            str += "0";
        }
        this.TerminalFloorLimit_9F1B = str + limitStr;
    }
}
