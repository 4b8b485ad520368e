/*
 * Brings the three track byte arrays of a swipe back from the service in a parcel, and callers
 * read them only through the getters. The tracks are written as length-prefixed byte arrays in the
 * order 1, 2, 3 and read back in that order; an array sent as null comes back as null.
 */
package com.bellevan.apiservice.aidl.magreader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The three tracks of a swiped card as the service reads them (null for a track it did not read).
 */
public class TrackData implements Parcelable {

    private byte[] mTrack1Data;
    private byte[] mTrack2Data;
    private byte[] mTrack3Data;

    /**
     * This is the only constructor, so instances come from CREATOR when a parcel is unpacked.
     */
    protected TrackData(Parcel source) {
        mTrack1Data = source.createByteArray();
        mTrack2Data = source.createByteArray();
        mTrack3Data = source.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(mTrack1Data);
        dest.writeByteArray(mTrack2Data);
        dest.writeByteArray(mTrack3Data);
    }

    public static final Creator<TrackData> CREATOR = new Creator<TrackData>() {
        @Override
        public final TrackData createFromParcel(Parcel source) {
            return new TrackData(source);
        }

        @Override
        public final TrackData[] newArray(int size) {
            return new TrackData[size];
        }
    };

    public byte[] getmTrack1Data() {
        return mTrack1Data;
    }

    public byte[] getmTrack2Data() {
        return mTrack2Data;
    }

    public byte[] getmTrack3Data() {
        return mTrack3Data;
    }
}
