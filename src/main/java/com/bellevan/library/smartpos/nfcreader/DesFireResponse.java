package com.bellevan.library.smartpos.nfcreader;

/**
 * A DESFire command's answer: the card status byte and the data after it.
 */
public class DesFireResponse {
	private byte cardState;
	private byte[] respData;

	public void setCardState(byte cardState) {
		this.cardState = cardState;
	}

	public void setRespData(byte[] respData) {
		this.respData = respData;
	}
}
