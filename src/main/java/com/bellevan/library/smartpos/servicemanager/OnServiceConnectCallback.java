package com.bellevan.library.smartpos.servicemanager;

public interface OnServiceConnectCallback {
    void onSuccess();

    void onFail(int error);
}
