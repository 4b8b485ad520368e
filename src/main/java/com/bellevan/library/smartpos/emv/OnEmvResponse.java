package com.bellevan.library.smartpos.emv;

import java.util.List;

/**
 * The kernel's events during Emv.startEMV, passed on to the app.
 */
public interface OnEmvResponse {
    void onAppSelect(boolean reselect, List<CandidateAIDInfo> list);

    /** cvm 1 offline plain PIN, 2 online PIN, 4 offline enciphered PIN. */
    void onPinEntry(int cvm);

    /** Asked for when the kernel updates the amounts; must not return null. */
    Amount onUpdateTransAmount();

    /**
     * Only this interface has an online step. OnTransactionResponse lacks this event, and its
     * onEndProcess carries no TLV data.
     */
    void onOnlineProcess(String tlvList);

    void onEndProcess(int result, String tlvList);

    void onObtainData(int identify, byte[] data, byte[] showData);

    void onDisplayPanInfo(String pan);

    void onSearchCard();

    void onSearchCardAgain();

    void onProcessInteractionPoint(int pointType);
}
