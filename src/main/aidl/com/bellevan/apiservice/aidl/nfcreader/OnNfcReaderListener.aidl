package com.bellevan.apiservice.aidl.nfcreader;

interface OnNfcReaderListener {
    void onCardATR(in byte[] atrData);
    void onError(int errCode);
}
