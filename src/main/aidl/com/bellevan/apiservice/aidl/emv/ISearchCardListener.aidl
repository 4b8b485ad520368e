package com.bellevan.apiservice.aidl.emv;

/**
 * Card search result: inserted, tapped, or swiped with the tracks in the Bundle (TRACK1..TRACK3).
 */
interface ISearchCardListener {
    void onCardInsert();
    void onCardTapped();
    void onCardSwiped(in Bundle tracks);
    void onError(int error);
}
