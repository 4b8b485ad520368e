/*
 * Gives apps access to the terminal's serial port by forwarding each call to a remote ISerialPort
 * reached through ServiceManager. One instance is kept in a static field, created only after
 * getInstance's service check passes, and its stored context is reused by every later call. Each
 * operation fetches the service manager and serial port proxy afresh, calls the remote method, and
 * turns a bad status, a missing proxy or a RemoteException into an IllegalArgumentException. The
 * expected order is an open overload, then reads and writes, then close. On the F100 model, open
 * and close throw, while the ByteBuffer read and write return ErrCode.ERR_NOT_SUPPORTED.
 */
package com.bellevan.library.smartpos.serialport;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.serialport.ISerialPort;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

import java.nio.ByteBuffer;

/**
 * 串口类，用于对串口的操作，F100 上不能使用
 */
public class SerialPort {
    private static final String TAG = "SerialPort";
    /**
     * Shared by all callers; the context given on the first successful getInstance is kept, and
     * contexts passed later are ignored.
     */
    private static SerialPort instance = null;
    /**
     * Passed to ServiceManager.getServiceManager on every operation to look up the remote service.
     */
    private Context context;

    private SerialPort(Context context) {
        this.context = context;
    }

    /**
     * 获取串口类实例
     *
     * @param context 上下文
     * @return 服务未连接时返回 null
     */
    public static SerialPort getInstance(Context context) {
        // Locking on the class makes concurrent first calls create a single instance.
        synchronized (SerialPort.class) {
            // The check runs on every call, even when the instance already exists, so this returns
            // null whenever the service is not yet connected, and the check may itself start a
            // bind.
            if (!ServiceManager.checkServiceManager(context)) {
                return null;
            }
            if (instance == null) {
                instance = new SerialPort(context);
            }
            return instance;
        }
    }

    /**
     * 打开串口
     *
     * @param baudRate 波特率
     * @throws Exception
     */
    public void open(int baudRate) throws Exception {

        // The model check comes before any service access, so on F100 no bind or remote call is
        // attempted.
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            throw new IllegalArgumentException("error=" + ErrCode.ERR_NOT_SUPPORTED);
        }
        try {
            IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                throw new IllegalArgumentException("Service not connected");
            }
            // getSerialPort hands back a raw binder, which asInterface wraps into the serial port
            // proxy.
            ISerialPort serialPort = ISerialPort.Stub.asInterface(iServiceManager.getSerialPort());
            if (serialPort == null) {
                throw new IllegalArgumentException("Service not connected");
            }
            int result;
            // init must return 0 before open is attempted; the fixed values 78 and 8 are passed
            // unchanged on every call. Status codes are reported in hex, so a result of 26 gives
            // "init error 1a".
            result = serialPort.init(baudRate, 78, 8);
            if (result != 0) {
                throw new IllegalArgumentException(String.format("init error %x", result));
            }

            result = serialPort.open();
            if (result != 0) {
                throw new IllegalArgumentException(String.format("open error %x", result));
            }
        } catch (RemoteException e) {
            // The remote failure's message becomes the message of the thrown
            // IllegalArgumentException.
            throw new IllegalArgumentException(e.getMessage());
        }


    }

    /**
     * 打开串口
     *
     * @param comPort  0 或 1，为 1 时波特率传 -1
     * @param baudRate 波特率
     * @throws Exception
     */
    public void open(int comPort, int baudRate) throws Exception {
        // Only ports 0 and 1 are accepted; for example, open(2, 9600) throws.
        if (comPort != 0 && comPort != 1) {
            throw new IllegalArgumentException("port error ");
        }
        // comPort itself is never passed on; port 1 is selected only through the -1 baud rate, so
        // open(1, 115200) becomes open(-1) and open(0, 9600) becomes open(9600).
        if (comPort == 1) {
            baudRate = -1;
        }
        open(baudRate);
    }

    /**
     * 按串口号打开串口
     *
     * @param name     字符串变量为串口号
     * @param baudRate 波特率
     * @throws Exception
     */
    public void open(String name, int baudRate) throws Exception {

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            throw new IllegalArgumentException("error=" + ErrCode.ERR_NOT_SUPPORTED);
        }

        try {
            IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                throw new IllegalArgumentException("Service not connected");
            }

            ISerialPort serialPort = ISerialPort.Stub.asInterface(iServiceManager.getSerialPort());
            if (serialPort == null) {
                throw new IllegalArgumentException("Service not connected");
            }

            int result;
            // openEx opens the named port in a single call with no separate init step, using the
            // same fixed 78 and 8.
            result = serialPort.openEx(name, baudRate, 78, 8);
            if (result != 0) {
                throw new IllegalArgumentException(String.format("openEx error %x", result));
            }
        } catch (RemoteException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * 关闭串口
     *
     * @throws Exception
     */
    public void close() throws Exception {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            throw new IllegalArgumentException("error=" + ErrCode.ERR_NOT_SUPPORTED);
        }
        try {
            IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                throw new IllegalArgumentException("Service not connected");
            }
            ISerialPort serialPort = ISerialPort.Stub.asInterface(iServiceManager.getSerialPort());
            if (serialPort == null) {
                throw new IllegalArgumentException("Service not connected");
            }

            int result = serialPort.close();
            if (result != 0) {
                throw new IllegalArgumentException(String.format("error %x", result));
            }
        } catch (Exception e) {
            // Because Exception is caught here, the IllegalArgumentExceptions thrown above are
            // rewrapped with the same message; the F100 check sits outside the try and throws
            // directly.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * 串口读取数据
     *
     * @param buffer  读取数据存放缓冲区
     * @param timeout 超时时间
     * @return 返回读取的长度
     * @throws Exception
     */
    public int read(ByteBuffer buffer, int timeout) throws Exception {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            // On F100 an error code is returned instead of being thrown, so callers must compare
            // the result with ErrCode.ERR_NOT_SUPPORTED before treating it as a length.
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        try {
            IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                throw new IllegalArgumentException("Service not connected");
            }
            ISerialPort serialPort = ISerialPort.Stub.asInterface(iServiceManager.getSerialPort());
            if (serialPort == null) {
                throw new IllegalArgumentException("Service not connected");
            }

            // Empty holder that the remote read fills with the received bytes.
            BytesValue bytesValue = new BytesValue();
            int result = serialPort.read(bytesValue, timeout);

            // -1000 is the only negative status that throws; any other negative status returns 0,
            // the same as reading nothing.
            if (result < 0) {
                if (result == -1000) {
                    throw new IllegalArgumentException("SerialPort is error");
                } else {
                    return 0;
                }
            } else {
                if (buffer.isDirect() || buffer.hasArray()) {
                    // put writes at the buffer's current position and advances it; if fewer bytes
                    // remain than were received, BufferOverflowException is thrown and rewrapped
                    // by the catch below.
                    buffer.put(bytesValue.getData());
                } else {
                    throw new IllegalArgumentException("buffer is not direct and has no array");
                }
            }
            // The length of the received data is returned, not the service's status value.
            return bytesValue.getData().length;
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * 串口读取数据
     *
     * @param buffer  读取数据存放缓冲区
     * @param timeout 超时时间
     * @return 返回读取的长度
     * @throws Exception
     */
    public int read(byte[] buffer, int timeout) throws Exception {
        // This overload makes no F100 model check and goes straight to the service.
        try {
            IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                throw new IllegalArgumentException("Service not connected");
            }
            ISerialPort serialPort = ISerialPort.Stub.asInterface(iServiceManager.getSerialPort());
            if (serialPort == null) {
                throw new IllegalArgumentException("Service not connected");
            }

            BytesValue bytesValue = new BytesValue();
            int result = serialPort.read(bytesValue, timeout);

            if (result < 0) {
                if (result == -1000) {
                    throw new IllegalArgumentException("SerialPort is error");
                } else {
                    return 0;
                }
            } else {
                // Data is copied to the start of the array, overwriting what was there; 10
                // received bytes into a byte[8] raise IndexOutOfBoundsException, which the catch
                // turns into IllegalArgumentException.
                System.arraycopy(bytesValue.getData(), 0, buffer, 0, bytesValue.getData().length);
            }
            return bytesValue.getData().length;
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * 串口写数据
     *
     * @param buffer 写入的数据缓冲区
     * @param len    写入的数据长度
     * @return 返回写入的数据长度
     * @throws Exception
     */
    public int write(ByteBuffer buffer, int len) throws Exception {
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            // As in the ByteBuffer read, F100 yields an error code rather than an exception.
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        try {
            IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                throw new IllegalArgumentException("Service not connected");
            }
            ISerialPort serialPort = ISerialPort.Stub.asInterface(iServiceManager.getSerialPort());
            if (serialPort == null) {
                throw new IllegalArgumentException("Service not connected");
            }

            byte[] buf = null;
            if (!buffer.isDirect() && !buffer.hasArray()) {
                throw new IllegalArgumentException("buffer is not direct and has no array");
            } else {
                // Takes len bytes from the buffer's position and advances it by len; with fewer
                // than len remaining, BufferUnderflowException escapes unchanged because only
                // RemoteException is caught, and a negative len fails at the array allocation.
                buf = new byte[len];
                buffer.get(buf);
            }
            // buf has exactly len bytes, so the length passed always matches the array.
            int result = serialPort.write(buf, len);
            if (result < 0) {
                if (result == -1000) {
                    throw new IllegalArgumentException("SerialPort is error");
                } else {
                    throw new IllegalArgumentException("write error");
                }
            } else {
                // The count reported by the service is returned as is.
                return result;
            }

        } catch (RemoteException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * 串口写数据
     *
     * @param buffer 写入的数据缓冲区
     * @param len    写入的数据长度
     * @return 返回写入的数据长度
     * @throws Exception
     */
    public int write(byte[] buffer, int len)
            throws Exception {
        // No F100 check is made here; the array and length go to the service unchanged, and only
        // RemoteException is converted.
        try {
            IServiceManager iServiceManager = ServiceManager.getServiceManager(context);
            if (iServiceManager == null) {
                throw new IllegalArgumentException("Service not connected");
            }
            ISerialPort serialPort = ISerialPort.Stub.asInterface(iServiceManager.getSerialPort());
            if (serialPort == null) {
                throw new IllegalArgumentException("Service not connected");
            }

            int result = serialPort.write(buffer, len);
            if (result < 0) {
                if (result == -1000) {
                    throw new IllegalArgumentException("SerialPort is error");
                } else {
                    throw new IllegalArgumentException("write error");
                }
            } else {
                return result;
            }

        } catch (RemoteException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
