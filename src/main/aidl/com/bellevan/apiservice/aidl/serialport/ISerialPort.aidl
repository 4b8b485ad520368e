package com.bellevan.apiservice.aidl.serialport;

import com.bellevan.apiservice.aidl.data.BytesValue;

/**
 * The serial port: parity as a character code ('N' is 78).
 */
interface ISerialPort {
    int init(int baudRate, int parity, int dataBits);
    int open();
    int openEx(String name, int baudRate, int parity, int dataBits);
    int close();
    int read(out BytesValue data, int timeout);
    int write(in byte[] data, int len);
}
