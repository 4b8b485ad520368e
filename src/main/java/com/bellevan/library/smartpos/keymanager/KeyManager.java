package com.bellevan.library.smartpos.keymanager;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.crypto.RsaKeyPair;
import com.bellevan.apiservice.aidl.data.BytesValue;
import com.bellevan.apiservice.aidl.data.IntArrayValue;
import com.bellevan.apiservice.aidl.device.IDevice;
import com.bellevan.apiservice.aidl.keymanager.IKeyManager;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntArrayTypeValue;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;
import com.bellevan.library.smartpos.util.BytesUtils;
import com.bellevan.library.smartpos.util.LogUtil;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;

/**
 * Wraps the remote IKeyManager service. Every public method follows the same order. An F100 device
 * returns ERR_NOT_SUPPORTED before any argument is looked at. Arguments are checked next, and the
 * service binder is then fetched again for that single call. ret starts as
 * ERR_SDK_REMOTE_EXCEPTION, so a caught RemoteException returns that code. Output holders are
 * written only when the service returns 0 and otherwise keep what they held. Array arguments are
 * read with .length before the try block, so a null array throws NullPointerException rather than
 * returning an error code.
 */
public class KeyManager {

    Context context;
    private static KeyManager instance = null;
    private KeyManager(Context mCtx){
        this.context = mCtx;
    }

    /**
     * Returns null whenever ServiceManager.checkServiceManager fails, even if an instance already
     * exists. The first Context passed is held in the static instance for as long as the class
     * stays loaded, and later calls with another Context get that same instance. The lock makes
     * the check and the creation one step, so concurrent first calls build only one instance.
     */
    public static KeyManager getInstance(Context mCtx) {
        // This local shadows the static field of the same name. The static field is read and
        // written only inside the lock.
        KeyManager instance = null;

        synchronized (KeyManager.class) {
            if (!ServiceManager.checkServiceManager(mCtx)) {
                return null;
            }
            if (KeyManager.instance == null) {
                KeyManager.instance = new KeyManager(mCtx);
            }
            instance = KeyManager.instance;
        }
        return instance;
    }

    /**
     * Load Symmetry Key
     * @param keyType            data@{@link KeyTypeDefinition}
     * @param keyIndex           Key Index
     * @param alg                data@{@link AlgorithmDefinition}
     * @param protectKeyIndex    Protection Key Type and Index
     * @param keyData            Key Encrypted Data
     * @param keyDataLen         Key Data Length
     * @param kcvBytesTypeValue  KCV data
     * @return  int
     * @deprecated
     */
    @Deprecated
    public int loadSymKey(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] keyData, int keyDataLen, BytesTypeValue kcvBytesTypeValue) {
        // protectKeyIndex goes to the service unchanged. The caller must already have packed the
        // type into bits 8 and up, as the overload taking protectKeyType does.
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(kcvBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(keyData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        // Only zero is rejected. keyDataLen is not compared with keyData.length, and a negative
        // value is passed to the service.
        if(keyDataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            BytesValue kcvVal = new BytesValue();

            IKeyManager mKeyManager = IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            ret = mKeyManager.loadSymKey(keyType,keyIndex,alg,protectKeyIndex,keyData,keyDataLen,kcvVal);
            if(ret == 0){
                kcvBytesTypeValue.setData(kcvVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Load Symmetry Key
     * @param keyType            data@{@link KeyTypeDefinition}
     * @param keyIndex           Key Index
     * @param alg                data@{@link AlgorithmDefinition}
     * @param protectKeyType     Protection Key Type(0~15),data@{@link KeyTypeDefinition}
     * @param protectKeyIndex    Protection Key Index(0~255)
     * @param keyData            Key Encrypted Data
     * @param keyDataLen         Key Data Length
     * @param kcvBytesTypeValue  KCV data
     * @return  int
     */
    public int loadSymKey(int keyType, int keyIndex, int alg, int protectKeyType,int protectKeyIndex, byte[] keyData, int keyDataLen, BytesTypeValue kcvBytesTypeValue) {
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if (kcvBytesTypeValue == null)
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        // The type must fit in 4 bits (0 to 15) and the index in 8 bits (0 to 255), so the two
        // cannot overlap when packed below.
        if ((protectKeyIndex > 0xFF) || (protectKeyIndex < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if ((protectKeyType > 0xF) || (protectKeyType < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if (keyData.length == 0)
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if (keyDataLen == 0)
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        // protection key type goes into the high byte, index into the low byte
        protectKeyIndex = protectKeyIndex + (protectKeyType << 8);
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            BytesValue kcvVal = new BytesValue();

            IKeyManager mKeyManager = IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null)
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            ret = mKeyManager.loadSymKey(keyType, keyIndex, alg, protectKeyIndex, keyData, keyDataLen, kcvVal);
            if (ret == 0) {
                kcvBytesTypeValue.setData(kcvVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Load Symmetry Key
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param alg               data@{@link AlgorithmDefinition}
     * @param protectKeyIndex    Protection Key Type and Index
     * @param keyData        Key Encrypted Data
     * @param keyDataLen    Key Data Length
     * @param kcvBytesValue            KCV Data
     * @return int
     * @deprecated
     */
    @Deprecated
    public int loadSymKey(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] keyData, int keyDataLen, byte[] kcvBytesValue) {
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        BytesValue kcvVal = new BytesValue();

        // Refuses a KCV array shorter than 3 bytes with ERR_OUT_SPACE before the service is
        // called. A null array throws NullPointerException here. On success only the first 3 bytes
        // are written, and any later bytes keep their old values.
        if(kcvBytesValue.length < 3) return ErrCode.ERR_OUT_SPACE;
        if(keyData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(keyDataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager = IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            ret = mKeyManager.loadSymKey(keyType,keyIndex,alg,protectKeyIndex,keyData,keyDataLen,kcvVal);
            if(ret == 0){
                byte[] temp = kcvVal.getData();
                System.arraycopy(temp, 0,kcvBytesValue,0, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Load Symmetry Key
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param alg               data@{@link AlgorithmDefinition}
     * @param protectKeyType  Protection Key Type(0~15),data@{@link KeyTypeDefinition}
     * @param protectKeyIndex    Protection Key Index(0~255)
     * @param keyData        Key Encrypted Data
     * @param keyDataLen    Key Data Length
     * @param kcvBytesValue            KCV Data
     * @return int
     */
    public int loadSymKey(int keyType, int keyIndex, int alg, int protectKeyType, int protectKeyIndex, byte[] keyData, int keyDataLen, byte[] kcvBytesValue) {
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        BytesValue kcvVal = new BytesValue();

        // Same 3-byte rule as the deprecated byte-array overload: the check happens before the
        // service call, and only bytes 0 to 2 are overwritten on success.
        if (kcvBytesValue.length < 3)
            return ErrCode.ERR_OUT_SPACE;

        if (keyData.length == 0)
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if (keyDataLen == 0)
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        //judge protectKeyIndex and protectKeyType
        if ((protectKeyIndex > 0xFF) || (protectKeyIndex < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if ((protectKeyType > 0xF) || (protectKeyType < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;


        // With the ranges above, the packed value lies between 0x000 and 0xFFF. For example, type
        // 3 and index 5 give 0x0305 = 773, and type 15 and index 255 give 0x0FFF = 4095.
        protectKeyIndex = protectKeyIndex + (protectKeyType << 8);

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager = IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            ret = mKeyManager.loadSymKey(keyType, keyIndex, alg, protectKeyIndex, keyData, keyDataLen, kcvVal);
            if (ret == 0) {
                byte[] temp = kcvVal.getData();
                System.arraycopy(temp, 0, kcvBytesValue, 0, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Load TR31 Key
     * @param keyBlockData         Key Encrypted Data
     * @param keyBlockDataLen      Key Data Length
     * @param kcvBytesTypeValue    KCV Data
     * @return int
     * @deprecated
     */
    @Deprecated
    public int loadTr31Key(byte [] keyBlockData, int keyBlockDataLen, BytesTypeValue kcvBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(kcvBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(keyBlockData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(keyBlockDataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue kcvVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager = IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            ret = mKeyManager.loadTr31Key(keyBlockData,keyBlockDataLen,kcvVal);
            if(ret == 0){
                kcvBytesTypeValue.setData(kcvVal.getData());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Load RSA Public Key
     * @param keyType        data@{@link KeyTypeDefinition}
     * @param keyIndex      Key Index
     * @param bits              Key Bits
     * @param modulus        Key Modulus Data
     * @param pubExp        Public Exponent
     * @return int
     */
    public int loadRsaPubKey(int keyType, int keyIndex, int bits, byte [] modulus, int pubExp){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;

            // Rejects only bit counts that leave a remainder of exactly 1 when divided by 8, such
            // as 1025. 1024 and 1030 both go on to the service. The check runs after the
            // connection checks, so a disconnected service reports ERR_SERVICE_NOT_CONNECTED
            // first.
            if ((bits % 8) == 1) {
                return ErrCode.ERR_SDK_INVALID_PARAMETER;
            }

            // Key type 11 is sent whatever keyType holds.
            ret = mKeyManager.loadRsaPubKey(11,keyIndex,bits,modulus,pubExp);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Load DUKPT IPEK
     * @param keyType       data@{@link KeyTypeDefinition}
     * @param keyIndex      DUKPT Key Index
     * @param alg           data@{@link AlgorithmDefinition}
     * @param protectKeyIndex    Protection Key Type and Index
     * @param ipekData        ipek data
     * @param iKsnData       Key ksn
     * @param kcvBytesTypeValue     KCV Data
     * @return int
     * @deprecated
     */
    @Deprecated
    public int loadDukptIpek(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[] ipekData, byte[] iKsnData, BytesTypeValue kcvBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(kcvBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(ipekData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        // Only an empty KSN is rejected here. The counter reset below also needs at least 10
        // bytes.
        if(iKsnData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue kcvVal = new BytesValue();
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            // reset the KSN transaction counter to 1
            iKsnData[7] &= 0xE0;
            // Together with the 0xE0 mask above, this clears the low 5 bits of byte 7 and all of
            // bytes 8 and 9, 21 bits in all, and then sets that field to 1. The top 3 bits of byte
            // 7 are kept. The caller's array is changed in place. A non-empty array shorter than
            // 10 bytes throws ArrayIndexOutOfBoundsException, which the RemoteException catch does
            // not handle.
            iKsnData[8] = 0x00;
            iKsnData[9] = 0x01;

            // The service always receives key type 1 here; the keyType argument is not forwarded.
            // protectKeyIndex is sent as given, so it must already be packed.
            ret = mKeyManager.loadDukptIpek(1, keyIndex, alg, protectKeyIndex, ipekData, iKsnData, kcvVal);
            if(ret == 0){
                kcvBytesTypeValue.setData(kcvVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Load DUKPT IPEK
     * @param keyType       data@{@link KeyTypeDefinition}
     * @param keyIndex      DUKPT Key Index
     * @param alg           data@{@link AlgorithmDefinition}
     * @param protectKeyType     Protection Key Type(0~15)
     * @param protectKeyIndex    Protection Key Index(0~255)
     * @param ipekData        ipek data
     * @param iKsnData       Key ksn
     * @param kcvBytesTypeValue     KCV Data
     * @return int
     */
    public int loadDukptIpek(int keyType, int keyIndex, int alg, int protectKeyType, int protectKeyIndex,
                             byte[] ipekData, byte[] iKsnData, BytesTypeValue kcvBytesTypeValue) {
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if (kcvBytesTypeValue == null)
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if (ipekData.length == 0)
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if (iKsnData.length == 0)
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        //judge protectKeyIndex and protectKeyType
        if ((protectKeyIndex > 0xFF) || (protectKeyIndex < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if ((protectKeyType > 0xF) || (protectKeyType < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        // Packed the same way as in loadSymKey, giving 0x000 to 0xFFF. For example, type 1 and
        // index 2 give 0x0102 = 258.
        protectKeyIndex = protectKeyIndex + (protectKeyType << 8);

        BytesValue kcvVal = new BytesValue();
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager = IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            // reset the KSN transaction counter to 1
            iKsnData[7] &= 0xE0;
            // Same 21-bit counter reset as the deprecated overload. The caller's KSN array is
            // rewritten in place and must hold at least 10 bytes.
            iKsnData[8] = 0x00;
            iKsnData[9] = 0x01;

            // Key type 1 is sent whatever keyType holds.
            ret = mKeyManager.loadDukptIpek(1, keyIndex, alg, protectKeyIndex, ipekData, iKsnData, kcvVal);
            if (ret == 0) {
                kcvBytesTypeValue.setData(kcvVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * loadIpek
     * @param keyType       data@{@link KeyTypeDefinition}
     * @param keyIndex      DUKPT Key Index
     * @param alg           data@{@link AlgorithmDefinition}
     * @param ipekData        ipek data
     * @param iKsnData       Key ksn
     * @param kcvBytesTypeValue     KCV Data
     * @return int
     * @deprecated
     */
    @Deprecated
    public int loadDukptIpek(int keyType, int keyIndex, int alg, byte[] ipekData, byte[] iKsnData, BytesTypeValue kcvBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(kcvBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(ipekData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(iKsnData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue kcvVal = new BytesValue();
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            // Protection key 0 is sent, and the KSN goes to the service exactly as the caller gave
            // it, with no counter reset, unlike the other loadDukptIpek overloads.
            ret = mKeyManager.loadDukptIpek(1,keyIndex,alg,0,ipekData,iKsnData,kcvVal);
            if(ret == 0){
                kcvBytesTypeValue.setData(kcvVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * exportUdk
     * @param keyType          data@{@link KeyTypeDefinition}   (only DUKPT)
     * @param keyIndex        Key Index
     * @param ksnBytesTypeValue        DUKPT KSN
     * @return int
     */
    public int exportDukptKsn(int keyType, int keyIndex, BytesTypeValue ksnBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(ksnBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue ksnVal = new BytesValue();

        try {

            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Key type 1 is sent whatever keyType holds.
            ret = mKeyManager.exportDukptKsn(1,keyIndex,ksnVal);
            if(ret == 0){
                ksnBytesTypeValue.setData(ksnVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * increase KSN
     * @param keyType          data@{@link KeyTypeDefinition}(Only DUKPT)
     * @param keyIndex        Key Index
     * @return int
     */
    public int increaseKSN(int keyType, int keyIndex){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        try {

            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Key type 1 is sent whatever keyType holds.
            ret = mKeyManager.increaseKSN(1,keyIndex);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * generate RSA key
     * @param keyType          data@{@link KeyTypeDefinition}(Only RSA)
     * @param keyIndex        Key Index
     * @param rsaBits         Key Bits(1024,2048)
     * @param rsaKeyPairType entity {@link RsaKeyPairType}
     * @return int
     */
    public int genRsaKeyPair(int keyType, int keyIndex, int rsaBits, RsaKeyPairType rsaKeyPairType){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(rsaKeyPairType == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        RsaKeyPair rsaKeyPair = new RsaKeyPair();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            // Runs after the connection checks, so a disconnected service reports
            // ERR_SERVICE_NOT_CONNECTED even for an invalid size. Only 1024 and 2048 reach the
            // service.
            if (rsaBits != 1024 && rsaBits != 2048)
                return ErrCode.ERR_SDK_INVALID_PARAMETER;

            // Key type 11 is sent whatever keyType holds.
            ret = mKeyManager.genRsaKeyPair(11,keyIndex,rsaBits,rsaKeyPair);

            if(ret == 0){
                // Only bits, modulus and public exponent are copied into the caller's object.
                rsaKeyPairType.setmBits(rsaKeyPair.getmBits());
                rsaKeyPairType.setmModulus(rsaKeyPair.getmModulus());
                rsaKeyPairType.setmPubExp(rsaKeyPair.getmPubExp());
            }

       } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * read RSA key content
     * @param keyType          data@{@link KeyTypeDefinition}(Only RSA)
     * @param keyIndex        Key Index
     * @param rsaKeyPairType entity {@link RsaKeyPairType}
     * @return int
     */
    public int readRsaKey(int keyType, int keyIndex, RsaKeyPairType rsaKeyPairType){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(rsaKeyPairType == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        RsaKeyPair rsaKeyPair = new RsaKeyPair();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            // Key type 11 is sent whatever keyType holds. On success the same three fields are
            // copied back as in genRsaKeyPair.
            ret = mKeyManager.readRsaKey(11,keyIndex,rsaKeyPair);

            if(ret == 0){
                rsaKeyPairType.setmBits(rsaKeyPair.getmBits());
                rsaKeyPairType.setmModulus(rsaKeyPair.getmModulus());
                rsaKeyPairType.setmPubExp(rsaKeyPair.getmPubExp());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Get Key KCV
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param kcvBytesTypeValue  KCV data
     * @return int
     */
    public int getKeyKCV(int keyType, int keyIndex, BytesTypeValue kcvBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(kcvBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue kcvVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Unlike the RSA and DUKPT calls, keyType is forwarded unchanged.
            ret = mKeyManager.getKeyKCV(keyType,keyIndex,kcvVal);
            if(ret == 0){
                kcvBytesTypeValue.setData(kcvVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Load RSA Key Pair
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param bits               Key Bits
     * @param modulus          Key Modulus Data
     * @param pubExp          Public Exponent
     * @param p                   p
     * @param q                  q
     * @param dp                 dp
     * @param dq                 dq
     * @param qinv               qinv
     * @return int
     */
    public int loadRsaKeyPair(int keyType, int keyIndex, int bits, byte [] modulus, int pubExp, byte [] p,
                              byte [] q, byte [] dp, byte [] dq, byte [] qinv){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        try {

            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            // Same remainder-of-1 rule as loadRsaPubKey, checked after the connection checks. The
            // key parts p, q, dp, dq and qinv are forwarded unchecked.
            if ((bits % 8) == 1) {
                return ErrCode.ERR_SDK_INVALID_PARAMETER;
            }

            // Key type 11 is sent whatever keyType holds.
            ret = mKeyManager.loadRsaKeyPair(11,keyIndex,bits,modulus,pubExp,p,q,dp,dq,qinv);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * get Installed Key Index
     * @param maxKeyNum       maximum number of keys to return
     * @param keyIndex        installed key indexes
     * @return int
     */
    public int getInstalledKey(int maxKeyNum, IntArrayTypeValue keyIndex){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(keyIndex == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        IntArrayValue intArrayVal = new IntArrayValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // maxKeyNum goes to the service unchecked. On success keyIndex holds the array the
            // service returned.
            ret = mKeyManager.getInstalledKey(maxKeyNum,intArrayVal);
            if(ret == 0){
                keyIndex.setmData(intArrayVal.getmData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * rsa Encrypt by rsa key Index
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param data               original data
     * @param dataLen       original data length
     * @param paddingMode  data@{@link RsaPaddingModeDefinition}
     * @param resultBytesTypeValue       EncData
     * @return int
     */
    public int rsaEncryptByIndex(int keyType, int keyIndex, byte[] data,
                                 int dataLen, int paddingMode, BytesTypeValue resultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(resultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(data.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(dataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue bytesVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Key type 11 is sent whatever keyType holds. dataLen is not compared with
            // data.length.
            ret = mKeyManager.rsaEncryptByIndex(11,keyIndex,data,dataLen,paddingMode,bytesVal);
            if(ret == 0){
                resultBytesTypeValue.setData(bytesVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * rsa Decrypt by rsa key Index
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param data               cipher data
     * @param dataLen       cipher data length
     * @param paddingMode   data@{@link RsaPaddingModeDefinition}
     * @param resultBytesTypeValue       DecData
     * @return int
     */
    public int rsaDecryptByIndex(int keyType, int keyIndex, byte[] data,
                                 int dataLen, int paddingMode, BytesTypeValue resultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(resultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(data.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(dataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue bytesVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Key type 11 is sent whatever keyType holds.
            ret = mKeyManager.rsaDecryptByIndex(11,keyIndex,data,dataLen,paddingMode,bytesVal);
            if(ret == 0){
                resultBytesTypeValue.setData(bytesVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * use Public Key of the key Index to do rsa operation
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param data               original data
     * @param dataLen       original data length
     * @param paddingMode  data@{@link RsaPaddingModeDefinition}
     * @param resultBytesTypeValue       EncData
     * @return int
     */
    public int rsaPublicKeyOperationByIndex(int keyType, int keyIndex, byte[] data,
                                            int dataLen, int paddingMode, BytesTypeValue resultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        // This has no empty-data checks, unlike rsaEncryptByIndex, so empty or zero-length input
        // reaches the service.
        if(resultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        BytesValue bytesVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Makes the same remote call as rsaEncryptByIndex, with key type 11 fixed.
            ret = mKeyManager.rsaEncryptByIndex(11,keyIndex,data,dataLen,paddingMode,bytesVal);
            if(ret == 0){
                resultBytesTypeValue.setData(bytesVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * use Private Key of the key Index to do rsa operation
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param data               original data
     * @param dataLen       original data length
     * @param paddingMode  data@{@link RsaPaddingModeDefinition}
     * @param resultBytesTypeValue       Result Data
     * @return int
     */
    public int rsaPrivateKeyOperationByIndex(int keyType, int keyIndex, byte[] data,
                                             int dataLen, int paddingMode, BytesTypeValue resultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        // No empty-data checks here either; empty input reaches the service.
        if(resultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        BytesValue bytesVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Makes the same remote call as rsaDecryptByIndex, with key type 11 fixed.
            ret = mKeyManager.rsaDecryptByIndex(11,keyIndex,data,dataLen,paddingMode,bytesVal);
            if(ret == 0){
                resultBytesTypeValue.setData(bytesVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * symmetry Encrypt by symmetry key Index
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param alg               data@{@link AlgorithmDefinition}
     * @param algMode          data@{@link AlgorithmModeDefinition}
     * @param initVector          IV
     * @param vectorLen          IV length
     * @param data          original data
     * @param dataLen        original data length
     * @param paddingMode  data@{@link PaddingModeDefinition}
     * @param resultBytesTypeValue      EncData
     * @return int
     */
    public int symEncryptByIndex(int keyType, int keyIndex, int alg, int algMode,
                                 byte[] initVector, int vectorLen, byte[] data, int dataLen,
                                 int paddingMode, BytesTypeValue resultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(resultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(data.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(dataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue bytesVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // keyType is forwarded unchanged. initVector and vectorLen go through unchecked,
            // including a null IV.
            ret = mKeyManager.symEncryptByIndex(keyType,keyIndex,alg,algMode,initVector,vectorLen,data,dataLen,paddingMode,bytesVal);
            if(ret == 0){
                resultBytesTypeValue.setData(bytesVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * symmetry Decrypt by symmetry key Index
     * @param keyType          data@{@link KeyTypeDefinition}
     * @param keyIndex        Key Index
     * @param alg               data@{@link AlgorithmDefinition}
     * @param algMode          data@{@link AlgorithmModeDefinition}
     * @param initVector          IV
     * @param vectorLen          IV length
     * @param data          cipher data
     * @param dataLen        cipher data length
     * @param paddingMode  data@{@link PaddingModeDefinition}
     * @param resultBytesTypeValue      DecData
     * @return int
     */
    public int symDecryptByIndex(int keyType, int keyIndex, int alg, int algMode,
                                 byte[] initVector, int vectorLen, byte[] data, int dataLen,
                                 int paddingMode, BytesTypeValue resultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(resultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(data.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(dataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue bytesVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Same forwarding as symEncryptByIndex; the IV is not checked.
            ret = mKeyManager.symDecryptByIndex(keyType,keyIndex,alg,algMode,initVector,vectorLen,data,dataLen,paddingMode,bytesVal);
            if(ret == 0){
                resultBytesTypeValue.setData(bytesVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * mac by mac key Index
     * @param type          data@{@link KeyTypeDefinition}
     * @param index        Key Index
     * @param alg                data@{@link AlgorithmDefinition}
     * @param initVector          IV
     * @param vectorLen          IV length
     * @param data         original data
     * @param dataLen        original data length
     * @param mode         data@{@link MacModeDefinition}
     * @param flag         data@{@link MacBlockDefinition}
     * @param macResultBytesTypeValue      MAC Value
     * @return int
     */
    public int macByIndex(int type, int index, int alg, byte[] initVector,
                          int vectorLen, byte[] data, int dataLen, int mode, int flag, BytesTypeValue macResultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(macResultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(data.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(dataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue bytesVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // type, mode and flag are forwarded unchanged. The IV is not checked here.
            ret = mKeyManager.macByIndex(type,index,alg,initVector,vectorLen,data,dataLen,mode,flag,bytesVal);
            if(ret == 0){
                macResultBytesTypeValue.setData(bytesVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Set Key Group
     * @param sysGroupName   System Group Name
     * @return int
     */
    public int setKeyGroupName(String sysGroupName){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // The name goes to the service exactly as given, including null.
            ret = mKeyManager.setKeyGroupName(sysGroupName);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Load Symmetry Key
     * @param keyType            data@{@link KeyTypeDefinition}
     * @param keyIndex           Key Index
     * @param alg                data@{@link AlgorithmDefinition}
     * @param protectKeyIndex    Protection Key Type and Index
     * @param keyData            Key Encrypted Data
     * @param keyDataLen         Key Data Length
     * @param kcv                KCV
     * @param kcvLen             KCV Length
     * @return  int
     * @deprecated
     */
    @Deprecated
    public int loadSymKeyWithKCV(int keyType, int keyIndex, int alg, int protectKeyIndex, byte[]keyData,
                                 int keyDataLen, byte[] kcv, int kcvLen){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        // No null or length check is made on kcv or kcvLen; both go to the service exactly as
        // given.
        if(keyData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(keyDataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            // protectKeyIndex is sent as given, so it must already hold the type in bits 8 and up.
            ret = mKeyManager.loadSymKeyWithKCV(keyType,keyIndex,alg,protectKeyIndex,keyData,keyDataLen,kcv,kcvLen);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Load Symmetry Key
     * @param keyType            data@{@link KeyTypeDefinition}
     * @param keyIndex           Key Index
     * @param alg                data@{@link AlgorithmDefinition}
     * @param protectKeyType     Protection Key Type(0~15),data@{@link KeyTypeDefinition}
     * @param protectKeyIndex    Protection Key Index(0~255)
     * @param keyData            Key Encrypted Data
     * @param keyDataLen         Key Data Length
     * @param kcv                KCV
     * @param kcvLen             KCV Length
     * @return  int
     */
    public int loadSymKeyWithKCV(int keyType, int keyIndex, int alg, int protectKeyType,int protectKeyIndex,
                                 byte[] keyData, int keyDataLen, byte[] kcv, int kcvLen) {
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(keyData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(keyDataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        //judge protectKeyIndex and protectKeyType
        if((protectKeyIndex > 0xFF) ||(protectKeyIndex < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if((protectKeyType > 0xF)||(protectKeyType < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        // Same packing as loadSymKey. For example, type 2 and index 16 give 0x0210 = 528.
        protectKeyIndex = protectKeyIndex+(protectKeyType<<8);
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            ret = mKeyManager.loadSymKeyWithKCV(keyType,keyIndex,alg,protectKeyIndex,keyData,keyDataLen,kcv,kcvLen);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * delete key according to key index
     * @param type          data@{@link KeyTypeDefinition}
     * @param index        Key Index
     * @return int
     */
    public int deleteKeyByIndex(int type, int index){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            // This catch takes every Exception, not only RemoteException.
            ret = mKeyManager.deleteKeyByIndex(type,index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * delete all keys
     * @return int
     */
    public int deleteAllKey(){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            ret = mKeyManager.deleteAllKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * get key status according to key index
     * @param type          data@{@link KeyTypeDefinition}
     * @param index        Key Index
     * @return int : Key Status
     */
    public int getKeyStatus(int type, int index){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            // The key status and the error codes of this wrapper come back through the same int.
            ret = mKeyManager.getKeyStatus(type,index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Load TR31 Key
     * @param keyType              data@{@link KeyTypeDefinition}
     * @param keyIndex            Key Index
     * @param kbpkIndex            kbpk key index
     * @param keyBlockData         Key Encrypted Data
     * @param keyBlockDataLen      Key Data Length
     * @param kcvValue    KCV Data
     * @return int
     */
    public int loadTr31KeyByIndex(int keyType, int keyIndex,int kbpkIndex,byte [] keyBlockData, int keyBlockDataLen, BytesTypeValue kcvValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        // kcvValue is not null-checked before the call. It is written only when the service
        // returns 0.
        if(keyBlockData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(keyBlockDataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;

            BytesValue kcv = new BytesValue();
            ret = mKeyManager.loadTr31KeyByIndex(keyType,keyIndex,kbpkIndex,keyBlockData,keyBlockDataLen,kcv);
            if(ret == 0){
                kcvValue.setData(kcv.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Generate an EC key pair on curve secp521r1
     *
     * @return KeyPair
     * @throws GeneralSecurityException
     */
    private static KeyPair generateKeyPair() throws GeneralSecurityException {
        // Creates a new key pair on the named curve secp521r1 (NIST P-521) with the default EC
        // provider. This fixes the device half of the exchange to that curve.
        java.security.spec.ECGenParameterSpec ecSpec = new java.security.spec.ECGenParameterSpec(
                "secp521r1");
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator
                .getInstance("EC");
        g.initialize(ecSpec);
        return g.generateKeyPair();
    }

    /**
     * Sign input with SHA512withECDSA
     */
    private static byte[] sign(java.security.PrivateKey ecPrivate, byte[] input) throws GeneralSecurityException {
        java.security.Signature s = java.security.Signature.getInstance("SHA512withECDSA");
        s.initSign(ecPrivate);
        s.update(input);
        return s.sign();
    }

    /**
     * Verify a SHA512withECDSA signature
     */
    private static boolean verify(java.security.PublicKey ecPublic, byte[] input, byte[] encSignature) throws GeneralSecurityException {
        java.security.Signature s = java.security.Signature
                .getInstance("SHA512withECDSA");

        s.initVerify(ecPublic);
        s.update(input);
        return s.verify(encSignature);
    }

    /**
     * Exchange Key With ECDH
     * @return int
     */
    public int exchangeKeyWithECDH(byte[] hostPubKey,byte[] hostRandom,
                                   byte[] signature,int kbpkindex,
                                   int kbpkalg,BytesTypeValue devicePubKey,
                                   BytesTypeValue deviceRandom,BytesTypeValue deviceSN) {
        // Runs the device side of an ECDH key exchange and ends by loading a 32-byte SHA-256 value
        // as a key at kbpkindex. The steps run in this order: check the host signature, create a
        // new device key pair and an 8-byte token, agree on a shared secret, hash it together with
        // both random values, then load the result. Only GeneralSecurityException is caught here.
        // A null argument, or a hostRandom shorter than 8 bytes, throws out of the method. The
        // return is 0 on success, an ErrCode or service value when the connection or the key load
        // fails, and the one fixed code in the catch block for any cryptographic failure.
        try {

            if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
                return ErrCode.ERR_NOT_SUPPORTED;
            }
            java.security.spec.X509EncodedKeySpec hostPublicSpec = new java.security.spec.X509EncodedKeySpec(hostPubKey);
            java.security.KeyFactory keyFactory = java.security.KeyFactory.getInstance("EC");
            PublicKey hostPublicKey = keyFactory.generatePublic(hostPublicSpec);

            // The message to verify is the host key's X.509 encoding followed by the first 8 bytes
            // of hostRandom. It must be signed with the private half of hostPubKey itself. For an
            // encoded key of k bytes the message is k + 8 bytes, so a 158-byte encoding gives a
            // 166-byte message.
            int ecdhLength = hostPublicKey.getEncoded().length;
            byte[] pubkey = new byte[ecdhLength + 8];
            System.arraycopy(hostPublicKey.getEncoded(), 0, pubkey,  0, ecdhLength);
            // hostRandom must hold at least 8 bytes. Only the first 8 are used, both here and in
            // the keying input below. A shorter array throws ArrayIndexOutOfBoundsException, and
            // nothing in this method catches it.
            System.arraycopy(hostRandom, 0, pubkey, ecdhLength, 8);

            LogUtil.i("FTSDK"," ===> Step: Verify the signature");
            java.security.Signature s = java.security.Signature.getInstance("SHA256withECDSA");
            s.initVerify(hostPublicKey);
            s.update(pubkey);
            boolean verified = s.verify(signature);
            LogUtil.d("FTSDK"," ==> Verify Result:"+verified);
            // A failed signature check returns before any device key, token or serial number is
            // produced, so devicePubKey, deviceRandom and deviceSN are left as the caller passed
            // them.
            if (!verified) {
                return ErrCode.ERR_SDK_INVALID_PARAMETER;
            }

            LogUtil.i("FTSDK"," ===> Step: Generate Device EC P-521 keypair");
            // The device key pair is created anew on every call and is never stored; its private
            // half exists only inside this method. doPhase below needs the host key to be on the
            // same curve as this pair.
            KeyPair kp = generateKeyPair();
            java.security.PrivateKey devicePrivateKey = kp.getPrivate();
            java.security.PublicKey devicePublicKey = kp.getPublic();
            // devicePubKey and deviceRandom are filled before the service is reached. If a later
            // step returns an error, they already hold this run's values.
            devicePubKey.setData(devicePublicKey.getEncoded());

            LogUtil.d("FTSDK"," ==> PublicKey:" + BytesUtils.bytesToString(devicePublicKey.getEncoded()));

            /*generate an 8-byte device random token*/
            LogUtil.i("FTSDK"," ===> Step: Generate 8-byte Host Random Token");
            // The token is returned in deviceRandom so the host can rebuild the same keying input.
            SecureRandom sr = new SecureRandom();
            byte[] token = new byte[8];
            sr.nextBytes(token);
            deviceRandom.setData(token);
            LogUtil.d("FTSDK"," ==> Random Token:" + BytesUtils.bytesToString(token));

            /*SDK Calculate shared secret Z */
            LogUtil.i("FTSDK"," ===> Step: SDK Calculate shared secret Z ");
            // ECDH between the device private key and the host public key. The host reaches the
            // same secret from its own private key and devicePubKey.
            KeyAgreement ka = KeyAgreement.getInstance("ECDH");
            ka.init(devicePrivateKey);
            ka.doPhase(hostPublicKey, true);
            SecretKey secretKey = ka.generateSecret("AES");

            /*SDK Create keying input (shared secret|(00000001)|HostSeed|DeviceSeed) and derive the TEMP KBPK with SHA-256*/
            LogUtil.i("FTSDK"," ===> Step: SDK Create keying input and derive an AES-256 key");

            // Buffer layout: shared secret (n bytes) | 00000001 (4) | hostRandom[0..7] (8) | token
            // (8). For an n-byte secret the buffer is n + 20 bytes. The counter sits at offset n,
            // the host random at n + 4 and the token at n + 12; for example, n = 32 gives offsets
            // 32, 36 and 44 in a 52-byte buffer. The host must use the same order to derive the
            // same key.
            byte[] keying = new byte[secretKey.getEncoded().length + 4 + 8 + 8];
            int  position = 0;

            System.arraycopy(secretKey.getEncoded(), 0, keying, position, secretKey.getEncoded().length);
            position += secretKey.getEncoded().length;
            System.arraycopy(BytesUtils.hexStringToBytes("00000001"), 0, keying, position, 4);
            position += 4;
            System.arraycopy(hostRandom, 0, keying, position, 8);
            position += 8;
            System.arraycopy(token, 0, keying, position, 8);

            MessageDigest clsMessageDigestSHA256 = MessageDigest.getInstance("SHA-256");
            // SHA-256 always yields 32 bytes, whatever the length of the keying input.
            byte[] kbpk = clsMessageDigestSHA256.digest(keying);
            LogUtil.v("FTSDK"," ===> SDK Send:PublicKey + Token + SN");

            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IDevice mDevice = null;
            try {
                // A RemoteException from getDevice is only logged. It leaves mDevice null, and the
                // next line turns that into ERR_SERVICE_NOT_CONNECTED.
                mDevice = IDevice.Stub.asInterface(mIServiceManager.getDevice());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if(mDevice == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            try {
                // A RemoteException while reading the serial number is only logged. deviceSN stays
                // unset and the key is still loaded.
                deviceSN.setData(mDevice.getSerialNumber().getBytes());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            /*load kbpk*/
            int keylength = 32;
            BytesTypeValue kcValue = new BytesTypeValue();
            // Only the length handed to the service depends on kbpkalg; the array passed is always
            // the full 32-byte digest. Values 2 and 4 give 16, values 3 and 5 give 24, and 6 or
            // any other value keeps 32.
            switch (kbpkalg) {
                case 2:
                case 4:
                    keylength = 16;
                    break;
                case 3:
                case 5:
                    keylength = 24;
                    break;
                case 6:
                    keylength = 32;
                    break;
            }

            // Goes through the public eight-argument loadSymKey with protection type 0 and index
            // 0, which pack to 0. That means the F100 and parameter checks run a second time. The
            // KCV it returns in kcValue is not passed back to the caller.
            int ret = loadSymKey(9, kbpkindex, kbpkalg, 0, 0, kbpk, keylength, kcValue);
            if (ret == 0) {
                LogUtil.e("FTSDK"," ==> loadSymKey(KBPK)  Success \n");
            } else {
                LogUtil.e("FTSDK", String.format(" ==> loadSymKey(KBPK) fail errCode =0x%x\n", ret));
                return ret;
            }

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            // Every GeneralSecurityException maps to this single code, from parsing hostPubKey
            // through to the digest.
            return -536674302;
        }

        return 0;
    }

    /**
     * load DUKPT AES key
     * @param keyType            data@{@link KeyTypeDefinition}
     * @param keyIndex           Key Index
     * @param alg                data@{@link AlgorithmDefinition}
     * @param protectKeyType     Protection Key Type(0~15)
     * @param protectKeyIndex    Protection Key Index(0~255)
     * @param ipekData            ipek data
     * @param iKsnData           Key ksn (12 bytes)
     * @param kcvBytesTypeValue         KCV Data
     * @return int
     */
    public int loadDukptAES(int keyType, int keyIndex, int alg, int protectKeyType,int protectKeyIndex,
                            byte[] ipekData,byte[] iKsnData, BytesTypeValue kcvBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(kcvBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(ipekData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(iKsnData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue kcvVal = new BytesValue();

        //judge protectKeyIndex and protectKeyType
        if((protectKeyIndex > 0xFF) ||(protectKeyIndex < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if((protectKeyType > 0xF)||(protectKeyType < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        // Same packing as loadSymKey, giving a value from 0x000 to 0xFFF.
        protectKeyIndex = protectKeyIndex+(protectKeyType<<8);
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;

            // Checked only after the service is reached, so a disconnected service reports
            // ERR_SERVICE_NOT_CONNECTED even when the KSN length is wrong. Only a 12-byte KSN is
            // accepted. Its last 4 bytes are rewritten in place to 00 00 00 01.
            if(iKsnData.length != 12) return ErrCode.ERR_SDK_INVALID_PARAMETER;
            // reset the KSN transaction counter to 1
            iKsnData[8] = 0x00;
            iKsnData[9] = 0x00;
            iKsnData[10] = 0x00;
            iKsnData[11] = 0x01;

            // Key type 1 is sent whatever keyType holds.
            ret = mKeyManager.loadDukptAES(1,keyIndex,alg,protectKeyIndex,ipekData,iKsnData,kcvVal
            );
            if(ret == 0){
                kcvBytesTypeValue.setData(kcvVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * load DUKPT AES key with KCV check
     * @param keyType            data@{@link KeyTypeDefinition}
     * @param keyIndex           Key Index
     * @param alg                data@{@link AlgorithmDefinition}
     * @param protectKeyType     Protection Key Type(0~15)
     * @param protectKeyIndex    Protection Key Index(0~255)
     * @param ipekData            ipek data
     * @param iKsnData           Key ksn (12 bytes)
     * @param kcv                kcv
     * @param kcvLength          AES KCV Length
     * @return int
     */
    public int loadDukptAES_WithKCV(int keyType, int keyIndex,int alg, int protectKeyType,int protectKeyIndex,
                                    byte[] ipekData, byte[] iKsnData, byte[] kcv, int kcvLength){

        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(ipekData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(iKsnData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        //judge protectKeyIndex and protectKeyType
        if((protectKeyIndex > 0xFF) ||(protectKeyIndex < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        if((protectKeyType > 0xF)||(protectKeyType < 0))
            return ErrCode.ERR_SDK_INVALID_PARAMETER;

        // Same packing as loadSymKey.
        protectKeyIndex = protectKeyIndex+(protectKeyType<<8);
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;

            // Same 12-byte rule and in-place rewrite of bytes 8 to 11 as loadDukptAES. kcv and
            // kcvLength go to the service unchecked.
            if(iKsnData.length != 12) return ErrCode.ERR_SDK_INVALID_PARAMETER;
            // reset the KSN transaction counter to 1
            iKsnData[8] = 0x00;
            iKsnData[9] = 0x00;
            iKsnData[10] = 0x00;
            iKsnData[11] = 0x01;

            // Key type 1 is sent whatever keyType holds.
            ret = mKeyManager.loadDukptAES_WithKCV(1,keyIndex,alg,protectKeyIndex,ipekData,iKsnData,kcv, kcvLength);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * export DUKPT AES key ksn
     * @param keyIndex        DUKPT Key Index
     * @param ksnBytesTypeValue         DUKPT KSN
     * @return int
     */
    public int DukptAES_exportKsn(int keyIndex, BytesTypeValue ksnBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(ksnBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue ksnVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }

            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if(mKeyManager == null) return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            // No key type is passed to this call, only the index.
            ret = mKeyManager.DukptAES_exportKsn(keyIndex,ksnVal);
            if(ret == 0){
                ksnBytesTypeValue.setData(ksnVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * DUKPT AES Encrypt
     * @param keyType           data@{@link KeyTypeDefinition}
     * @param keyIndex          DUKPT Key Index
     * @param keyUsage          data@{@link DukptAesKeyUsageDefinition}
     * @param workingKeyAlg     data@{@link AlgorithmDefinition}
     * @param algMode           data@{@link AlgorithmModeDefinition}
     * @param initVector        original IV
     * @param vectorLen         original IV length
     * @param data              original data
     * @param dataLen           original data length
     * @param paddingMode       data@{@link PaddingModeDefinition}
     * @param resultBytesTypeValue      EncData
     * @return int
     */
    public int DukptAES_EncryptByIndex(int keyType, int keyIndex, int keyUsage,
                                       int workingKeyAlg, int algMode,
                                       byte[] initVector, int vectorLen, byte[] data, int dataLen,
                                       int paddingMode, BytesTypeValue resultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(resultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(data.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(dataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue bytesVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Key type 1 is sent whatever keyType holds. keyUsage and workingKeyAlg are forwarded
            // unchanged.
            ret = mKeyManager.DukptAES_EncryptByIndex(1,keyIndex,keyUsage,workingKeyAlg,algMode,initVector,vectorLen,data,dataLen,paddingMode,
                    bytesVal
            );
            if(ret == 0){
                resultBytesTypeValue.setData(bytesVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * DUKPT AES Decrypt
     * @param keyType           data@{@link KeyTypeDefinition}
     * @param keyIndex          DUKPT Key Index
     * @param keyUsage          data@{@link DukptAesKeyUsageDefinition}
     * @param workingKeyAlg     data@{@link AlgorithmDefinition}
     * @param algMode           data@{@link AlgorithmModeDefinition}
     * @param initVector        cipher IV
     * @param vectorLen         cipher IV length
     * @param data              cipher data
     * @param dataLen           cipher data length
     * @param paddingMode       data@{@link PaddingModeDefinition}
     * @param resultBytesTypeValue      DecData
     * @return int
     */
    public int DukptAES_DecryptByIndex(int keyType, int keyIndex, int keyUsage,
                                       int workingKeyAlg, int algMode,
                                       byte[] initVector, int vectorLen, byte[] data, int dataLen,
                                       int paddingMode, BytesTypeValue resultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(resultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(data.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(dataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue bytesVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Key type 1 is sent whatever keyType holds.
            ret = mKeyManager.DukptAES_DecryptByIndex(1,keyIndex,keyUsage,workingKeyAlg,algMode,initVector,vectorLen,data,dataLen,paddingMode,
                    bytesVal
            );
            if(ret == 0){
                resultBytesTypeValue.setData(bytesVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * DUKPT AES MAC
     * @param keyType           data@{@link KeyTypeDefinition}
     * @param keyIndex          DUKPT Key Index
     * @param keyUsage          data@{@link DukptAesKeyUsageDefinition}
     * @param macType           working key algorithm
     * @param initVector        IV
     * @param vectorLen         IV length
     * @param data              original data
     * @param dataLen           original data length
     * @param mode              data@{@link MacModeDefinition}
     * @param macResultBytesTypeValue          MAC Result
     * @return int
     */
    public int DukptAES_macByIndex(int keyType, int keyIndex, int keyUsage,
                                   int macType,
                                   byte[] initVector, int vectorLen, byte[] data, int dataLen,
                                   int mode, BytesTypeValue macResultBytesTypeValue){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(macResultBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(data.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(dataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue macVal = new BytesValue();

        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Key type 1 is sent whatever keyType holds. macType and mode are forwarded unchanged.
            ret = mKeyManager.DukptAES_macByIndex(1,keyIndex,keyUsage,macType,initVector,vectorLen,data,dataLen,mode,macVal);
            if(ret == 0){
                macResultBytesTypeValue.setData(macVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Load RSA-encrypted symmetric key
     * @param keyType           data@{@link KeyTypeDefinition}
     * @param keyIndex          Key Index
     * @param alg               data@{@link AlgorithmDefinition}
     * @param rsaKeyIndex       Protection Key Index
     * @param iKsnData          ksn bytes
     * @param ksnLen            ksn length
     * @param keyData           Key Encrypted Data
     * @param keyDataLen        Key Data Length
     * @param kcv               KCV
     * @param kcvLen            KCV Length
     * @param mode              data@{@link RsaPaddingModeDefinition}
     * @return int
     */
    public int loadRsaEncryptedSymKey(int keyType, int keyIndex, int alg, int rsaKeyIndex,
                                      byte []iKsnData, int ksnLen, byte []keyData, int keyDataLen,  byte [] kcv, int kcvLen,int mode){
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;

        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        // iKsnData, ksnLen, kcv and kcvLen are not checked; only the key data length is. keyType
        // goes to the service unchanged.
        if(keyData.length == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        if(keyDataLen == 0) return ErrCode.ERR_SDK_INVALID_PARAMETER;
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager =IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());

            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            ret = mKeyManager.loadRsaEncryptedSymKey(keyType,keyIndex,alg,rsaKeyIndex,iKsnData, ksnLen, keyData, keyDataLen, kcv,kcvLen,mode);

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * reEncryptSymKey re-encrypt a key
     * @param ProtectKeyType     Protect Key Type
     * @param ProtectKeyIndex    Protect Key Index
     * @param TargetKeyAlg       Target Key alg
     * @param CipherKey          Cipher key
     * @param CipherKeyLen       Cipher key Length
     * @param Modulus            Modulus
     * @param ModulusLen         Modulus Length
     * @param PubExp             Public Exponent
     * @param Flag               Flag
     * @param resultBytesValue      Result: re-encrypted key data
     * @return int
     */
    public int reEncryptSymKey(int ProtectKeyType, int ProtectKeyIndex, int TargetKeyAlg,
                               byte[] CipherKey, int CipherKeyLen, byte[] Modulus,
                               int ModulusLen, int PubExp, BytesTypeValue resultBytesValue, int Flag)
    {
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager = IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            BytesValue bytesVal = new BytesValue();
            // Arguments go to the service unchecked and in the same order as this method's
            // parameters. On success only the result holder is filled.
            ret = mKeyManager.ReEncryptSymKey(ProtectKeyType, ProtectKeyIndex, TargetKeyAlg, CipherKey, CipherKeyLen, Modulus, ModulusLen, PubExp, bytesVal, Flag);
            if (ret == 0) {
                resultBytesValue.setData(bytesVal.getData());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * getAesKeyKCV get AES key KCV
     * @param KeyType     Key Type  data@{@link KeyTypeDefinition}
     * @param KeyIndex    Key Index
     * @param Flag        KCV mode
     * @param KcvBytesTypeValue      Key KCV Value
     * @return int
     */
    public int getAesKeyKCV(int KeyType, int KeyIndex, int Flag, BytesTypeValue KcvBytesTypeValue)
    {
        int ret = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
        if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
            return ErrCode.ERR_NOT_SUPPORTED;
        }

        if(KcvBytesTypeValue == null) return ErrCode.ERR_SDK_INVALID_PARAMETER;

        BytesValue kcvVal = new BytesValue();
        try {
            IServiceManager mIServiceManager = ServiceManager.getServiceManager(context);
            if (mIServiceManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            IKeyManager mKeyManager = IKeyManager.Stub.asInterface(mIServiceManager.getKeyManager());
            if (mKeyManager == null) {
                return ErrCode.ERR_SERVICE_NOT_CONNECTED;
            }
            // Flag goes to the service unchanged and selects the KCV mode there.
            ret = mKeyManager.getAesKeyKCV(KeyType, KeyIndex, Flag, kcvVal);
            if (ret == 0) {
                KcvBytesTypeValue.setData(kcvVal.getData());
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
