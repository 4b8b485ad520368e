/*
 * Has the same events as OnEmvResponse minus online processing and PAN display, and onEndProcess
 * here passes only the result, with no TLV list.
 */
package com.bellevan.library.smartpos.emv;

import java.util.List;

/**
 * The kernel's events for Emv's startTransaction/continueTransaction.
 */
public interface OnTransactionResponse {
    void onAppSelect(boolean reselect, List<CandidateAIDInfo> list);

    void onPinEntry(int cvm);

    Amount onUpdateTransAmount();

    void onEndProcess(int result);

    void onObtainData(int identify, byte[] data, byte[] showData);

    void onSearchCard();

    void onSearchCardAgain();

    void onProcessInteractionPoint(int pointType);
}
