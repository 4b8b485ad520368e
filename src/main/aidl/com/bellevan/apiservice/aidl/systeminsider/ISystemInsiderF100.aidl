package com.bellevan.apiservice.aidl.systeminsider;

interface ISystemInsiderF100 {
    int switchDebug(int flag);
}
