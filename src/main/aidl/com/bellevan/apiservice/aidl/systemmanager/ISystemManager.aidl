package com.bellevan.apiservice.aidl.systemmanager;

interface ISystemManager {
    int setPowerKeyDisabled(int time);
}
