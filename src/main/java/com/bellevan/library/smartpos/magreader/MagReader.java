package com.bellevan.library.smartpos.magreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.magreader.IMagReader;
import com.bellevan.apiservice.aidl.magreader.OnMagReaderListener;
import com.bellevan.apiservice.aidl.magreader.TrackData;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * Singleton wrapper for the magnetic stripe reader service. It uses the same device-model-1 and
 * null-service rules as the other readers.
 */
public class MagReader {
    Context context;
    private static MagReader instance = null;

    private MagReader(Context mCtx) {
        this.context = mCtx;
    }

    public static MagReader getInstance(Context context) {
        synchronized (MagReader.class) {
            if (!ServiceManager.checkServiceManager(context)) return null;
            if (instance == null)
                instance = new MagReader(context);
            return instance;
        }
    }

    /**
     * Read the magnetic card. When the card is swiped successfully, the track data of the magstripe card is returned through the callback function.
     * @param timeout    timeout, unit: second, must not be negative
     * @param flag       means of exiting of magnetic card reading
     * @param onMagReadCallback  callback interface for detecting magnetic card reader
     */
    public void readMagCard(final int timeout, int flag, final OnMagReadCallback onMagReadCallback) {
        // Without a callback there is no way to report errors, so the request is dropped.
        if ( onMagReadCallback==null ) return;
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ){
            onMagReadCallback.onError(ErrCode.ERR_NOT_SUPPORTED);
            return;
        }
        if ( timeout < 0 ) {
            onMagReadCallback.onError(ErrCode.ERR_INVALID_PARAMETER);
            return;
        }
        IMagReader magReader;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            // A null service manager and a null reader binder are both reported.
            if (serviceManager == null) {
                onMagReadCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);  //ERROR_SERVICE_MANAGER_IS_NULL
                return;
            }
            magReader = IMagReader.Stub.asInterface(serviceManager.getMagReader());
            if (magReader == null) {
                onMagReadCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);  //ERROR_SERVICE_MANAGER_IS_NULL
                return;
            }
            magReader.readMagCard(timeout, flag, new OnMagReaderListener.Stub() {
                @Override
                public void onTrackData(TrackData trackData) throws RemoteException {
                    // The track data is copied into the library's own TrackDataInfo, so callers
                    // never receive the service's parcelable type.
                    TrackDataInfo dataInfo = new TrackDataInfo();
                    dataInfo.setmTrack1Data(trackData.getmTrack1Data());
                    dataInfo.setmTrack2Data(trackData.getmTrack2Data());
                    dataInfo.setmTrack3Data(trackData.getmTrack3Data());
                    onMagReadCallback.onTrackData(dataInfo);
                }

                @Override
                public void onError(int error) throws RemoteException {
                    // Service error 88 is passed to the caller as 65. All other codes are passed
                    // through unchanged.
                    if( error == 88 ) error = 65;
                    onMagReadCallback.onError(error);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            onMagReadCallback.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
    }

    /**
     * Detect whether magnetic card reader exist
     * @return {@link com.bellevan.library.smartpos.errcode.ErrCode#OK} when the check result of magnetic card reader is normal. Please see {@link com.bellevan.library.smartpos.errcode.ErrCode} class for other return values.
     * @attention No logs will be recorded while this function be called
     */
    public int checkMagCardreader(){
        // This checks only that the reader binder can be obtained. It makes no call to the
        // hardware, so success means the service is present.
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return(ErrCode.ERR_NOT_SUPPORTED);
        IMagReader magReader;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;//ERROR_SERVICE_MANAGER_IS_NULL
            magReader = IMagReader.Stub.asInterface(serviceManager.getMagReader());
            if (magReader == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED; //ERROR_SERVICE_MANAGER_IS_NULL
        } catch (RemoteException e) {
            e.printStackTrace();
            return ErrCode.ERR_SDK_REMOTE_EXCEPTION;//ERROR_SERVICE_MANAGER_REMOTE_EXCEPTION
        }
        return 0;
    }

    /**
     * Cancel magnetic card reading
     */
    public void cancel() {
        if ( ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100 ) return;
        try {
            IServiceManager serviceManager = ServiceManager.getServiceManager(context);
            if (serviceManager == null) return;
            IMagReader magReader = IMagReader.Stub.asInterface(serviceManager.getMagReader());
            if (magReader == null) return;
            magReader.cancel();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
