package com.bellevan.library.smartpos.printer;

public interface OnPrinterCallback {
    void onSuccess();

    void onError(int error);
}
