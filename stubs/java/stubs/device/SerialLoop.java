// Stands in for the POS device's serial port (binder ISerialPort) with its lines looped back: once
// open, what is written is there to read; a closed port answers -1000, a read with nothing waiting -1.
package stubs.device;

import java.io.ByteArrayOutputStream;

import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.serialport.ISerialPort;

public final class SerialLoop extends ISerialPort.Stub {
    private static final int PORT_ERROR = -1000, NOTHING = -1;
    public volatile int baudRate;
    private boolean open;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    @Override
    public int init(int baudRate, int parity, int dataBits) {
        this.baudRate = baudRate;
        return 0;
    }

    @Override
    public synchronized int open() {
        open = true;
        return 0;
    }

    @Override
    public int openEx(String name, int baudRate, int parity, int dataBits) {
        init(baudRate, parity, dataBits);
        return open();
    }

    @Override
    public synchronized int close() {
        open = false;
        line.reset();
        return 0;
    }

    @Override
    public synchronized int write(byte[] data, int len) {
        if (!open) {
            return PORT_ERROR;
        }
        line.write(data, 0, len);
        return len;
    }

    @Override
    public synchronized int read(BytesValue data, int timeout) {
        if (!open) {
            return PORT_ERROR;
        }
        // An empty line answers at once, where a real port would wait out the timeout.
        if (line.size() == 0) {
            return NOTHING;
        }
        data.setData(line.toByteArray());
        line.reset();
        return data.getData().length;
    }
}
