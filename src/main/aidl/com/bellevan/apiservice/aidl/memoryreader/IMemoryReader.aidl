package com.bellevan.apiservice.aidl.memoryreader;

interface IMemoryReader {
    int memCard(in byte[] sendData, int sendLen, out byte[] recvData, out int[] recvLen);
}
