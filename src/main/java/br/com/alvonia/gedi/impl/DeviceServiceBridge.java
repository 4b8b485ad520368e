/*
 * Exposes a payment terminal's core, card-reader and key-manager SDK objects, plus a platform
 * manager reached by reflection, through one bridge whose public methods are synchronized on the
 * instance. bindFactoryService must run first, because it creates the SDK objects and loads the
 * manager that every other method uses. When the PPComp class is on the classpath, it also
 * resolves the factory service and binds to it, and the connection callback later stores the
 * remote interface that updateKey prefers. iccDetect and cardReaderDetect rebuild the card object
 * after a dead binder before rethrowing. Calls that go to the manager look the method up by name
 * each time, and their exceptions go back to the caller.
 */
package br.com.alvonia.gedi.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import br.com.alvonia.Logger;
import br.com.alvonia.service.IFactoryInterface;

import java.util.List;

import jalrarix.sdk4.base.ICallbackListener;
import jalrarix.sdk4.libbasebinder.BankCard;
import jalrarix.sdk4.libbasebinder.Core;
import jalrarix.sdk4.libkeymanagerbinder.Key;

class DeviceServiceBridge {
    private static final Logger logger = Logger.getLogger(DeviceServiceBridge.class.getName());
    /**
     * Used to create the SDK wrappers, query the package manager, bind the factory service and
     * rebuild bankCard after a failure.
     */
    private Context context;

    /**
     * Assigned only in onServiceConnected, so it is null until the bind completes, and stays null
     * when the PPComp class is absent because no bind is attempted.
     */
    private IFactoryInterface factoryInterface;

    /**
     * Null until bindFactoryService runs, so every Core-backed method below depends on that call
     * having happened first.
     */
    Core core;
    private BankCard bankCard;
    private Key keyManager;
    /**
     * Instance and class of the reflectively loaded manager; if loading fails the exception is
     * only printed, and each manager-backed method then throws when it is called.
     */
    private Object managerInstance;
    private Class managerClass;

    // Key updates go through the factory service when PPComp is present
    private boolean useKeyManager = true;

    DeviceServiceBridge(Context context) {
        this.context = context;
    }

    public final void bindFactoryService(){
        // Each call creates fresh SDK wrappers, replacing any instances from an earlier call.
        core = new Core(context);
        keyManager = new Key(context);
        bankCard = new BankCard(context);

        try{
            managerClass = Class.forName("android.os.JalraRixManager");
            managerInstance = managerClass.newInstance();
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Only whether this class can be loaded matters, since the returned Class is
            // discarded; a ClassNotFoundException sends control to the branch that keeps the local
            // Key path.
            Class.forName("br.com.alvonia.ppcomp.PPComp");
            useKeyManager = false;
            try{
                Intent explicitIntent = new Intent();
                explicitIntent.setAction("br.com.alvonia.service.FactoryService");
                Intent implicitIntent = explicitIntent;
                // Exactly one matching service is required so its component can be pinned; zero or
                // several matches leave explicitIntent null and no component is set.
                List lstServices = context.getPackageManager().queryIntentServices(implicitIntent, 0);
                if (lstServices == null || lstServices.size() != 1) {
                    explicitIntent = null;
                } else {
                    ResolveInfo serviceInfo = (ResolveInfo) lstServices.get(0);
                    String packageName = serviceInfo.serviceInfo.packageName;
                    String className = serviceInfo.serviceInfo.name;
                    ComponentName component = new ComponentName(packageName, className);
                    // Copies the intent before setting the component, so the object that
                    // implicitIntent refers to keeps only its action.
                    explicitIntent = new Intent(implicitIntent);
                    explicitIntent.setComponent(component);
                }

                Intent eintent = new Intent(explicitIntent);
                // Binding is asynchronous. factoryInterface stays null until onServiceConnected
                // runs; until then updateKey uses the local Key SDK.
                context.bindService(eintent, serviceConnection, Context.BIND_AUTO_CREATE);
            }catch (Exception e){
                // Resolution or bind failures are logged only; useKeyManager stays false, and
                // updateKey still reaches the local Key SDK through its null check on
                // factoryInterface.
                logger.error("[bindService] Error. ", e);
            }
        }catch (ClassNotFoundException e){
            // Re-establishes the default, so a repeated call on a build without PPComp goes back
            // to the local Key SDK.
            useKeyManager = true;
        }

    }


    /**
     * Like every wrapper here, this holds the bridge's lock for the whole SDK call, so calls from
     * different threads run one at a time; output arrays are filled in place and the int result
     * comes straight from the SDK.
     */
    public final synchronized int getDateTime(byte[] dateTime) throws RemoteException {
        return core.getDateTime(dateTime);
    }

    public final synchronized int setDateTime(byte[] dateTime) throws RemoteException {
        return core.setDateTime(dateTime);
    }

    public final synchronized int getSpId(byte[] spid, int[] psize) throws RemoteException {
        return core.getSpID(spid, psize);
    }

    /**
     * The method is looked up by name on each call; a missing method, a null manager or a failure
     * inside the call reaches the caller as an Exception.
     */
    public final synchronized String getCustomerSN() throws Exception {
        return (String)managerClass.getMethod("getCustomerSN").invoke(managerInstance);
    }

    public final synchronized int getTamper(byte[] data, int[] pSize) throws RemoteException {
        return core.getTamper(data, pSize);
    }

    public final synchronized int enableTamper(byte[] out, int[] pOutLen) throws RemoteException {
        return core.enableTamper(out, pOutLen);
    }

    public final synchronized int getDevicesVersion(byte[] firmwareVersion, int[] pLen) throws RemoteException {
        return core.getDevicesVersion(firmwareVersion, pLen);
    }

    public final synchronized int startPinInput(int secondVerify, String szCardNo, int  algorithId, int mode,  int keyId, int  workkey, byte[] pinBlock,
                                                int blockSize, byte[] pinpadPower, ICallbackListener cl) throws RemoteException {
        return core.startPinInput(secondVerify, szCardNo, algorithId, mode, keyId, workkey, pinBlock, blockSize, pinpadPower, cl);
    }

    public final synchronized void setCustomerSN(String sn) throws Exception{
        managerClass.getMethod("setCustomerSN", String.class).invoke(managerInstance, sn);
    }

    public final synchronized int dataEnDecrypt(int mode, int algo, String AA, int index, byte[] indata, int indataLen, byte[] pIV, byte[] outdata, int[] pOutdataLen) throws RemoteException {
        // Fixed arguments 1 and 0 are inserted after AA and after pIV, so callers cannot choose
        // them.
        return core.dataEnDecryptEx(mode, algo, AA, 1,  index, indata, indataLen, pIV, 0, outdata, pOutdataLen);
    }

    public final synchronized int generateRandomNum(int mSize, byte[] mRandomNum) throws RemoteException {
        return core.genereateRandomNum(mSize, mRandomNum);
    }

    public final synchronized int dataEnDecryptForIpek(int mode, int algo, String AA, int index, byte[] indata, int indataLen, byte[] pIV, byte[] outdata, int[] pOutdataLen) throws RemoteException {
        // Same fixed 1 and 0 extras as dataEnDecrypt, sent to the IPEK variant of the Core call.
        return core.dataEnDecryptForIPEK(mode, algo, AA, 1, index, indata, indataLen, pIV, 0,outdata, pOutdataLen);
    }

    public final synchronized int startPinInputForIpek(int secondVerify, String szCardNo, int algorithId, int mode,  int keyId, int   workkey, byte[] pinBlock,
                                                       int blockSize, byte[] pinpadPower, ICallbackListener cl) throws RemoteException {
        return core.startPinInputForIPEK(secondVerify, szCardNo, algorithId, mode, keyId, workkey, pinBlock, blockSize, pinpadPower, cl);
    }

    /**
     * On a dead binder or a null reference, a new BankCard replaces the old one before the
     * exception is rethrown, so the caller still sees the failure and the next call uses the new
     * instance.
     */
    public final synchronized int iccDetect() throws RemoteException {
        try {
            return bankCard.iccDetect();
        } catch (DeadObjectException | NullPointerException ex){
            bankCard = new BankCard(context);
            throw ex;
        }
    }

    /**
     * Failures here pass straight up without rebuilding bankCard, unlike iccDetect and
     * cardReaderDetect.
     */
    public final synchronized int sendApdu(int bankCardType, byte[] apdu, int mIccWaitTime, byte[] response, int[] len) throws RemoteException {
        return bankCard.sendAPDU(bankCardType, apdu, mIccWaitTime, response, len);
    }

    public final synchronized int openCloseCardReader(int reader, int action) throws RemoteException {
        return bankCard.openCloseCardReader(reader, action);
    }

    public final synchronized int cardReaderDetect(int cardType, int waittime, byte[] responseBuffer, int[] bufferCount, String inValidStripeType) throws RemoteException {
        try {
            // The leading 0 is a fixed first argument that callers cannot change; the recovery on
            // failure is the same as in iccDetect.
            return bankCard.cardReaderDetact(0, cardType, waittime, responseBuffer, bufferCount, inValidStripeType);
        } catch (DeadObjectException| NullPointerException ex){
            bankCard = new BankCard(context);
            throw ex;
        }
    }

    public final synchronized int readContactlessInfo(byte[] readData, int[] readLen) throws RemoteException {
        return bankCard.readContactlessInfo(readData, readLen);
    }

    public final synchronized int updateKey(int keyType, int keyId, int keylen, byte[] oldkey, byte[] newkey, byte[] kcv, String szAID) throws RemoteException {
        // Both paths pass identical fixed extras (false, 0, and a trailing 0). Only the target
        // differs, chosen by useKeyManager and whether the factory service has connected.
        if(useKeyManager || factoryInterface == null) return keyManager.updateKeyWithAlgorithm(keyType, keyId, keylen, oldkey, newkey, false, 0, kcv, szAID, 0);
        return factoryInterface.updateKeyWithAlgorithm(keyType, keyId, keylen, oldkey, newkey, false, 0, kcv, szAID, 0);
    }
    public final synchronized int erasePed() throws  RemoteException {
        return keyManager.erasePED();
    }

    //KEY MANAGER SDK4
    public final synchronized int checkKeyExist(String group,  int  index) throws RemoteException {
        return keyManager.checkKeyExist(group, index);
    }

    public final synchronized int injectIksn(String groupName, int groupindex, byte[] iksn) throws RemoteException {
        return keyManager.InjectIKSN(groupName, groupindex, iksn);
    }

    public final synchronized int increaseKsn(String GroupName) throws RemoteException {
        return keyManager.IncreaseKSN(GroupName);
    }

    public final synchronized int getKsn(String groupName, byte[] ksn, int[] pKsnLen) throws RemoteException {
        return keyManager.GetKSN(groupName, ksn, pKsnLen);
    }


    public final synchronized int setFactoryKey(String key) throws Exception {
        // The reflective result is unboxed to int, so a null or non-Integer return makes the cast
        // throw.
        return (int)managerClass.getMethod("setFactoryKey", String.class).invoke(managerInstance, key);
    }

    public final synchronized int setEnhancedKey(String key) throws Exception {
        return (int)managerClass.getMethod("setEnhancedKey", String.class).invoke(managerInstance, key);
    }

    public final synchronized int setCustomerKey(String key) throws Exception{
        return (int)managerClass.getMethod("setCustomerKey", String.class).invoke(managerInstance, key);
    }

    public final synchronized void setBackKeyEnabled(boolean enabled) throws Exception{
        managerClass.getMethod("setPropForControlBackKey", boolean.class).invoke(managerInstance, enabled);
    }

    public final synchronized void setDoubleHomeKeyEnabled(boolean enabled) throws Exception{
        managerClass.getMethod("setPropForControlDoubleHomeKey", boolean.class).invoke(managerInstance, enabled);
    }

    public final synchronized void setHomeKeyEnabled(boolean enabled) throws Exception{
        managerClass.getMethod("setPropForControlHomeKey", boolean.class).invoke(managerInstance, enabled);
    }

    public final synchronized void setMenuKeyEnabled(boolean enabled) throws Exception{
        managerClass.getMethod("setPropForControlMenuKey", boolean.class).invoke(managerInstance, enabled);
    }

    public final synchronized void setRecentsEnabled(boolean enabled) throws Exception{
        managerClass.getMethod("setPropForControlShowRecents", boolean.class).invoke(managerInstance, enabled);
    }

    public final synchronized void setHomeWhiteList(boolean enabled, String whiteList) throws Exception{
        managerClass.getMethod("setHomeWhiteList", boolean.class, String.class).invoke(managerInstance, enabled, whiteList);
    }

    public final synchronized void setStatusBarMode(int mode) throws Exception{
        // Unlike the other manager setters, failures here are printed and swallowed, so this
        // method does not throw despite its signature.
        try{
            managerClass.getMethod("setStatusbarMode", int.class).invoke(managerInstance, mode);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final synchronized void setDefaultLauncher(String packageName, String className) throws Exception{
        managerClass.getMethod("setDefaultLauncher", String.class, String.class).invoke(managerInstance, packageName, className);
    }

    public final synchronized boolean silentUninstall(String packageName) throws Exception{
        // The reflective result is unboxed to boolean, so a null or non-Boolean return makes the
        // cast throw.
        return (boolean)managerClass.getMethod("silentUninstall", String.class).invoke(managerInstance,packageName);
    }

    public final synchronized void setAdbMode(int mode) throws Exception{
        managerClass.getMethod("setAdbMode", int.class).invoke(managerInstance, mode);
    }

    /**
     * Stores the remote interface once the bind completes; a null binder leaves factoryInterface
     * unchanged.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder ibinder) {
            if (ibinder != null) {
                factoryInterface = IFactoryInterface.Stub.asInterface(ibinder);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

}
