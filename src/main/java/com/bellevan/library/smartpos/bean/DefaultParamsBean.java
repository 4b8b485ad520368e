/*
 * Holds a terminal's default parameters as strings, one field per EMV-style tag, fills them from
 * tag/value pairs and packs the set ones into one TLV byte array. initDefaultParams routes a tag
 * string to the matching setter. toTlvByteArray wraps each non-empty field in a TLV keyed by its
 * PaymentTags constant, lets TlvUtil.getTlvString render the collection as hex text and converts
 * that back to bytes. Most fields are hex text parsed by hexToBytes, while 9F16, 9F1C, 9F1E and
 * 9F4E are sent as the bytes of their characters. An empty string marks a field as unset.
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
 * Serializable so instances can be stored in DefaultParamsMap and written by its static
 * serialization helpers.
 */
public class DefaultParamsBean implements Serializable {
  /**
   * TERMINAL_TYPE 9F35
   */
  protected String mTerminalType_9F35 = "";
  /**
   * Terminal Floor Limit 9F1B
   */
  protected String mTerminalFloorLimit_9F1B = "";
  /**
   * Terminal Action Code – Denial 1F05
   */
  protected String mTerminalActionCodeDenial_1F05 = "";
  /**
   * Terminal Action Code – Online 1F06
   */
  protected String mTerminalActionCodeOnline_1F06 = "";
  /**
   * Terminal Action Code – Default 1F04
   */
  protected String mTerminalActionCodeDefault_1F04 = "";


  /**
   * Terminal Capabilities 9F33
   */
  protected String mTerminalCapabilities_9F33 = "";
  /**
   * Additional Terminal Capabilities 9F40
   */
  protected String mAdditionalTerminalCapabilities_9F40 = "";
  /**
   * Acquirer ID 9F01
   */
  protected String mAcquirerID_9F01 = "";
  /**
   * Merchant Category Code 9F15
   */
  protected String mMerchantCategoryCode_9F15 = "";
  /**
   * Merchant ID 9F16
   */
  protected String mMerchantID_9F16 = "";
  /**
   * Merchant Name and Location 9F4E
   */
  protected String mMerchantNameLocation_9F4E = "";

  /**
   * Terminal ID 9F1C
   */
  protected String mTerminalID_9F1C = "";
  /**
   * Terminal Country Code 9F1A
   */
  protected String mTerminalCountryCode_9F1A = "";
  /**
   * IFD Serial 9F1E
   */
  protected String mIFDSerial_9F1E = "";


  /**
   * Prints one field per line, each prefixed with a comma and quoted; mTerminalType_9F35 comes
   * last here although it is declared first.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("DefaultParamsBean{\n");
    sb.append(", mTerminalFloorLimit_9F1B ='").append(mTerminalFloorLimit_9F1B).append('\'')
        .append('\n');
    sb.append(", mTerminalActionCodeDenial_1F05 ='").append(mTerminalActionCodeDenial_1F05)
        .append('\'').append('\n');
    sb.append(", mTerminalActionCodeOnline_1F06 ='").append(mTerminalActionCodeOnline_1F06)
        .append('\'').append('\n');
    sb.append(", mTerminalActionCodeDefault_1F04 ='").append(mTerminalActionCodeDefault_1F04)
        .append('\'').append('\n');
    sb.append(", mTerminalCapabilities_9F33 ='").append(mTerminalCapabilities_9F33).append('\'')
        .append('\n');
    sb.append(", mAdditionalTerminalCapabilities_9F40 ='")
        .append(mAdditionalTerminalCapabilities_9F40).append('\'').append('\n');
    sb.append(", mAcquirerID_9F01 ='").append(mAcquirerID_9F01).append('\'').append('\n');
    sb.append(", mMerchantCategoryCode_9F15 ='").append(mMerchantCategoryCode_9F15).append('\'')
        .append('\n');
    sb.append(", mMerchantID_9F16 ='").append(mMerchantID_9F16).append('\'').append('\n');
    sb.append(", mMerchantNameLocation_9F4E ='").append(mMerchantNameLocation_9F4E).append('\'')
        .append('\n');
    sb.append(", mTerminalID_9F1C ='").append(mTerminalID_9F1C).append('\'').append('\n');
    sb.append(", mTerminalCountryCode_9F1A ='").append(mTerminalCountryCode_9F1A).append('\'')
        .append('\n');
    sb.append(", mIFDSerial_9F1E ='").append(mIFDSerial_9F1E).append('\'').append('\n');
    sb.append(", mTerminalType_9F35 ='").append(mTerminalType_9F35).append('\'').append('\n');
    sb.append('}');
    return sb.toString();
  }

  /**
   * Compares all fourteen fields with Objects.equals, so two null fields match. Because it
   * compares getClass, a subclass instance never equals a plain DefaultParamsBean.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final DefaultParamsBean that = (DefaultParamsBean) o;
    return Objects.equals(mTerminalFloorLimit_9F1B, that.mTerminalFloorLimit_9F1B)
        && Objects.equals(mTerminalActionCodeDenial_1F05, that.mTerminalActionCodeDenial_1F05)
        && Objects.equals(mTerminalActionCodeOnline_1F06, that.mTerminalActionCodeOnline_1F06)
        && Objects.equals(mTerminalActionCodeDefault_1F04, that.mTerminalActionCodeDefault_1F04)
        && Objects.equals(mTerminalCapabilities_9F33, that.mTerminalCapabilities_9F33)
        && Objects.equals(mAdditionalTerminalCapabilities_9F40,
        that.mAdditionalTerminalCapabilities_9F40)
        && Objects.equals(mAcquirerID_9F01, that.mAcquirerID_9F01)
        && Objects.equals(mMerchantCategoryCode_9F15, that.mMerchantCategoryCode_9F15)
        && Objects.equals(mMerchantID_9F16, that.mMerchantID_9F16)
        && Objects.equals(mMerchantNameLocation_9F4E, that.mMerchantNameLocation_9F4E)
        && Objects.equals(mTerminalID_9F1C, that.mTerminalID_9F1C)
        && Objects.equals(mTerminalCountryCode_9F1A, that.mTerminalCountryCode_9F1A)
        && Objects.equals(mIFDSerial_9F1E, that.mIFDSerial_9F1E)
        && Objects.equals(mTerminalType_9F35, that.mTerminalType_9F35);
  }

  /**
   * Matches the tag case-insensitively, so "9f1b" and "9F1B" both reach the floor-limit setter. An
   * unrecognised tag changes nothing and raises no error, and a null tag throws at the first
   * equalsIgnoreCase after logging. The value is stored verbatim, with no length or hex check.
   */
  public void initDefaultParams(String tag, String value) {
    LogUtil.i("initDefaultParams", "initDefaultParams : tag = " + tag + "; value = " + value);
    // Uses the String overload, so the value is not zero-padded to 12 digits the way
    // setmTerminalFloorLimit_9F1B(Long) would pad it.
    if (tag.equalsIgnoreCase("9F1B")) {
      setmTerminalFloorLimit_9F1B(value);
    } else if (tag.equalsIgnoreCase("1F05")) {
      setmTerminalActionCodeDenial_1F05(value);
    } else if (tag.equalsIgnoreCase("1F06")) {
      setmTerminalActionCodeOnline_1F06(value);
    } else if (tag.equalsIgnoreCase("1F04")) {
      setmTerminalActionCodeDefault_1F04(value);
    } else if (tag.equalsIgnoreCase("9F33")) {
      setmTerminalCapabilities_9F33(value);
    } else if (tag.equalsIgnoreCase("9F40")) {
      setmAdditionalTerminalCapabilities_9F40(value);
    } else if (tag.equalsIgnoreCase("9F01")) {
      setmAcquirerID_9F01(value);
    } else if (tag.equalsIgnoreCase("9F15")) {
      setmMerchantCategoryCode_9F15(value);
    } else if (tag.equalsIgnoreCase("9F16")) {
      setmMerchantID_9F16(value);
    } else if (tag.equalsIgnoreCase("9F4E")) {
      setmMerchantNameLocation_9F4E(value);
    } else if (tag.equalsIgnoreCase("9F1C")) {
      setmTerminalID_9F1C(value);
    } else if (tag.equalsIgnoreCase("9F1A")) {
      setmTerminalCountryCode_9F1A(value);
    } else if (tag.equalsIgnoreCase("9F1E")) {
      setmIFDSerial_9F1E(value);
    } else if (tag.equalsIgnoreCase("9F35")) {
      setmTerminalType_9F35(value);
    }


  }

  /**
   * Builds a map from tag constant to TLV, so each tag appears at most once, then returns the
   * bytes of the hex string that TlvUtil.getTlvString produces from it. A null field passes the
   * empty-string checks: hex fields then encode as a single zero byte through hexToBytes, while
   * the text fields throw on getBytes.
   */
  public byte[] toTlvByteArray() {
    Map azTrans = new HashMap<>();

    TLV tlv;
    // The empty string is the unset marker from the field initialisers, and such tags are left out
    // of the output entirely.
    if (!"".equals(mTerminalFloorLimit_9F1B)){
      // Hex text becomes raw bytes; for example, a padded floor limit "000000005000" gives the six
      // bytes 00 00 00 00 50 00.
      tlv = new TLV(PaymentTags.TERMINAL_FLOOR_LIMIT, hexToBytes(mTerminalFloorLimit_9F1B));
      azTrans.put(PaymentTags.TERMINAL_FLOOR_LIMIT, tlv);
    }
    if (!"".equals(mTerminalActionCodeDenial_1F05)){
      tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, hexToBytes(mTerminalActionCodeDenial_1F05));
      azTrans.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DENIAL, tlv);
    }
    if (!"".equals(mTerminalActionCodeOnline_1F06)){
      tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, hexToBytes(mTerminalActionCodeOnline_1F06));
      azTrans.put(PaymentTags.FT_TERMINAL_ACTION_CODE_ONLINE, tlv);
    }
    if (!"".equals(mTerminalActionCodeDefault_1F04)){
      tlv = new TLV(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, hexToBytes(mTerminalActionCodeDefault_1F04));
      azTrans.put(PaymentTags.FT_TERMINAL_ACTION_CODE_DEFAULT, tlv);
    }
    if (!"".equals(mTerminalCapabilities_9F33)){
      tlv = new TLV(PaymentTags.TERMINAL_CAPABILITIES, hexToBytes(mTerminalCapabilities_9F33));
      azTrans.put(PaymentTags.TERMINAL_CAPABILITIES, tlv);
    }
    if (!"".equals(mAdditionalTerminalCapabilities_9F40)){
      tlv = new TLV(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, hexToBytes(mAdditionalTerminalCapabilities_9F40));
      azTrans.put(PaymentTags.ADDITIONAL_TERMINAL_CAPABILITIES, tlv);
    }
    if (!"".equals(mAcquirerID_9F01)){
      tlv = new TLV(PaymentTags.ACQUIRER_ID, hexToBytes(mAcquirerID_9F01));
      azTrans.put(PaymentTags.ACQUIRER_ID, tlv);
    }
    if (!"".equals(mMerchantCategoryCode_9F15)){
      tlv = new TLV(PaymentTags.MERCHANT_CATEGORY_CODE, hexToBytes(mMerchantCategoryCode_9F15));
      azTrans.put(PaymentTags.MERCHANT_CATEGORY_CODE, tlv);
    }
    if (!"".equals(mMerchantID_9F16)){
      // The merchant ID is not parsed as hex: String.getBytes encodes its characters with the
      // platform default charset.
      tlv = new TLV(PaymentTags.MERCHANT_IDENTIFIER, mMerchantID_9F16.getBytes());
      azTrans.put(PaymentTags.MERCHANT_IDENTIFIER, tlv);
    }
    if (!"".equals(mTerminalID_9F1C)){
      tlv = new TLV(PaymentTags.TERMINAL_IDENTIFICATION, mTerminalID_9F1C.getBytes());
      azTrans.put(PaymentTags.TERMINAL_IDENTIFICATION, tlv);
    }
    if (!"".equals(mTerminalCountryCode_9F1A)){
      tlv = new TLV(PaymentTags.TERMINAL_COUNTRY_CODE, hexToBytes(mTerminalCountryCode_9F1A));
      azTrans.put(PaymentTags.TERMINAL_COUNTRY_CODE, tlv);
    }
    if (!"".equals(mIFDSerial_9F1E)){
      tlv = new TLV(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, mIFDSerial_9F1E.getBytes());
      azTrans.put(PaymentTags.INTERFACE_DEVICE_SERIAL_NUMBER, tlv);
    }
    if (!"".equals(mTerminalType_9F35)){
      tlv = new TLV(PaymentTags.TERMINAL_TYPE, hexToBytes(mTerminalType_9F35));
      azTrans.put(PaymentTags.TERMINAL_TYPE, tlv);
    }
    // Merchant name/location, like 9F16, 9F1C and 9F1E, is taken as character bytes rather than
    // parsed as hex.
    if (!"".equals(mMerchantNameLocation_9F4E)){
      tlv = new TLV(PaymentTags.MERCHANT_NAME_AND_LOCATION, mMerchantNameLocation_9F4E.getBytes());
      azTrans.put(PaymentTags.MERCHANT_NAME_AND_LOCATION, tlv);
    }
    // TlvUtil renders the whole TLV map as one hex string, which is logged before conversion.
    String azTlvDefaultString = TlvUtil.getTlvString(azTrans);
    LogUtil.e("FTSDK", "DefaultParams azTrans " + azTlvDefaultString);
    // Turns the hex string back into bytes; an odd-length string would gain a leading zero nibble
    // inside hexToBytes.
    return hexToBytes(azTlvDefaultString);
  }

  /**
   * 字符串hex转bytes数组
   */
  private byte[] hexToBytes(String s) {
    // Null maps to a one-byte array holding zero rather than an empty array, while an empty string
    // yields a zero-length array.
    if (s == null) {
      return new byte[]{0};
    }
    // Odd length gets a leading zero so the pairs line up; for example, "ABC" becomes "0ABC" and
    // then the bytes 0A BC.
    if (s.length() % 2 == 1) {
      s = "0" + s;//补零
    }
    // Upper-casing lets lowercase a–f decode through the same c - 'A' + 10 arithmetic.
    s = s.toUpperCase();
    byte[] bs = new byte[s.length() / 2];
    // i walks the output bytes while j walks the characters, two per byte.
    for (int i = 0, j = 0; i < bs.length; i++) {
      char c = s.charAt(j++);
      // The first character of each pair is the high nibble. For "9F", '9' gives 9, shifted to
      // 0x90, then 'F' gives 15 and the OR makes 0x9F.
      int n = (c <= '9' ? c - '0' : (c - 'A') + 10);
      n <<= 4;
      c = s.charAt(j++);
      n |= (c <= '9' ? c - '0' : c - 'A' + 10);
      // Values above 0x7F wrap to negative bytes but keep the same bit pattern.
      bs[i] = (byte) n;
    }
    return bs;
  }


  /**
   * All fields keep their empty-string initial values, so toTlvByteArray adds no TLV entry for a
   * fresh bean.
   */
  public DefaultParamsBean() {
    super();
  }

  public String getmTerminalType_9F35() {
    return mTerminalType_9F35;
  }

  public void setmTerminalType_9F35(final String mTerminalType_9F35) {
    this.mTerminalType_9F35 = mTerminalType_9F35;
  }

  public String getmTerminalFloorLimit_9F1B() {
    return mTerminalFloorLimit_9F1B;
  }

  /**
   * Stores the string as given; unlike the Long overload, it does no padding or length check.
   */
  public void setmTerminalFloorLimit_9F1B(final String mTerminalFloorLimit_9F1B) {
    this.mTerminalFloorLimit_9F1B = mTerminalFloorLimit_9F1B;
  }


  public String getmTerminalActionCodeDenial_1F05() {
    return mTerminalActionCodeDenial_1F05;
  }

  public void setmTerminalActionCodeDenial_1F05(final String mTerminalActionCodeDenial_1F05) {
    this.mTerminalActionCodeDenial_1F05 = mTerminalActionCodeDenial_1F05;
  }

  public String getmTerminalActionCodeOnline_1F06() {
    return mTerminalActionCodeOnline_1F06;
  }

  public void setmTerminalActionCodeOnline_1F06(final String mTerminalActionCodeOnline_1F06) {
    this.mTerminalActionCodeOnline_1F06 = mTerminalActionCodeOnline_1F06;
  }

  public String getmTerminalActionCodeDefault_1F04() {
    return mTerminalActionCodeDefault_1F04;
  }

  public void setmTerminalActionCodeDefault_1F04(final String mTerminalActionCodeDefault_1F04) {
    this.mTerminalActionCodeDefault_1F04 = mTerminalActionCodeDefault_1F04;
  }

  public String getmTerminalCapabilities_9F33() {
    return mTerminalCapabilities_9F33;
  }

  public void setmTerminalCapabilities_9F33(final String mTerminalCapabilities_9F33) {
    this.mTerminalCapabilities_9F33 = mTerminalCapabilities_9F33;
  }

  public String getmAdditionalTerminalCapabilities_9F40() {
    return mAdditionalTerminalCapabilities_9F40;
  }

  public void setmAdditionalTerminalCapabilities_9F40(
      final String mAdditionalTerminalCapabilities_9F40) {
    this.mAdditionalTerminalCapabilities_9F40 = mAdditionalTerminalCapabilities_9F40;
  }

  public String getmAcquirerID_9F01() {
    return mAcquirerID_9F01;
  }

  public void setmAcquirerID_9F01(final String mAcquirerID_9F01) {
    this.mAcquirerID_9F01 = mAcquirerID_9F01;
  }

  public String getmMerchantCategoryCode_9F15() {
    return mMerchantCategoryCode_9F15;
  }

  public void setmMerchantCategoryCode_9F15(final String mMerchantCategoryCode_9F15) {
    this.mMerchantCategoryCode_9F15 = mMerchantCategoryCode_9F15;
  }

  public String getmMerchantID_9F16() {
    return mMerchantID_9F16;
  }

  public void setmMerchantID_9F16(final String mMerchantID_9F16) {
    this.mMerchantID_9F16 = mMerchantID_9F16;
  }

  public String getmMerchantNameLocation_9F4E() {
    return mMerchantNameLocation_9F4E;
  }

  public void setmMerchantNameLocation_9F4E(final String mMerchantNameLocation_9F4E) {
    this.mMerchantNameLocation_9F4E = mMerchantNameLocation_9F4E;
  }

  public String getmTerminalID_9F1C() {
    return mTerminalID_9F1C;
  }

  public void setmTerminalID_9F1C(final String mTerminalID_9F1C) {
    this.mTerminalID_9F1C = mTerminalID_9F1C;
  }

  public String getmTerminalCountryCode_9F1A() {
    return mTerminalCountryCode_9F1A;
  }

  public void setmTerminalCountryCode_9F1A(final String mTerminalCountryCode_9F1A) {
    this.mTerminalCountryCode_9F1A = mTerminalCountryCode_9F1A;
  }

  public String getmIFDSerial_9F1E() {
    return mIFDSerial_9F1E;
  }

  public void setmIFDSerial_9F1E(final String mIFDSerial_9F1E) {
    this.mIFDSerial_9F1E = mIFDSerial_9F1E;
  }

  /**
   * Left-pads the decimal value with zeros to exactly 12 characters; for example, 5000 becomes
   * "000000005000", which hexToBytes later packs into six bytes. Text longer than 12 characters,
   * such as 1234567890123, is ignored and the old field value stays.
   */
  public void setmTerminalFloorLimit_9F1B(Long valueLong) {
    String value = String.valueOf(valueLong);
    if (value.length() > 12)
      return;

    // Appends one zero per missing digit; addZero is 12 minus the digit count, so it is 0 for a
    // 12-digit value.
    String floor_limit = "";
    int addZero = 12 - value.length();
    for (int i = 0; i < addZero; i++) {
      floor_limit += "0";
    }

    mTerminalFloorLimit_9F1B = floor_limit + value;
  }
}
