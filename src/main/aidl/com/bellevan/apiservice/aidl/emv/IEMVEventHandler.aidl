package com.bellevan.apiservice.aidl.emv;

import com.bellevan.apiservice.aidl.emv.CandidateAID;
import com.bellevan.apiservice.aidl.emv.CVMMethod;

/**
 * The kernel's event callback. Its Java code is the existing IEMVEventHandler.java: this file
 * only lets IEMV name the type and is not compiled itself.
 */
interface IEMVEventHandler {
    void onAppSelect(boolean reselect, in List<CandidateAID> aids);
    void onCardHolderVerify(in CVMMethod cvm);
    void onUpdateParameters(in byte[] paramType);
    void onOnlineProcess(String tlv);
    void onEndProcess(int code, String tlv);
    void onObtainData(int count, in byte[] inData, in byte[] dataInformation);
    void onSendOut(int result, in byte[] response);
    void onWaitCard(int mode);
    void onProcessInteractionPoint(int stateInfo);
}
