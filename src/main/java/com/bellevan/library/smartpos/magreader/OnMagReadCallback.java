package com.bellevan.library.smartpos.magreader;

public interface OnMagReadCallback {
    void onTrackData(TrackDataInfo trackDataInfo);

    void onError(int error);
}
