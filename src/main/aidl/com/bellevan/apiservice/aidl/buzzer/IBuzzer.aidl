package com.bellevan.apiservice.aidl.buzzer;

interface IBuzzer {
    int enableBuzzer(int enable);
    int setBuzzerFrequency(int frequency);
    int beep(int count, int onMs, int offMs, int reserved);
}
