/*
 * Holds the answers collected when an ISO 14443 tag is polled, as raw byte arrays plus a tag type.
 * toString renders each array that is set as a line of uppercase hex for logging. The setters
 * store the given array reference as it is. A field that was never set stays null and is left out
 * of the text.
 */
package com.bellevan.library.smartpos.nfcreader;

public class ISO14443_PollingInfo {
    private byte[] ATQA = null; // Answer To Request Type A
    private byte[] ATQB = null; // Answer To Request Type B
    private byte[] ATS = null; // Answer To Select
    private byte[] ATTRIBResp = null; // Answer of ATTRIB
    private byte[] PUPI = null; // Pseudo Unique PICC Identifier
    private byte[] UID = null; // UID of NFCTag
    private byte[] SAK = null; // SAK of NFCTag
    private int type; // NFCTag type

	/**
	 * Each byte is masked to 0..255 and written as two uppercase hex digits, so {0x04, 0xA0} gives
	 * "04A0" and an empty array gives "".
	 */
	private static String Bytes2HexString(byte[] b) {
		String temStr;
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			temStr = Integer.toHexString(b[i] & 0xFF);
			if(temStr.length() == 1)
				temStr = "0" + temStr;

			temStr = temStr.toUpperCase();
			ret += temStr;
		}

		return ret;
	}

	@Override
	public String toString() {
    	// Only non-null fields add a line, always in this fixed order, so an object with nothing
    	// set prints just the header line.
    	String pollingInfo = "ISO14443_PollingInfo:\n";
    	if(ATQA != null) {
    		pollingInfo += "ATQA:" + Bytes2HexString(ATQA) + "\n";
    	}

    	if(ATQB != null) {
    		pollingInfo += "ATQB:" + Bytes2HexString(ATQB) + "\n";
    	}

    	if(ATS != null) {
    		pollingInfo += "ATS:" + Bytes2HexString(ATS) + "\n";
    	}

    	if(ATTRIBResp != null) {
    		pollingInfo += "ATTRIBResp:" + Bytes2HexString(ATTRIBResp) + "\n";
    	}

		if(PUPI != null) {
			pollingInfo += "PUPI:" + Bytes2HexString(PUPI) + "\n";
		}

		if(UID != null) {
			pollingInfo += "UID:" + Bytes2HexString(UID) + "\n";
		}

		if(SAK != null) {
			pollingInfo =  pollingInfo + "SAK:" + Bytes2HexString(SAK) + "\n";
		}
    	return pollingInfo;
    }

    public byte[] getATQA() {
        return ATQA;
    }

    public void setATQA(byte[] ATQA) {
        this.ATQA = ATQA;
    }

    public byte[] getATQB() {
        return ATQB;
    }

    public void setATQB(byte[] ATQB) {
        this.ATQB = ATQB;
    }

    public byte[] getATS() {
        return ATS;
    }

    public void setATS(byte[] ATS) {
        this.ATS = ATS;
    }

    public byte[] getATTRIBResp() {
        return ATTRIBResp;
    }

    public void setATTRIBResp(byte[] ATTRIBResp) {
        this.ATTRIBResp = ATTRIBResp;
    }

    public byte[] getPUPI() {
        return PUPI;
    }

    public void setPUPI(byte[] PUPI) {
        this.PUPI = PUPI;
    }

    public byte[] getUID() {
        return UID;
    }

    public void setUID(byte[] UID) {
        this.UID = UID;
    }

    public byte[] getSAK() {
        return SAK;
    }

    public void setSAK(byte[] SAK) {
        this.SAK = SAK;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
		// Masking keeps only the low byte, so -1 and 0x1FF both store 255, and getType always
		// returns a value in 0..255.
		this.type = type & 0xFF;
    }
}
