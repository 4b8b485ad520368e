package com.bellevan.library.smartpos.magreader;

/**
 * The raw tracks MagReader.readMagCard reads, as the service sent them.
 */
public class TrackDataInfo {
    private byte[] mTrack1Data;
    private byte[] mTrack2Data;
    private byte[] mTrack3Data;

    public byte[] getmTrack1Data() {
        return mTrack1Data;
    }

    public void setmTrack1Data(byte[] mTrack1Data) {
        this.mTrack1Data = mTrack1Data;
    }

    public byte[] getmTrack2Data() {
        return mTrack2Data;
    }

    public void setmTrack2Data(byte[] mTrack2Data) {
        this.mTrack2Data = mTrack2Data;
    }

    public byte[] getmTrack3Data() {
        return mTrack3Data;
    }

    public void setmTrack3Data(byte[] mTrack3Data) {
        this.mTrack3Data = mTrack3Data;
    }
}
