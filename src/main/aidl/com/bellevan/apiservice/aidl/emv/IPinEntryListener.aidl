package com.bellevan.apiservice.aidl.emv;

interface IPinEntryListener {
    void onConfirm(in byte[] data);
    void onCancel();
    void onError(int error);
    void onKeyDown(int keyCode, int key);
}
