package com.bellevan.apiservice.aidl.rtc;

/**
 * The real-time clock, as 7 BCD bytes YYYYMMDDhhmmss.
 */
interface IRTC {
    int getRTCDateTime(out byte[] dateTime);
    int setRTCDateTime(in byte[] dateTime);
}
