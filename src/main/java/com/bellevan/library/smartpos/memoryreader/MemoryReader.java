package com.bellevan.library.smartpos.memoryreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.memoryreader.IMemoryReader;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * Singleton wrapper for the memory card reader. open and close are framed as commands through the
 * same memCard channel that sendApdu uses.
 */
public class MemoryReader {
    Context context;
    private static MemoryReader instance = null;

    private MemoryReader(Context mCtx) {
        this.context = mCtx;
    }

    public static MemoryReader getInstance(Context context) {
        synchronized (MemoryReader.class) {
            if (!ServiceManager.checkServiceManager(context)) return null;
            if (instance == null)
                instance = new MemoryReader(context);
            return instance;
        }
    }

    /**
     * Open memory card
     *
     * @param cardType       Type of the memory card
     * @param atrBytesValue  Reset information(ATR), 4 byte array returned by the card after powering on successfully
     * @return  {@link com.bellevan.library.smartpos.errcode.ErrCode#OK} when the memory card is opened successfully. Please see {@link com.bellevan.library.smartpos.errcode.ErrCode} class for other return values.
     * @attention This interface is blocking, you need to call it on no UI thread
     */
    public int openCard(int cardType, BytesTypeValue atrBytesValue) {
        // Blocking call. Model 1 and a null ATR holder are rejected before any service lookup.
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        if (atrBytesValue == null) return ErrCode.ERR_INVALID_PARAMETER;
        int ret;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            IMemoryReader memoryReader = IMemoryReader.Stub.asInterface(serviceManager.getMemoryCardReader());
            if (memoryReader == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL

            byte[] sendbuffer = new byte[1024];
            byte[] recvbuffer = new byte[1024];
            int[] recvlen = new int[1];

            // Command header FF A4 00 00 with one data byte, the card type. The length of 6 passed
            // below covers exactly these bytes.
            sendbuffer[0] = (byte) 0xFF;
            sendbuffer[1] = (byte) 0xA4;
            sendbuffer[2] = (byte) 0x00;
            sendbuffer[3] = (byte) 0x00;
            sendbuffer[4] = (byte) 1;
            sendbuffer[5] = (byte) cardType;
            ret = memoryReader.memCard(sendbuffer, 6, recvbuffer, recvlen);
            // On failure the ATR holder is left untouched.
            if (ret != 0) {
                return ret;
            }
            // the ATR follows the first two bytes of the response
            byte[] atr = new byte[4];
            System.arraycopy(recvbuffer, 2, atr, 0, 4);
            atrBytesValue.setData(atr);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret =  ErrCode.ERR_SDK_REMOTE_EXCEPTION;//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
        return ret;
    }

    /**
     * Close memory card
     * @return {@link com.bellevan.library.smartpos.errcode.ErrCode#OK} when the memory card is closed successfully. Please see {@link com.bellevan.library.smartpos.errcode.ErrCode} class for other return values.
     */
    public int close(){
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        int ret;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            IMemoryReader memoryReader = IMemoryReader.Stub.asInterface(serviceManager.getMemoryCardReader());
            if (memoryReader == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            byte[] sendbuffer = new byte[1024];
            byte[] recvbuffer = new byte[1024];
            int[] recvlen = new int[1];

            // Same header as open, but with P2 = 01 and a single 00 data byte. Only the return
            // code matters, and the response is discarded.
            sendbuffer[0] = (byte) 0xFF;
            sendbuffer[1] = (byte) 0xA4;
            sendbuffer[2] = (byte) 0x00;
            sendbuffer[3] =   (byte) 0x01;
            sendbuffer[4] = (byte) 0x01;
            sendbuffer[5] = (byte) 0x00;

            ret = memoryReader.memCard(sendbuffer, 6, recvbuffer, recvlen);
            if (ret != 0) {
                return ret;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            ret =  ErrCode.ERR_SDK_REMOTE_EXCEPTION;//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
        return ret;
    }

    /**
     * Send APDU instructions to memory card.
     * @param sendData     The command
     * @param dataLen      Length of the command
     * @param apduResponse Response data, it depends on the command data
     * @param apduResponseLen Response data length
     * @return {@link com.bellevan.library.smartpos.errcode.ErrCode#OK} when send APDU successfully. Please see {@link com.bellevan.library.smartpos.errcode.ErrCode} class for other return values.
     */
    public int sendApdu(byte[] sendData, int dataLen, byte[] apduResponse, int[] apduResponseLen){
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        // Only the output buffers are checked. sendData and dataLen go to the service as given,
        // and responses are written into apduResponse and apduResponseLen[0] in place.
        if (apduResponse == null || apduResponseLen == null) return ErrCode.ERR_INVALID_PARAMETER;
        int ret;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            IMemoryReader memoryReader = IMemoryReader.Stub.asInterface(serviceManager.getMemoryCardReader());
            if (memoryReader == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            ret =  memoryReader.memCard(sendData, dataLen, apduResponse, apduResponseLen);
            if (ret != 0) {
                return ret;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            ret =  ErrCode.ERR_SDK_REMOTE_EXCEPTION;//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
        return ret;
    }
}
