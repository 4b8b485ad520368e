package com.bellevan.library.smartpos.nfcreader;

public interface OnNfcPollingCallback {
	void onSuccess(ISO14443_PollingInfo info);

	void onError(int error);
}
