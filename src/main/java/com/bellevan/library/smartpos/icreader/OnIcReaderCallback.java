package com.bellevan.library.smartpos.icreader;

public interface OnIcReaderCallback {
    void onCardATR(byte[] atr);

    void onError(int error);
}
