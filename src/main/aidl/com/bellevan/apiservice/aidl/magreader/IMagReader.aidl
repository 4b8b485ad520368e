package com.bellevan.apiservice.aidl.magreader;

import com.bellevan.apiservice.aidl.magreader.OnMagReaderListener;

interface IMagReader {
    void readMagCard(int timeout, int flag, OnMagReaderListener listener);
    void cancel();
}
