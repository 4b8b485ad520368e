package com.bellevan.library.smartpos.nfcreader;

/**
 * A Mifare Classic sector key: key A or B and its 6 bytes.
 */
public class MifareKey {
	public enum MifareKeyType {
		MifareKey_A, MifareKey_B
	}

	private final MifareKeyType eType;
	private final byte[] abValue;

	public MifareKey(MifareKeyType eType, byte[] abValue) {
		this.eType = eType;
		this.abValue = abValue;
	}

	public byte[] getAbValue() {
		return abValue;
	}

	public MifareKeyType geteType() {
		return eType;
	}
}
