package com.bellevan.apiservice.aidl.magreader;

import com.bellevan.apiservice.aidl.magreader.TrackData;

interface OnMagReaderListener {
    void onTrackData(in TrackData trackData);
    void onError(int error);
}
