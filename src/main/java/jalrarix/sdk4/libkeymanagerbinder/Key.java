package jalrarix.sdk4.libkeymanagerbinder;

import android.content.Context;
import android.os.RemoteException;

import jalrarix.sdk4.keymanager.IKeyManagerService;

/**
 * Thin client over the key-manager service. Each method forwards to IKeyManagerService and returns
 * its status code unchanged; RemoteException propagates to the caller.
 */
public class Key extends KeyManagerBaseBinder {

	private IKeyManagerService keyService = null;

	/**
	 * getInstance may block until the key-manager pool connects.
	 */
	public Key(Context context) {
		super();
		KeyManagerBaseBinder.getInstance(context);
		keyService = IKeyManagerService.Stub.asInterface(queryBinder(BINDER_NONE));
	}

	public int updateKeyWithAlgorithm(int mode, int encryptedKeyIndex, int algorithm, byte[] encryptedMasterKey,
			byte[] encryptedWorkingKey, boolean isEncrypt, int keyType, byte[] defaultKek, String fileName,
			int keyIndex) throws RemoteException {
		return keyService.updateKeyWithAlgorithm(mode, encryptedKeyIndex, algorithm, encryptedMasterKey,
				encryptedWorkingKey, isEncrypt, keyType, defaultKek, fileName, keyIndex);
	}

	public int erasePED() throws RemoteException {
		return keyService.erasePED();
	}

	public int checkKeyExist(String fileName, int keyIndex) throws RemoteException {
		return keyService.checkKeyExist(fileName, keyIndex);
	}

	public int InjectIKSN(String tag, int keyIndex, byte[] ksn) throws RemoteException {
		return keyService.InjectIKSN(tag, keyIndex, ksn);
	}

	public int IncreaseKSN(String tag) throws RemoteException {
		return keyService.IncreaseKSN(tag);
	}

	public int GetKSN(String tag, byte[] ksn, int[] tdcount) throws RemoteException {
		return keyService.GetKSN(tag, ksn, tdcount);
	}
}
