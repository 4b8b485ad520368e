package com.bellevan.apiservice.aidl.nfcreader;

import com.bellevan.apiservice.aidl.nfcreader.OnNfcReaderListener;

/**
 * The contactless reader. Commands with an answer fill the caller's buffer and its length in
 * outLen[0]; ISO14443_Polling takes the buffer's capacity in infoLen[0].
 */
interface INfcReader {
    void openCard(int timeout, OnNfcReaderListener listener);
    void openFelica(int timeout, int slots, int systemCode, OnNfcReaderListener listener);
    int ISO14443_Polling(int timeoutMs, out byte[] info, inout int[] infoLen);
    int close();
    int felicaSendApduCustomer(int timeout, in byte[] sendData, int sendLen, out byte[] resp, out int[] respLen);
    int select();
    void cancel();
    int sendApduCustomer(in byte[] sendData, int sendLen, out byte[] resp, out int[] respLen);
    int mifareCard(int cmd, in byte[] inData, int inLen, out byte[] outData, out int[] outLen);
    int powerOn();
    int desfireAuthenticate(int keyNo, in byte[] key, int keyLen, int mode);
    int desfireTransmit(in byte[] cmd, int cmdLen, out byte[] rec, out int[] recLen, int commMode, int cmdType);
    int nfcType1TagCard(byte cmd, in byte[] inData, int inLen, out byte[] outData, out int[] outLen);
    int mifarePlusOp(byte cmd, in byte[] inData, int inLen, out byte[] outData, out int[] outLen);
}
