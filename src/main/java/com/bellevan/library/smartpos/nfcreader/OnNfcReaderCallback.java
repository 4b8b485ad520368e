package com.bellevan.library.smartpos.nfcreader;

public interface OnNfcReaderCallback {
	void onCardATR(byte[] atr);

	void onError(int error);
}
