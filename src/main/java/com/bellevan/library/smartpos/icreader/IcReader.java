package com.bellevan.library.smartpos.icreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntValue;
import com.bellevan.apiservice.aidl.icreader.IIcReader;
import com.bellevan.apiservice.aidl.icreader.OnIcReaderListener;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntTypeValue;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * Singleton facade over the remote IC reader service. Every call looks the service up again, so a
 * restarted service is picked up without recreating this object.
 */
public class IcReader {
    Context context;
    private static IcReader instance = null;

    private IcReader(Context mCtx) {
        this.context = mCtx;
    }

    /**
     * Returns null while the service manager is unavailable. Once created, the instance keeps the
     * first Context it was given, and later contexts are ignored.
     */
    public static IcReader getInstance(Context context) {
        synchronized (IcReader.class) {
            if (!ServiceManager.checkServiceManager(context)) return null;
            if (instance == null)
                instance = new IcReader(context);
            return instance;
        }
    }


    /**
     * Open IC card reader. It is asynchronous. The response will be handled in the callback
     *
     * @param timeout          timeout in seconds, must not be negative
     * @param onICReaderCallback Callback for open IC card reader, Please see {@link OnIcReaderCallback}
     */
    public void openCard(final int timeout, final OnIcReaderCallback onICReaderCallback) {
        // With no callback there is nowhere to report errors, so the request is dropped silently.
        if ( onICReaderCallback==null) return;
        // Device model 1 has no IC reader, so every method reports 21 (or does nothing) before
        // touching the service.
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ){
            onICReaderCallback.onError(ErrCode.ERR_NOT_SUPPORTED);
            return;
        }
        if (onICReaderCallback == null) return;
        try {
            // A negative timeout is rejected with 1, the same code other methods use for bad
            // arguments.
            if ( timeout < 0 ) {
                onICReaderCallback.onError(ErrCode.ERR_INVALID_PARAMETER);
                return;
            }

            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) {
                onICReaderCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED); //ERROR_SERVICE_MANAGER_IS_NULL
                return;
            }
            // Both the manager and the reader binder can be missing, and both cases report the
            // same service-manager-null code.
            IIcReader icReader = IIcReader.Stub.asInterface(serviceManager.getIcReader());
            if (icReader == null) {
                onICReaderCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED); //ERROR_SERVICE_MANAGER_IS_NULL
                return;
            }
            // Results arrive on the binder thread, not the caller's thread. The listener only
            // forwards to the user callback unchanged.
            icReader.openCard(timeout, new OnIcReaderListener.Stub() {
                @Override
                public void onCardATR(byte[] bytes) throws RemoteException {
                    onICReaderCallback.onCardATR(bytes);
                }

                @Override
                public void onError(int error) throws RemoteException {
                    onICReaderCallback.onError(error);
                }
            });

        } catch (RemoteException e) {
            e.printStackTrace();
            // A binder failure during setup is reported through the callback, so callers see every
            // failure in onError rather than as an exception.
            onICReaderCallback.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
    }


    /**
     * Close IC card reader.
     *
     * @return {@link com.bellevan.library.smartpos.errcode.ErrCode#OK} when close IC card reader successfully. Please see {@link com.bellevan.library.smartpos.errcode.ErrCode} class for other return values.
     */
    public int close() {
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            IIcReader icReader = IIcReader.Stub.asInterface(serviceManager.getIcReader());
            if (icReader == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            return icReader.close();
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
    }


    /**
     * Reset IC card
     *
     * @param atrBytesValue Reset information(ATR), Please see {@link BytesTypeValue}
     * @return {@link com.bellevan.library.smartpos.errcode.ErrCode#OK} when reset IC card successfully. Please see {@link com.bellevan.library.smartpos.errcode.ErrCode} class for other return values.
     */
    public int reset(BytesTypeValue atrBytesValue) {
        // Reset is synchronous, and the service writes into a scratch BytesValue first.
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        if (atrBytesValue == null) return ErrCode.ERR_INVALID_PARAMETER;
        BytesValue bytesValue = new BytesValue();
        int ret;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            IIcReader icReader = IIcReader.Stub.asInterface(serviceManager.getIcReader());
            if (icReader == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL

            ret = icReader.reset(bytesValue);
            // The caller's ATR holder is updated only on success (0). On any failure it keeps its
            // previous contents.
            if (ret == 0) {
                atrBytesValue.setData(bytesValue.getData());

            }
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
        return ret;
    }


    /**
     * Detect state of IC card. It is synchronous.
     *
     * @param statusValue Status value, Please see {@link IntTypeValue}
     * @return {@link com.bellevan.library.smartpos.errcode.ErrCode#OK} when get card status success. Please see {@link com.bellevan.library.smartpos.errcode.ErrCode} class for other return values.
     */
    public int getCardStatus(IntTypeValue statusValue) {
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        if (statusValue == null) return ErrCode.ERR_INVALID_PARAMETER;
        IntValue intValue = new IntValue();
        int ret;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            IIcReader icReader = IIcReader.Stub.asInterface(serviceManager.getIcReader());
            if (icReader == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            // Status is copied into the caller's holder only when the service returns 0.
            ret = icReader.getCardStatus(intValue);
            if (ret == 0) {
                statusValue.setData(intValue.getData());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
        return ret;
    }


    /**
     * Cancel the current operation.
     */
    public void cancel() {
        // Cancel has no result, so every failure, including a missing service or a binder error,
        // is silently ignored.
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return;
            IIcReader icReader = IIcReader.Stub.asInterface(serviceManager.getIcReader());
            if (icReader == null) return;
            icReader.cancel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Send APDU instructions to IC card.
     *
     * @param sendData     The command, Please refer to APDU introduction
     * @param dataLen      Length of the command
     * @param response     Status SW1SW2 or response data
     * @param responselen  Length of the response data and status SW1SW2
     * @return {@link com.bellevan.library.smartpos.errcode.ErrCode#OK} when send IC card APDU successfully. Please see {@link com.bellevan.library.smartpos.errcode.ErrCode} class for other return values.
     */
    public int sendApduCustomer(byte[] sendData, int dataLen, byte[] response, int[] responselen) {
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        // Only the output buffers are checked here. sendData and dataLen go to the service
        // unchecked, and the service fills response and responselen[0] in place.
        if (response == null || responselen == null) return ErrCode.ERR_INVALID_PARAMETER;
        int ret;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            IIcReader icReader = IIcReader.Stub.asInterface(serviceManager.getIcReader());
            if (icReader == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            ret = icReader.sendApduCustomer(sendData, dataLen, response, responselen);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
        return ret;
    }


    /**
     * Detect whether IC reader exist
     *
     * @return {@link com.bellevan.library.smartpos.errcode.ErrCode#OK} when check IC reader successfully. Please see {@link com.bellevan.library.smartpos.errcode.ErrCode} class for other return values.
     * @attention No logs will be recorded while this function be called
     */
    public int checkICReader() {
        // Reader presence is inferred from a getCardStatus call. The status value itself is
        // discarded and only the return code matters.
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        int ret;
        IntValue intValue = new IntValue();
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            IIcReader icReader = IIcReader.Stub.asInterface(serviceManager.getIcReader());
            if (icReader == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL

            ret = icReader.getCardStatus(intValue);
        } catch (RemoteException e) {
            e.printStackTrace();
            ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
        return ret;
    }

}
