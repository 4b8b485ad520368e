/*
 * Holds a PAN and a PAN sequence number as hex strings, and encodes them as TLVs. Fields are set
 * by tag through initExceptionListBean, or through the setters. toTlvByteArray keeps only the
 * non-empty ones, lets TlvUtil render them to a hex string, logs that string and decodes it into
 * the returned bytes. The class is Serializable for storage with the other beans.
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

public class CExceptionListBean implements Serializable {
    public CExceptionListBean() {
    }

    /**
     * Either argument may be "" to leave that tag out of the TLV output.
     */
    public CExceptionListBean( String PAN, String PANsn ) {
        PAN_5A = PAN;
        PANsn_5F34 = PANsn;
    }

    protected String PAN_5A = "";
    protected String PANsn_5F34 = "";

    /**
     * With both fields empty, the map passed to TlvUtil is empty. A null field is not skipped: it
     * is encoded as a single zero byte by hexToBytes.
     */
    public byte[] toTlvByteArray() {
        Map< Integer, TLV > tlvMaps = new HashMap <> ();
        if ( !"".equals( PAN_5A ) ) {
            TLV PAN_5ATlv = new TLV( PaymentTags.PAN, hexToBytes( PAN_5A ) );
            tlvMaps.put( PaymentTags.PAN, PAN_5ATlv );
        }
        if ( !"".equals( PANsn_5F34 ) ) {
            TLV PANsn_5F34Tlv = new TLV( PaymentTags.PAN_SEQUENCE_NUMBER, hexToBytes( PANsn_5F34 ) );
            tlvMaps.put( PaymentTags.PAN_SEQUENCE_NUMBER, PANsn_5F34Tlv );
        }
        String azTrans = TlvUtil.getTlvString( tlvMaps );
        LogUtil.e( "FTSDK", "exceptionList azTrans " + azTrans );
        return hexToBytes( azTrans );
    }

    /**
     * Accepts "5A" or "5F34" in any letter case. Other tags are ignored, and a null tag throws
     * NullPointerException.
     */
    public void initExceptionListBean( String tag, String value ) {
        if ( tag.equalsIgnoreCase( "5A" ) ) {
            setPAN_5A( value );
        } else if ( tag.equalsIgnoreCase( "5F34" ) ) {
            setPANsn_5F34( value );
        }
    }

    @Override
    public boolean equals( Object o ) {
        if ( this == o ) {
            return true;
        }
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        CExceptionListBean APidListBean = ( CExceptionListBean ) o;
        return Objects.equals( PAN_5A, APidListBean.PAN_5A ) && Objects.equals( PANsn_5F34, APidListBean.PANsn_5F34 );
    }

    @Override
    public String toString() {
        return "ExceptionListBean{" + "\n" +
                "PAN_5A='" + PAN_5A + '\'' + "\n" +
                ", PANsn_5F34 ='" + PANsn_5F34 + '\'' + "\n" +
                '}';
    }

    /**
     * Packs two hex characters per byte after upper-casing the string, and adds a leading zero for
     * odd length. For example, "123" → "0123" → 0x01 0x23. Null returns a single 0x00 byte.
     */
    private byte[] hexToBytes( String hex ) {
        if ( hex == null ) {
            return new byte[]{ 0 };
        }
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
            int k = (( ch1 > '9' ) ? ( 10 + ( ch1 - 'A' ) ) : ( ch1 - '0' ) );
            k <<= 4;
            ch1 = hex.charAt( i++ );
            k |= (( ch1 > '9' ) ? ( 10 + ( ch1 - 'A' ) ) : ( ch1 - '0' ) );
            abyte[j] = ( byte )k;
        }
        return abyte;
    }

    public String getPAN_5A() {
        return PAN_5A;
    }

    public void setPAN_5A( String PAN_5A ) {
        this.PAN_5A = PAN_5A;
    }

    public String getPANsn_5F34() {
        return PANsn_5F34;
    }

    public void setPANsn_5F34( String PANsn_5F34 ) {
        this.PANsn_5F34 = PANsn_5F34;
    }
}
