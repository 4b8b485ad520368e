/*
 * Holds one CA public key entry as plain fields with getters and setters, plus a hex parser so the
 * key index can be set from text. The array setters and getters pass the caller's array reference
 * straight through.
 */
package com.bellevan.library.smartpos.emv;

public class CAPublicKeyInfo {
	private byte mAlg;
	private byte[] mRid;
	private byte mIndex;
	private byte[] mPubKey;
	private byte[] mExponent;
	private byte[] mExpDate;
	private byte[] mDigest;
	private byte mDigestFlag;
	private String index;

	/**
	 * Upper-cases the text and reads two hex digits per byte, left-padding an odd length with "0".
	 * For example, "f1" gives 0xF1 (byte -15) and "A" gives 0x0A. Null yields {0}, while an empty
	 * string yields an empty array.
	 */
	private byte[] hexToBytes(String str) {
		if (str == null) {
			return new byte[] { 0 };
		}

		if (str.length() % 2 == 1) {
			str = "0" + str;
		}

		char achar[] = str.toUpperCase().toCharArray();
		byte[] result = new byte[achar.length / 2];
		for (int i = 0; i < result.length; i++) {
			char highChar = achar[(i * 2)];
			char lowChar = achar[(i * 2 + 1)];
			int high = highChar <= '9' ? highChar - '0' : highChar - 'A' + 10;
			int low = lowChar <= '9' ? lowChar - '0' : lowChar - 'A' + 10;
			result[i] = (byte) (high << 4 | low);
		}
		return result;
	}

	/**
	 * Stores 31 for "1F", and an empty string makes the [0] read throw. The setIndex(byte)
	 * overload updates only mIndex and leaves this text as it was.
	 */
	public void setIndex(String index) {
		this.index = index;
		this.mIndex = hexToBytes(index)[0];
	}

	public byte getAlg() {
		return this.mAlg;
	}

	public void setAlg(byte alg) {
		this.mAlg = alg;
	}

	public byte[] getExponent() {
		return this.mExponent;
	}

	public void setExponent(byte[] exponent) {
		this.mExponent = exponent;
	}

	public byte[] getExpDate() {
		return this.mExpDate;
	}

	public void setExpDate(byte[] expDate) {
		this.mExpDate = expDate;
	}

	public byte[] getDigest() {
		return this.mDigest;
	}

	public void setDigest(byte[] digest) {
		this.mDigest = digest;
	}

	public byte getDigestFlag() {
		return this.mDigestFlag;
	}

	public void setDigestFlag(byte digestFlag) {
		this.mDigestFlag = digestFlag;
	}

	public byte getIndex() {
		return this.mIndex;
	}

	public void setIndex(byte index) {
		this.mIndex = index;
	}

	public byte[] getRid() {
		return this.mRid;
	}

	public void setRid(byte[] rid) {
		this.mRid = rid;
	}

	public byte[] getPubKey() {
		return this.mPubKey;
	}

	public void setPubKey(byte[] pubKey) {
		this.mPubKey = pubKey;
	}
}
