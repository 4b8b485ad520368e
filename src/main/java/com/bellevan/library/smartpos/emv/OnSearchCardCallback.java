package com.bellevan.library.smartpos.emv;

/**
 * TrackData here is this package's String-track class, not the byte-array parcelable.
 */
public interface OnSearchCardCallback {
    /** cardType 1 inserted, 2 tapped, 8 swiped (with the tracks; null otherwise). */
    void onSuccess(int cardType, TrackData trackData);

    void onError(int error);
}
