package com.bellevan.apiservice.aidl.led;

/**
 * The LEDs, one bit each: red 1, yellow 2, green 4, blue 8 (a 0 bit turns the LED off).
 */
interface ILED {
    int ledControl(int mask);
}
