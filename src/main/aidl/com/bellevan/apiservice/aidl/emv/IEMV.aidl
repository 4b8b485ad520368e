package com.bellevan.apiservice.aidl.emv;

import com.bellevan.apiservice.aidl.emv.CAPublicKey;
import com.bellevan.apiservice.aidl.emv.ICS;
import com.bellevan.apiservice.aidl.emv.IEMVEventHandler;
import com.bellevan.apiservice.aidl.emv.IPinEntryListener;
import com.bellevan.apiservice.aidl.emv.ISearchCardListener;
import com.bellevan.apiservice.aidl.emv.PinpadRegion;

/**
 * The EMV kernel: transactions, their TLV data, kernel tables, PIN entry and card search. Tags
 * and TLV lists are hex text; the manage* and list calls take op 0 add, 2 clear.
 */
interface IEMV {
    void startEMV(in Bundle param, IEMVEventHandler handler);
    void stopEMV();
    int respondEvent(String tlvList);
    int setTLV(String tag, String value);
    String getTlvList(String tags);
    int setICS(in ICS ics);
    int setDefaultAppParameters(in byte[] params);
    int manageEmvAppParameters(int operation, in byte[] params);
    int manageEmvclAppParameters(int operation, in byte[] params);
    int manageDRL(int operation, in byte[] params);
    int managePRmacq(int operation, in byte[] params);
    int manageCAPubKey(int operation, in CAPublicKey key);
    String initPinEntry();
    void inputOnlinePin(int keyInfo, in Bundle param, in PinpadRegion region, IPinEntryListener listener);
    void verifyOfflinePin(int pinType, in Bundle param, in PinpadRegion region, IPinEntryListener listener);
    void searchCard(in Bundle param, ISearchCardListener listener);
    int switchDebug(int flag);
    int setCRL(int operation, in byte[] crl);
    int setExceptionList(int operation, in byte[] exceptionList);
    String getCardData(String tag);
    int startTransaction(in Bundle param, IEMVEventHandler handler);
    int continueTransaction(in Bundle param, IEMVEventHandler handler);
    int endTransaction();
}
