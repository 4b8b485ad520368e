/*
 * Exposes a process-wide NFC reader object that forwards each operation to a remote reader service
 * over Android binder. Each operation first compares ServiceManager.getDeviceModel() with
 * DEVICE_MODE_F100. It then looks up IServiceManager through
 * ServiceManager.getServiceManager(context) and wraps getNfcReader() with
 * INfcReader.Stub.asInterface. Nothing is cached, so the service is resolved again on every call.
 * Card-specific methods pack their arguments into a byte frame with a leading address or command
 * byte and pass it, with an opcode selector, to mifareCard, mifarePlusOp, nfcType1TagCard or
 * desfireTransmit. Results are copied into caller-supplied holders such as BytesTypeValue,
 * IntTypeValue, DesFireResponse or ISO14443_PollingInfo after a zero return code.
 */
package com.bellevan.library.smartpos.nfcreader;

import android.content.Context;
import android.os.RemoteException;

import com.bellevan.apiservice.aidl.IServiceManager;
import com.bellevan.apiservice.aidl.nfcreader.INfcReader;
import com.bellevan.apiservice.aidl.nfcreader.OnNfcReaderListener;
import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntTypeValue;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.servicemanager.ServiceManager;

/**
 * NFC contactless card reader operation interface.
 * 
 * Return codes used below: 0 success, 1 invalid parameter, 21 not supported
 * on this device model, -536674303 reader service not available,
 * -536674302 remote call failed, -536674301 invalid output holder.
 */
public class NfcReader {
	/**
	 * Context from the first getInstance call that created the singleton. Every service lookup
	 * uses it, and contexts passed to later getInstance calls are ignored.
	 */
	Context context;
	/**
	 * Lazily created singleton. It is read and written only inside the NfcReader.class lock in
	 * getInstance.
	 */
	private static NfcReader instance = null;
	// MDES_CMD_COMMAND
	private static final int MDES_CMD_PROCESS = 0xAF;
	private static final int MDES_CMD_STATUS_SUCCESS = 0x00;
	private static final int MDES_CMD_AUTH_LEGACY = 0x0A;
	private static final int MDES_CMD_AUTH_ISO = 0x1A;
	private static final int MDES_CMD_AUTH_AES = 0xAA;
	private static final int MDES_CMD_CHANG_KEY_SET = 0x54;
	private static final int MDES_CMD_SEL_APP = 0x5A;
	private static final int MDES_CMD_GET_VERSION = 0x60;
	private static final int MDES_CMD_GET_KEY_VERSION = 0x64;
	private static final int MDES_CMD_GET_KEY_SET = 0x45;
	private static final int MDES_CMD_GET_AIDS = 0x6A;
	private static final int MDES_CMD_GET_FIDS = 0x6F;
	private static final int MDES_CMD_GET_FILE_SET = 0xF5;
	private static final int MDES_CMD_READ_RECORD = 0xBB;
	private static final int MDES_CMD_READ_DATA = 0xBD;
	private static final int MDES_CMD_WRITE_RECORD = 0x3B;
	private static final int MDES_CMD_WRITE_DATA = 0x3D;
	private static final int MDES_CMD_CLEAR_RECORD = 0xEB;
	private static final int MDES_CMD_GET_VALUE = 0x6C;
	private static final int MDES_COMMIT_TRANS = 0xC7;
	private static final int MDES_ABORT_TRANS = 0xA7;
	private static final int MDES_CMD_DELETE_FILE = 0xDF;
	private static final int MDES_CMD_DELETE_APP = 0xDA;
	/**
	 * desFireComfirmCancel picks between this pair and the one below for its one-byte commit or
	 * abort frame.
	 */
	private static final int MDES_CMD_CommitTransaction = 0xC7;
	private static final int MDES_CMD_AbortTransaction = 0xA7;
	/**
	 * Chosen by desFireValueFileOp for op values 0, 1 and 2 respectively.
	 */
	private static final int MDES_CMD_DF_FILE_OP_FLAG_CREDIT = 0x0C;
	private static final int MDES_CMD_DF_FILE_OP_FLAG_DEBIT = 0xDC;
	private static final int MDES_CMD_Limited_DF_FILE_OP_FLAG_CREDIT = 0x1C;
	// MDES_TRANSMIT_OPTION
	private static final int MDES_TRANS_TIMEOUT = 0x1000;

	/**
	 * Private so instances come only from getInstance.
	 */
	private NfcReader(Context mCtx) {
		context = mCtx;
	}

	/**
	 * Returns null whenever ServiceManager.checkServiceManager fails, even if an instance was
	 * already created. The class lock makes concurrent first calls create exactly one instance.
	 */
	public static NfcReader getInstance(Context context) {
		synchronized (NfcReader.class) {
			// Checked on every call, before the cached instance is returned.
			if (!ServiceManager.checkServiceManager(context)) {
				return null;
			}
			if (instance == null) {
				instance = new NfcReader(context);
			}
			return instance;
		}
	}

	/**
	 * Select the card in the slot. To jump back to the main interface, call
	 * cancel interface.
	 * 
	 * @param waitSeconds
	 *            waiting time, unit seconds, 0, until there is a card is reached.
	 * @param onNfcReaderCallback
	 * @see #openCardEx(int, OnNfcPollingCallback)
	 */
	public void openCard(final int waitSeconds,
			final OnNfcReaderCallback onNfcReaderCallback) {
		// On this model openCard returns before touching the callback, so the caller receives
		// neither onError nor onCardATR.
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return;
		}
		// With no callback there is nowhere to report results, so the call does nothing.
		if (onNfcReaderCallback == null) {
			return;
		}
		try {
			// Zero is accepted and, per the Javadoc, waits until a card arrives; only negative
			// values are rejected.
			if (waitSeconds < 0) {
				onNfcReaderCallback.onError(ErrCode.ERR_INVALID_PARAMETER);
				return;
			}
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				onNfcReaderCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
				return;
			}
			// asInterface yields null when getNfcReader returns no binder, which is reported like
			// a missing service.
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null) {
				onNfcReaderCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
				return;
			}
			// The call returns once the request is registered. The service later invokes the
			// listener stub on a binder thread, and each event is forwarded to the caller's
			// callback unchanged.
			reader.openCard(waitSeconds, new OnNfcReaderListener.Stub() {

				@Override
				public void onError(int nErrCode) throws RemoteException {
					onNfcReaderCallback.onError(nErrCode);
				}

				@Override
				public void onCardATR(byte[] abATR) throws RemoteException {
					onNfcReaderCallback.onCardATR(abATR);
				}
			});
		} catch (RemoteException e) {
			// A RemoteException raised while registering is reported once through onError with
			// ERR_SDK_REMOTE_EXCEPTION.
			e.printStackTrace();
			onNfcReaderCallback.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
		}
	}

	/**
	 * Select the felica card in the slot. To jump back to the main interface,
	 * call cancel interface.
	 * 
	 * @param waitSeconds
	 *            Waiting time, 0, until there is reach.
	 * @param slots
	 *            Slot count
	 * @param systemCode
	 *            System code
	 * @param onNfcReaderCallback
	 * @see #openCardEx(int, OnNfcPollingCallback)
	 */
	public void openFelica(final int waitSeconds, final int slots,
			final int systemCode,
			final OnNfcReaderCallback onNfcReaderCallback) {
		// Unlike openCard, the null-callback check runs before the model check, so on the excluded
		// model the callback does receive ERR_NOT_SUPPORTED.
		if (onNfcReaderCallback == null) {
			return;
		}
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			onNfcReaderCallback.onError(ErrCode.ERR_NOT_SUPPORTED);
			return;
		}
		// Here validation happens before the service lookup, and slots and systemCode are passed
		// through unchecked.
		if (waitSeconds < 0) {
			onNfcReaderCallback.onError(ErrCode.ERR_INVALID_PARAMETER);
			return;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null) {
				onNfcReaderCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
				return;
			}
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null) {
				onNfcReaderCallback.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
				return;
			}
			// Same asynchronous listener forwarding as openCard, but using the service's felica
			// entry point.
			reader.openFelica(waitSeconds, slots, systemCode,
					new OnNfcReaderListener.Stub() {

						@Override
						public void onError(int nErrCode)
								throws RemoteException {
							onNfcReaderCallback.onError(nErrCode);
						}

						@Override
						public void onCardATR(byte[] abATR)
								throws RemoteException {
							onNfcReaderCallback.onCardATR(abATR);
						}
					});
		} catch (RemoteException e) {
			e.printStackTrace();
			onNfcReaderCallback.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
		}
	}

	/**
	 * Open card detect, polling on a background thread.
	 * 
	 * @param waitSeconds
	 *            Waiting time, in seconds, 0, until there is reach.
	 * @param onNfcPollingCallback
	 *            Asynchronous polling callback function
	 */
	public void openCardEx(final int waitSeconds,
			final OnNfcPollingCallback onNfcPollingCallback) {
		// A null callback makes the call a no-op. Both this check and the model check run on the
		// caller's thread, so ERR_NOT_SUPPORTED is delivered synchronously.
		if (onNfcPollingCallback == null) {
			return;
		}
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			onNfcPollingCallback.onError(ErrCode.ERR_NOT_SUPPORTED);
			return;
		}
		// Each call starts a new thread. Every later callback, including parameter errors, runs on
		// that background thread rather than the caller's.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Because this check is inside the thread, a negative wait is reported
					// asynchronously.
					if (waitSeconds < 0) {
						onNfcPollingCallback.onError(ErrCode.ERR_INVALID_PARAMETER);
						return;
					}
					IServiceManager serviceManager = ServiceManager
							.getServiceManager(context);
					if (serviceManager == null) {
						onNfcPollingCallback
								.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
						return;
					}
					INfcReader reader = INfcReader.Stub
							.asInterface(serviceManager.getNfcReader());
					if (reader == null) {
						onNfcPollingCallback
								.onError(ErrCode.ERR_SERVICE_NOT_CONNECTED);
						return;
					}
					// The length array is in/out: it carries the 1024-byte capacity to the
					// service, and its first element is read afterwards as the number of bytes
					// returned.
					byte[] abInfo = new byte[1024];
					int[] pInfoLen = new int[1];
					pInfoLen[0] = abInfo.length;
					// Seconds are converted to milliseconds, for example 5 becomes 5000. Values
					// above 2147483 overflow the int product and wrap.
					int nRet = reader.ISO14443_Polling(waitSeconds * 1000,
							abInfo, pInfoLen);
					// Eight entries with empty values would take 16 header bytes, so more than 16
					// means at least one value byte is present. If nRet is 0 with 16 or fewer
					// bytes, the else branch calls onError with nRet, which is 0.
					if ((nRet == 0) && (pInfoLen[0] > 16)) {
						ISO14443_PollingInfo info = new ISO14443_PollingInfo();
						// Cursor into abInfo. Each entry is one tag byte, one length byte and then
						// that many value bytes.
						int nPos = 0;
						// Response is a sequence of tag/length/value entries, tags 1 to 8 in order
						for (int i = 1; i < 9; i++) {
							// Entries must appear with tags exactly 1, 2, … 8 in that order. Any
							// other tag at the cursor aborts with ERR_UNKNOWN_ERROR.
							if (abInfo[nPos] != i) {
								onNfcPollingCallback
										.onError(ErrCode.ERR_UNKNOWN_ERROR);
								return;
							}
							// The length is masked to 0–255 so values of 128 and above are not
							// read as negative.
							int nLen = abInfo[nPos + 1] & 0xFF;
							// A zero-length entry leaves that field of info unset and only its two
							// header bytes are skipped. For example, 01 02 44 00 then 02 01 08
							// moves the cursor 0 → 4 → 7.
							if (nLen != 0) {
								byte[] abTmp = new byte[nLen];
								System.arraycopy(abInfo, nPos + 2, abTmp, 0,
										nLen);
								// The switch maps each tag to a field of the polling info. For tag
								// 8 only the first value byte is kept, as the type.
								switch (abInfo[nPos]) {
								case 3:
									info.setUID(abTmp);
									break;
								case 1:
									info.setATQA(abTmp);
									break;
								case 2:
									info.setSAK(abTmp);
									break;
								case 4:
									info.setATS(abTmp);
									break;
								case 5:
									info.setATQB(abTmp);
									break;
								case 6:
									info.setPUPI(abTmp);
									break;
								case 7:
									info.setATTRIBResp(abTmp);
									break;
								case 8:
									info.setType(abTmp[0]);
									break;
								default:
									onNfcPollingCallback
											.onError(ErrCode.ERR_UNKNOWN_ERROR);
									return;
								}
								nPos += nLen;
							}
							nPos += 2;
							// After every entry except the eighth, the cursor must still point
							// inside the reported length. nPos ≥ length means there is no byte
							// left for the next tag, so ERR_BAD_DATA is reported.
							if ((nPos > (pInfoLen[0] - 1))
									&& (i != 8)) {
								onNfcPollingCallback
										.onError(ErrCode.ERR_BAD_DATA);
								return;
							}
						}
						// Reached only after all eight entries have parsed.
						onNfcPollingCallback.onSuccess(info);
					} else {
						// The service's own nonzero code is forwarded as the error.
						onNfcPollingCallback.onError(nRet);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					onNfcPollingCallback.onError(ErrCode.ERR_SDK_REMOTE_EXCEPTION);
				}
			}
		}).start();
	}

	/**
	 * 
	 * Open card polling and return the polling information
	 * 
	 * @param waitMillisecond
	 *            wait timeout MS
	 * @param iso14443_pollingInfo
	 *            ISO14443 polling information
	 * @return 0: success Others: fail.
	 */
	public int openCardExSyn(int waitMillisecond,
			ISO14443_PollingInfo iso14443_pollingInfo) {
		// Synchronous counterpart of openCardEx. It blocks the calling thread for up to
		// waitMillisecond, passed without conversion, and fills the caller's object instead of
		// using callbacks.
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		// The output object must be supplied; a negative timeout is rejected.
		if ((iso14443_pollingInfo == null) || (waitMillisecond < 0)) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			byte[] abInfo = new byte[1024];
			int[] pInfoLen = new int[1];
			pInfoLen[0] = abInfo.length;
			// Same request and same 1024-byte in/out buffer as openCardEx.
			int nRet = reader.ISO14443_Polling(waitMillisecond, abInfo, pInfoLen);
			if ((nRet == 0) && (pInfoLen[0] > 16)) {
				int nPos = 0;
				// Response is a sequence of tag/length/value entries, tags 1 to 8 in order
				for (int i = 1; i < 9; i++) {
					// Fields are set as entries are parsed, so on an error return the caller's
					// object may already hold values from earlier entries.
					if (abInfo[nPos] != i) {
						return ErrCode.ERR_UNKNOWN_ERROR;
					}
					int nLen = abInfo[nPos + 1] & 0xFF;
					if (nLen != 0) {
						byte[] abTmp = new byte[nLen];
						System.arraycopy(abInfo, nPos + 2, abTmp, 0, nLen);
						switch (abInfo[nPos]) {
						case 3:
							iso14443_pollingInfo.setUID(abTmp);
							break;
						case 1:
							iso14443_pollingInfo.setATQA(abTmp);
							break;
						case 2:
							iso14443_pollingInfo.setSAK(abTmp);
							break;
						case 4:
							iso14443_pollingInfo.setATS(abTmp);
							break;
						case 5:
							iso14443_pollingInfo.setATQB(abTmp);
							break;
						case 6:
							iso14443_pollingInfo.setPUPI(abTmp);
							break;
						case 7:
							iso14443_pollingInfo.setATTRIBResp(abTmp);
							break;
						case 8:
							iso14443_pollingInfo.setType(abTmp[0]);
							break;
						default:
							return ErrCode.ERR_UNKNOWN_ERROR;
						}
						nPos += nLen;
					}
					nPos += 2;
					if ((nPos > (pInfoLen[0] - 1))
							&& (i != 8)) {
						return ErrCode.ERR_BAD_DATA;
					}
				}
				// All eight tagged entries parsed, and the caller's object now holds every
				// non-empty value.
				return 0;
			}
			// Returns the service code, which is 0 when the call succeeded but 16 or fewer bytes
			// came back.
			return nRet;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reached only after a RemoteException, since every other path returns inside the try.
		return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
	}

	/**
	 * Closes the NFC reader.
	 * 
	 * @return 0: success Others: fail.
	 */
	public int close() {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// The service's return code is passed straight back. mifarePowerOff makes this same
			// remote call.
			return reader.close();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ErrCode.ERR_SDK_REMOTE_EXCEPTION;
	}

	/**
	 * Send APDU to Felica card
	 * 
	 * @param timeout
	 *            timeout,in milliseconds
	 * @param sendData
	 *            APDU(such as 'FF B0...' to read data)
	 * @param sendDataLen
	 *            The lengths of sendData
	 * @param response
	 *            Response APDU data buffer
	 * @param responselen
	 *            The length of data buf,then it will be written the actual
	 *            length of response APDU
	 * @return Operation results: 0: success; otherwise :error
	 */
	public int felicaSendApdu(int timeout, byte[] sendData, int sendDataLen,
			byte[] response, int[] responselen) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		// timeout must be non-negative and both output holders non-null. sendData and sendDataLen
		// are forwarded unchecked.
		if ((timeout < 0) || (responselen == null) || (response == null)) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		// Preset so that the RemoteException path falls through to return this code.
		int nResp = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Per the Javadoc, responselen[0] goes in as the buffer capacity and comes back as the
			// actual response length.
			nResp = reader.felicaSendApduCustomer(timeout, sendData,
					sendDataLen, response, responselen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nResp;
	}

	/**
	 * The NFC card reader is present, detecting that there are reader
	 * components.
	 * 
	 * @return true: exists; false: not exist
	 */
	public boolean isExist() {
		// The excluded model always reports no reader.
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return false;
		}
		// Preset to a nonzero code, so a RemoteException ends with false.
		int nCode = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return false;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null) {
				return false;
			}
			// Presence is decided solely by select() returning 0; any nonzero code, like a missing
			// service, yields false.
			nCode = reader.select();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (nCode == 0)
			return true;
		else
			return false;
	}

	/**
	 * Cancels a card reading operation started by openCard() or
	 * openFelica().
	 */
	public void cancel() {
		// Every failure here is silent: the method returns void and reports nothing to any pending
		// callback.
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null) {
				return;
			}
			// Ends a pending wait started by openCard or openFelica, per the Javadoc.
			reader.cancel();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Send APDU to the NFC card, suitable for NFC CPU card, Mifare or IC with
	 * IC function.
	 * 
	 * @param sendData
	 *            APDU instruction data
	 * @param sendDataLen
	 *            the length of the data
	 * @param apduResponse
	 *            APDU return data, while IC returns SW1SW2 to place
	 * @param apduResponselen
	 *            the length of the returned data, and SW1SW2
	 * @return 0: success Others: fail.
	 */
	public int sendApduCustomer(byte[] sendData, int sendDataLen,
			byte[] apduResponse, int[] apduResponselen) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		// Only the output holders are checked; sendData and sendDataLen go to the service as
		// given.
		if ((apduResponselen == null) || (apduResponse == null)) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			nRet = reader.sendApduCustomer(sendData, sendDataLen, apduResponse,
					apduResponselen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	// ==================== MifareOne card ================================//

	/**
	 * MifareOne card verification. All operations across the sector need to
	 * authenticate the password before they can enter, that is, authenticate
	 * the password when the sector switches.
	 * 
	 * @param iAddr
	 *            Sector number 0-15.
	 * @param key
	 *            Sector key, please refer to MifareKey class
	 * @param abUID
	 *            Sector The UID, 4 bytes, is card sequence number.
	 * @return 0: success Others: fail.
	 */
	public int mifareAuthentication(int iAddr, MifareKey key, byte[] abUID) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		// The key must be present and exactly 6 bytes. abUID is not checked, and its length is
		// used below.
		if ((key == null) || (key.getAbValue().length != 6)) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		if (key.getAbValue().length != 6) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		// Frame layout: key-type byte, 6 key bytes, sector byte, UID length byte, UID bytes. A
		// 4-byte UID gives nSize = 1 + 6 + 1 + 1 + 4 = 13.
		byte[] abInData = new byte[512];
		// Key type A writes 0x60; any other type writes 0x61.
		if (key.geteType() == MifareKey.MifareKeyType.MifareKey_A) {
			abInData[0] = 0x60;
		} else {
			abInData[0] = 0x61;
		}
		System.arraycopy(key.getAbValue(), 0, abInData, 1,
				key.getAbValue().length);
		int nSize = 1 + key.getAbValue().length;
		// Only the low 8 bits of iAddr are sent, so values above 255 wrap.
		abInData[nSize++] = (byte) iAddr;
		abInData[nSize++] = (byte) abUID.length;
		System.arraycopy(abUID, 0, abInData, nSize, abUID.length);
		nSize += abUID.length;
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Opcode 0x00 with throwaway output buffers. Only the return code reaches the caller.
			nRet = reader.mifareCard(0x00, abInData, nSize, new byte[1024],
					new int[1]);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * MifareOne card read
	 * 
	 * @param iAddr
	 *            The number of data blocks read, ranges from 0 to 63, a total
	 *            of 64 blocks.
	 * @param blockData
	 *            Read the data, 16 bytes.
	 * @param blockDataLen
	 *            Length of the data should read, 16bytes.
	 * @return 0: success Others: fail.
	 */
	public int mifareBlockRead(int iAddr, byte[] blockData, int[] blockDataLen) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		// The frame is just the block number, truncated to one byte.
		abInData[0] = (byte) iAddr;
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// The caller's buffers are handed to the service directly, so blockDataLen[0] carries
			// whatever the service reports.
			nRet = reader.mifareCard(0x01, abInData, 1, blockData,
					blockDataLen);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;

	}

	/**
	 * MifareOne card write data
	 * 
	 * @param iAddr
	 *            The number of data blocks read, ranges from 0 to 63, a total
	 *            of 64 blocks.
	 * @param abBlock
	 *            Write data, 16 bytes.
	 * @return 0: success Others: fail.
	 */
	public int mifareBlockWrite(int iAddr, byte[] abBlock) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		abInData[0] = (byte) iAddr;
		// abBlock must fit after the address byte in the 512-byte frame (at most 511 bytes), or
		// arraycopy throws. A 16-byte block gives nSize 17.
		System.arraycopy(abBlock, 0, abInData, 1, abBlock.length);
		int nSize = 1 + abBlock.length;
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Opcode 0x02. The response buffer is discarded.
			nRet = reader.mifareCard(0x02, abInData, nSize,
					new byte[1024], new int[1]);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * MifareOne card value operation, Operation: Mifare Decrement the debit
	 * value.
	 * 
	 * @param iAddr
	 *            The number of data blocks read, ranges from 0 to 63, a total
	 *            of 64 blocks.
	 * @param iValue
	 *            Debit value.
	 * @return 0: success Others: fail.
	 */
	public int mifareDecrement(int iAddr, int iValue) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		abInData[0] = (byte) iAddr;
		// The value follows the block number as 4 bytes, most significant first. For example, 300
		// (0x12C) is sent as 00 00 01 2C.
		abInData[1] = (byte) ((iValue >> 24) & 0xFF);
		abInData[2] = (byte) ((iValue >> 16) & 0xFF);
		abInData[3] = (byte) ((iValue >> 8) & 0xFF);
		abInData[4] = (byte) (iValue & 0xFF);
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Opcode 0x05 with a fixed 5-byte frame.
			nRet = reader.mifareCard(0x05, abInData, 5, new byte[1024],
					new int[1]);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * MifareOne card value operation, Operation: The current data is stored in
	 * the internal buffer.
	 * 
	 * @param iAddr
	 *            The number of data blocks read, ranges from 0 to 63, a total
	 *            of 64 blocks.
	 * @return 0: success Others: fail.
	 */
	public int mifareTransfer(int iAddr) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		// The frame is the single block number. mifareRestore reuses this 0x07 opcode as its
		// second step.
		abInData[0] = (byte) iAddr;
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Opcode 0x07 with a one-byte frame.
			nRet = reader.mifareCard(0x07, abInData, 1, new byte[1024],
					new int[1]);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * MifareOne card value operation, Operation: Mifare increment the top value
	 * 
	 * @param iAddr
	 *            The number of data blocks read, ranges from 0 to 63, a total
	 *            of 64 blocks.
	 * @param iValue
	 *            Value to be charged.
	 * @return 0: success Others: fail.
	 */
	public int mifareIncrement(int iAddr, int iValue) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		// Same 5-byte big-endian layout as mifareDecrement; only the opcode below differs.
		abInData[0] = (byte) iAddr;
		abInData[1] = (byte) ((iValue >> 24) & 0xFF);
		abInData[2] = (byte) ((iValue >> 16) & 0xFF);
		abInData[3] = (byte) ((iValue >> 8) & 0xFF);
		abInData[4] = (byte) (iValue & 0xFF);
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Opcode 0x04.
			nRet = reader.mifareCard(0x04, abInData, 5, new byte[1024],
					new int[1]);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * MifareOne card value operation, Operation: Backup transfer, transfer
	 * first backup, then to the target address.
	 * 
	 * @param iOriginAddr
	 *            Backup address.
	 * @param iDestAddr
	 *            Target address.
	 * @return 0: success Others: fail.
	 */
	public int mifareRestore(int iOriginAddr, int iDestAddr) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// First step: opcode 0x06 on the origin block. If it fails the destination step is
			// skipped and that code is returned.
			abInData[0] = (byte) iOriginAddr;
			nRet = reader.mifareCard(0x06, abInData, 1, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
			// Second step reuses the frame, overwriting only byte 0, and sends opcode 0x07 (the
			// same as mifareTransfer) to the destination block.
			abInData[0] = (byte) iDestAddr;
			nRet = reader.mifareCard(0x07, abInData, 1, abOutData,
					nOutDataLen);

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * Shut down the card, poweroff card and turn off the contactless card
	 * return
	 * 
	 * @return 0: success Others: fail.
	 */
	public int mifarePowerOff() {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Same remote call as close(), with the same result codes.
			nRet = reader.close();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * Turn on the card reader
	 * 
	 * @return 0: success Others: fail.
	 */
	public int mifarePowerOn() {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Returns the service's powerOn result unchanged.
			nRet = reader.powerOn();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	// ================================= Mifare UltraLight EV1
	// ======================================================//
	/**
	 * Mifare UltraLightEV1 gets the chip info.
	 * 
	 * @param versionInfo
	 *            ::version,vendor,tag type,size,etc; 8 bytes
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_ev1_GetVersion(BytesTypeValue versionInfo) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		// This null check runs after the buffers are allocated and returns
		// ERR_SDK_INVALID_PARAMETER, not ERR_INVALID_PARAMETER.
		if (versionInfo == null) {
			return ErrCode.ERR_SDK_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Opcode 0x08 takes no input bytes.
			nRet = reader.mifareCard(0x08, abInData, 0, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
			// The reply must be exactly 8 bytes; otherwise ERR_BAD_DATA is returned and
			// versionInfo is left unchanged.
			if (nOutDataLen[0] != 8) {
				return ErrCode.ERR_BAD_DATA;
			}

			byte[] abTemp = new byte[nOutDataLen[0]];
			System.arraycopy(abOutData, 0, abTemp, 0, nOutDataLen[0]);
			versionInfo.setData(abTemp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * MIFARE Ultralight provides the FAST_READ command to read multiple 4-byte
	 * blocks with a single command.
	 * 
	 * @param startAddr
	 *            :Start address
	 * @param endAddr
	 *            :End address
	 * @param outData
	 *            :All data from startAddr to endAddr
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_ev1_FastRead(int startAddr, int endAddr,
			BytesTypeValue outData) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		if (outData == null) {
			return ErrCode.ERR_SDK_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Each address is truncated to one byte. Their order and range are not checked, so the
			// service decides how to treat them.
			abInData[0] = (byte) startAddr;
			abInData[1] = (byte) endAddr;

			nRet = reader.mifareCard(0x09, abInData, 2, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
			// The holder receives a copy trimmed to the length the service reported.
			byte[] abTemp = new byte[nOutDataLen[0]];
			System.arraycopy(abOutData, 0, abTemp, 0, nOutDataLen[0]);
			outData.setData(abTemp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * MIFARE Ultralight has an optional lock feature which can lock a block,
	 * making the content in that block read-only.
	 * 
	 * @param blockNum
	 *            :Block Num
	 * @param inData
	 *            :Lock data
	 * @param inDataLen
	 *            :Lock data length
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_ev1_c_BlockData(int blockNum, byte[] inData,
			int inDataLen) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Frame: block number, then the first inDataLen bytes of inData. inDataLen above 511
			// overflows the 512-byte frame and arraycopy throws.
			abInData[0] = (byte) blockNum;
			System.arraycopy(inData, 0, abInData, 1, inDataLen);

			// Opcode 0x0A. Any response bytes are discarded; only the code is returned.
			nRet = reader.mifareCard(0x0A, abInData, inDataLen + 1,
					abOutData, nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * The READ CNT command is used to read the 24-bit one-way counter included
	 * in the MIFARE Ultralight EV1 memory.
	 * 
	 * @param addr
	 *            :Counter address, 0 to 2
	 * @param val
	 *            :Returned counter value
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_ev1_ReadCnt(int addr, IntTypeValue val) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		// The holder must exist and the counter address must be 0, 1 or 2.
		if ((val == null) || (addr < 0) || (addr > 2)) {
			return ErrCode.ERR_SDK_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			abInData[0] = (byte) addr;
			nRet = reader.mifareCard(0x0B, abInData, 1, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
			// The reply must be exactly 3 bytes. For example, 10 27 00 decodes as 0x10 + 0x27·256
			// = 16 + 9984 = 10000.
			if (nOutDataLen[0] != 3) {
				return ErrCode.ERR_BAD_DATA;
			}
			// Counter is 3 bytes, least significant byte first
			val.setData((abOutData[0] & 0xFF) + (abOutData[1] & 0xFF) * 256
					+ (abOutData[2] & 0xFF) * 256 * 256);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * The INCR CNT command is used to increase the 24-bit one-way counter in
	 * the MIFARE Ultralight EV1 memory.
	 * 
	 * @param addr
	 *            :Counter address, 0 to 2
	 * @param value
	 *            :Increment value, range: 0 <= Val <= 0xFFFFFF
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_ev1_IncrementValue(int addr, int value) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		// Only counter addresses 0–2 are accepted. value itself is not range-checked.
		if ((addr < 0) || (addr > 2)) {
			return ErrCode.ERR_SDK_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			abInData[0] = (byte) addr;
			// The increment is sent as 3 bytes, least significant first, plus a zero fourth byte.
			// 10000 becomes 10 27 00 00, and bits above the 24th are dropped rather than rejected.
			abInData[1] = (byte) (value & 0xFF);
			abInData[2] = (byte) ((value >> 8) & 0xFF);
			abInData[3] = (byte) ((value >> 16) & 0xFF);
			abInData[4] = 0;

			// Opcode 0x0C with a fixed 5-byte frame; the response is discarded.
			nRet = reader.mifareCard(0x0C, abInData, 5, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * The PWD AUTH command is used to verify the password that is stored in the
	 * PWD memory block.
	 * 
	 * @param pwd
	 *            :Password
	 * @param PACK
	 *            :Password response
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_ev1_PwdAuth(byte[] pwd, BytesTypeValue PACK) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		// PACK is only checked for null. The password response the service returns is written
		// into it on success.
		if (PACK == null) {
			return ErrCode.ERR_SDK_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// The frame is the password bytes alone, and its length is whatever pwd.length is; no
			// fixed size is enforced here.
			System.arraycopy(pwd, 0, abInData, 0, pwd.length);
			int nSize = 0 + pwd.length;
			nRet = reader.mifareCard(0x0D, abInData, nSize, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
			// On success PACK receives exactly the reported number of bytes.
			byte[] abTemp = new byte[nOutDataLen[0]];
			System.arraycopy(abOutData, 0, abTemp, 0, nOutDataLen[0]);
			PACK.setData(abTemp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * The READ SIG command is used to read the ECC signature from the read-only
	 * memory block.
	 * 
	 * @param sign
	 *            :ECC signature bytes
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_ev1_ReadSign(BytesTypeValue sign) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		if (sign == null) {
			return ErrCode.ERR_SDK_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Opcode 0x0E with an empty frame. The signature length is taken from the service's
			// reported length.
			nRet = reader.mifareCard(0x0E, abInData, 0, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
			byte[] abTemp = new byte[nOutDataLen[0]];
			System.arraycopy(abOutData, 0, abTemp, 0, nOutDataLen[0]);
			sign.setData(abTemp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * The CHECK TEARING EVENT command is used to check the validity of a block
	 * that triggered a tearing event when writing.
	 * 
	 * @param valid
	 *            :Whether the value is valid
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_ev1_CheckTearingEvent(BytesTypeValue valid) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		if (valid == null) {
			return ErrCode.ERR_SDK_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// Opcode 0x0F with an empty frame. valid receives the raw reply bytes, not a decoded
			// flag.
			nRet = reader.mifareCard(0x0F, abInData, 0, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
			byte[] abTemp = new byte[nOutDataLen[0]];
			System.arraycopy(abOutData, 0, abTemp, 0, nOutDataLen[0]);
			valid.setData(abTemp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * The VCSL command is used to set the virtual card identifier (VCID) of the
	 * IC.
	 * 
	 * @param IID
	 *            :IID
	 * @param pcdCaps
	 *            :Pcd capability
	 * @param vctid
	 *            :Virtual card type I
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_ev1_Vcsl(byte[] IID, byte[] pcdCaps,
			BytesTypeValue vctid) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		if (vctid == null) {
			return ErrCode.ERR_SDK_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// IID and pcdCaps are concatenated; for example, 16 and 4 bytes give a 20-byte frame.
			// Their sum must stay within 512 bytes.
			System.arraycopy(IID, 0, abInData, 0, IID.length);
			int nSize = 0 + IID.length;
			System.arraycopy(pcdCaps, 0, abInData, nSize, pcdCaps.length);
			nSize += pcdCaps.length;
			// Opcode 0x10. vctid receives the reply trimmed to the reported length.
			nRet = reader.mifareCard(0x10, abInData, nSize, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
			byte[] abTemp = new byte[nOutDataLen[0]];
			System.arraycopy(abOutData, 0, abTemp, 0, nOutDataLen[0]);
			vctid.setData(abTemp);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * The Authenticate command used to authenticate and set up encryption in
	 * MIFARE Ultralight C.
	 * 
	 * @param key
	 *            :Key
	 * @return 0: success Others: fail.
	 */
	public int mifare_ul_c_Authenticate(byte[] key) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		byte[] abInData = new byte[512];
		byte[] abOutData = new byte[512];
		int[] nOutDataLen = new int[1];
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		if (key == null) {
			return ErrCode.ERR_SDK_INVALID_PARAMETER;
		}
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader == null) {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
			// The frame is the key bytes only, and the key length is not checked here.
			System.arraycopy(key, 0, abInData, 0, key.length);
			int nSize = 0 + key.length;
			// Opcode 0x11; only the return code is passed back.
			nRet = reader.mifareCard(0x11, abInData, nSize, abOutData,
					nOutDataLen);
			if (nRet != 0) {
				return nRet;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/*
	 * Checks that the NFC reader service is reachable.
	 */
	public int checkNFCCardreader() {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			// Success only means the binder wrapper could be obtained. No call is made on the
			// reader itself.
			if (reader != null)
				nRet = 0;
			else
				nRet = ErrCode.ERR_SERVICE_NOT_CONNECTED;
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/*
	 * @Mark desFireAuthenticate
	 */
	public int desFireAuthenticate(int keyNo, byte[] key, int keyLen, int mode) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;

			// All four arguments go to the service unchecked.
			nRet = reader.desfireAuthenticate(keyNo, key, keyLen, mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/*
	 * @Mark desFireTransmit
	 */
	public int desFireTransmit(byte[] cmd, int cmdLen, byte[] recBuff,
			int[] recLen, int commMode, int cmdType) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;

			// The caller's buffers go to the service directly. The desFire helpers read the
			// received length from recLen[0] afterwards.
			nRet = reader.desfireTransmit(cmd, cmdLen, recBuff,
					recLen, commMode, cmdType);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/*
	 * @Mark desFireTransmit
	 */
	public int desFireTransmit(byte[] cmd, int cmdLen,
			BytesTypeValue recvData, int commMode, int cmdType) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		byte[] bytes = null;
		int[] bytesLen = null;

		// This overload fills recvData instead of raw buffers, so recvData must be supplied.
		if (recvData == null) {
			return ErrCode.ERR_INVALID_PARAMETER;
		}
		try {
			// The reply is limited to this 256-byte scratch buffer.
			bytes = new byte[256];
			bytesLen = new int[1];

			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;

			nRet = reader.desfireTransmit(cmd, cmdLen, bytes, bytesLen,
					commMode, cmdType);
			// recvData is updated only on success, with a copy trimmed to bytesLen[0].
			if (nRet == 0) {
				byte[] data = new byte[bytesLen[0]];
				System.arraycopy(bytes, 0, data, 0, bytesLen[0]);
				recvData.setData(data);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/*
	 * desfireSelApp
	 */
	public int desFireSelApp(byte[] aid, int aidLen,
			DesFireResponse desFireResponse) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		byte[] dataTemp = new byte[128];
		byte[] recData = new byte[1024];
		int[] recLen = new int[1];

		// Frame: command byte, then the first aidLen bytes of aid, for 1 + aidLen bytes in total.
		dataTemp[0] = (byte) MDES_CMD_SEL_APP;
		System.arraycopy(aid, 0, dataTemp, 1, aidLen);

		// commMode 0 and cmdType 1 are the values the other frame helpers use, except
		// desFireReadFile.
		int nRet = desFireTransmit(dataTemp, 1 + aidLen, recData, recLen, 0, 1);
		if (nRet != 0) {
			return nRet;
		}
		// Only the first reply byte is kept, as the card state. desFireResponse is not
		// null-checked.
		desFireResponse.setCardState(recData[0]);
		return 0;

	}

	/*
	 * desfireGetInfo
	 */
	public int desFireGetInfo(int flag, int id,
			DesFireResponse desFireResponse) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		byte[] dataTemp = new byte[128];
		byte[] recData = new byte[1024];
		int[] recLen = new int[1];
		int index = 0;

		// flag selects the command: 0 version, 1 application IDs, 2 key version for key id, 3 key
		// settings, 4 file IDs, 5 file settings for file id. Any other flag leaves index at 0, so
		// an empty frame is sent.
		if (flag == 0) { // app version
			dataTemp[index++] = (byte) MDES_CMD_GET_VERSION;
		} else if (flag == 1) {// app AIDS
			dataTemp[index++] = (byte) MDES_CMD_GET_AIDS;
		} else if (flag == 2) { // key version
			dataTemp[index++] = (byte) MDES_CMD_GET_KEY_VERSION;
			// Only the low byte of id is appended, and only for flags 2 and 5.
			dataTemp[index++] = (byte) (id & 0xff);
		} else if (flag == 3) { // key set
			dataTemp[index++] = (byte) MDES_CMD_GET_KEY_SET;
		} else if (flag == 4) { // app fids
			dataTemp[index++] = (byte) MDES_CMD_GET_FIDS;
		} else if (flag == 5) {
			dataTemp[index++] = (byte) MDES_CMD_GET_FILE_SET;
			dataTemp[index++] = (byte) (id & 0xff);
		}

		int nRet = desFireTransmit(dataTemp, index, recData, recLen, 0, 1);
		if (nRet != 0) {
			return nRet;
		}
		// The card state is the first reply byte, and respData holds the whole reply including
		// that byte.
		desFireResponse.setCardState(recData[0]);
		byte[] rspData = new byte[recLen[0]];
		System.arraycopy(recData, 0, rspData, 0, recLen[0]);
		desFireResponse.setRespData(rspData);

		return 0;
	}

	/*
	 * desfireReadFile
	 */
	public int desFireReadFile(int fileType, int fileId, int offset, int length,
			DesFireResponse desFireResponse) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		byte[] dataTemp = new byte[128];
		byte[] recData = new byte[256];
		int[] recLen = new int[1];
		int index = 0;

		// fileType 0 reads a data file and 1 reads records. Any other value omits the command
		// byte, so the frame starts with fileId.
		if (fileType == 0) {
			dataTemp[index++] = (byte) MDES_CMD_READ_DATA;
		} else if (fileType == 1) {
			dataTemp[index++] = (byte) MDES_CMD_READ_RECORD;
		}

		dataTemp[index++] = (byte) fileId;
		// offset and length each take 3 bytes, least significant first. offset 0x120 with length
		// 32 gives fileId, 20 01 00, 20 00 00, for an 8-byte frame.
		dataTemp[index++] = (byte) (offset & 0xff);
		dataTemp[index++] = (byte) ((offset >> 8) & 0xff);
		dataTemp[index++] = (byte) ((offset >> 16) & 0xff);
		dataTemp[index++] = (byte) (length & 0xff);
		dataTemp[index++] = (byte) ((length >> 8) & 0xff);
		dataTemp[index++] = (byte) ((length >> 16) & 0xff);

		// Passes commMode 16 where the other frame helpers pass 0. The reply must fit the 256-byte
		// buffer.
		int nRet = desFireTransmit(dataTemp, index, recData, recLen, 16, 1);
		if (nRet != 0) {
			return nRet;
		}
		desFireResponse.setCardState(recData[0]);
		byte[] rspData = new byte[recLen[0]];
		System.arraycopy(recData, 0, rspData, 0, recLen[0]);
		desFireResponse.setRespData(rspData);

		return 0;
	}

	/*
	 * desfireWriteFile
	 */
	public int desFireWriteFile(int fileType, int fileId, int offset, int length,
			byte[] data, DesFireResponse desFireResponse) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		byte[] dataTemp = new byte[512];
		byte[] recData = new byte[256];
		int[] recLen = new int[1];
		int index = 0;

		// fileType 0 writes a data file and 1 writes records, with the same fallback as
		// desFireReadFile for other values.
		if (fileType == 0) {
			dataTemp[index++] = (byte) MDES_CMD_WRITE_DATA;
		} else if (fileType == 1) {
			dataTemp[index++] = (byte) MDES_CMD_WRITE_RECORD;
		}

		dataTemp[index++] = (byte) fileId;
		dataTemp[index++] = (byte) (offset & 0xff);
		dataTemp[index++] = (byte) ((offset >> 8) & 0xff);
		dataTemp[index++] = (byte) ((offset >> 16) & 0xff);
		dataTemp[index++] = (byte) (length & 0xff);
		dataTemp[index++] = (byte) ((length >> 8) & 0xff);
		dataTemp[index++] = (byte) ((length >> 16) & 0xff);

		// The whole data array is appended regardless of the length argument, which only fills the
		// 3-byte length field. The header plus data must fit 512 bytes, so data can be at most 504
		// bytes.
		System.arraycopy(data, 0, dataTemp, index, data.length);
		index += data.length;

		int nRet = desFireTransmit(dataTemp, index, recData, recLen, 0, 1);
		if (nRet != 0) {
			return nRet;
		}
		// Only the card-state byte of the reply is kept.
		desFireResponse.setCardState(recData[0]);
		return 0;
	}

	/*
	 * desFireValueFileOp
	 */
	public int desFireValueFileOp(int op, int fileID, byte[] data,
			int dataLen, DesFireResponse desFireResponse) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		byte[] dataTemp = new byte[512];
		byte[] recData = new byte[256];
		int[] recLen = new int[1];
		int index = 0;

		// op 0, 1 and 2 pick the credit, debit and limited-credit command; other values omit the
		// command byte.
		if (op == 0) {
			dataTemp[index++] = (byte) MDES_CMD_DF_FILE_OP_FLAG_CREDIT;
		} else if (op == 1) {
			dataTemp[index++] = (byte) MDES_CMD_DF_FILE_OP_FLAG_DEBIT;
		} else if (op == 2) {
			dataTemp[index++] = (byte) MDES_CMD_Limited_DF_FILE_OP_FLAG_CREDIT;
		}

		dataTemp[index++] = (byte) fileID;

		// All of data is copied, but the frame length advances by dataLen. Only the first dataLen
		// bytes after fileID are sent; for example a 4-byte value with dataLen 4 gives a 6-byte
		// frame.
		System.arraycopy(data, 0, dataTemp, index, data.length);

		index += dataLen;

		int nRet = desFireTransmit(dataTemp, index, recData, recLen, 0, 1);
		if (nRet != 0) {
			return nRet;
		}
		desFireResponse.setCardState(recData[0]);
		return 0;
	}

	/*
	 * desFireComfirmCancel
	 */
	public int desFireComfirmCancel(boolean flag,
			DesFireResponse desFireResponse) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}

		byte[] dataTemp = new byte[512];
		byte[] recData = new byte[256];
		int[] recLen = new int[1];

		// true commits and false aborts, as a one-byte frame.
		if (flag) {
			dataTemp[0] = (byte) MDES_CMD_CommitTransaction;
		} else {
			dataTemp[0] = (byte) MDES_CMD_AbortTransaction;
		}

		int nRet = desFireTransmit(dataTemp, 1, recData, recLen, 0, 1);
		if (nRet != 0) {
			return nRet;
		}
		desFireResponse.setCardState(recData[0]);
		return 0;
	}

	/**
	 * @Mark NFC-A
	 */

	public int nfcType1TagReadId(BytesTypeValue id) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader != null) {
				// Opcode 0x00 with no input. id is filled with the reported number of bytes only
				// when the code is 0.
				nRet = reader.nfcType1TagCard((byte) 0x00, inData, 0, outData,
						outDataLen);
				if (nRet == 0) {
					byte[] data = new byte[outDataLen[0]];
					System.arraycopy(outData, 0, data, 0, outDataLen[0]);
					id.setData(data);
				}
			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * Reads one byte address through opcode 0x01; on success readData receives the reply trimmed
	 * to the reported length.
	 */
	public int nfcType1TagReadByte(int address, BytesTypeValue readData) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader != null) {
				// Only the low 8 bits of address are sent.
				inData[0] = (byte) address;
				nRet = reader.nfcType1TagCard((byte) 0x01, inData, 1, outData,
						outDataLen);
				if (nRet == 0) {
					byte[] data = new byte[outDataLen[0]];
					System.arraycopy(outData, 0, data, 0, outDataLen[0]);
					readData.setData(data);
				}
			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * Opcode 0x02 with no input. The whole reply must fit the 256-byte buffer and is copied to
	 * readData only on success.
	 */
	public int nfcType1TagReadAll(BytesTypeValue readData) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());

			if (reader != null) {
				nRet = reader.nfcType1TagCard((byte) 0x02, inData, 0, outData,
						outDataLen);
				if (nRet == 0) {
					byte[] data = new byte[outDataLen[0]];

					System.arraycopy(outData, 0, data, 0, outDataLen[0]);

					readData.setData(data);
				}
			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * Writes writeData at one byte address via opcode 0x03. The frame is address then data, so
	 * writeData must be at most 255 bytes to fit the 256-byte frame.
	 */
	public int nfcType1TagWrite(int address, byte[] writeData) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader != null) {
				inData[0] = (byte) address;
				System.arraycopy(writeData, 0, inData, 1, writeData.length);
				nRet = reader.nfcType1TagCard((byte) 0x03, inData, 1
						+ writeData.length, outData, outDataLen);
				if (nRet != 0) {
					return nRet;
				}
			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/*
	 * @Mark NFC-A2
	 */
	public int mifarePlusAuthentication(int addr, int keyType,
			int mode, byte[] key) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];

			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader != null) {
				// Frame: address, key type, mode, then key bytes. A 16-byte key gives 3 + 16 = 19
				// bytes, and the key must be at most 253 bytes.
				inData[0] = (byte) addr;
				inData[1] = (byte) keyType;
				inData[2] = (byte) mode;
				System.arraycopy(key, 0, inData, 3, key.length);

				// Opcode 0x00. Output is discarded and only the code is returned.
				nRet = reader.mifarePlusOp((byte) 0x00, inData,
						3 + key.length, outData, outDataLen);
				if (nRet != 0) {
					return nRet;
				}

			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;
	}

	/**
	 * Sends address, commType and responseMode followed by data through opcode 0x02. data must be
	 * at most 253 bytes to fit the 256-byte frame.
	 */
	public int mifarePlusWriteData(int addr, int commType, int responseMode,
			byte[] data) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader != null) {
				inData[0] = (byte) addr;
				inData[1] = (byte) commType;
				inData[2] = (byte) responseMode;
				System.arraycopy(data, 0, inData, 3, data.length);

				nRet = reader.mifarePlusOp((byte) 0x02, inData, 3 + data.length,
						outData, outDataLen);
				if (nRet != 0) {
					// with error
					return nRet;
				}
			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return nRet;

	}

	/**
	 * Sends a 4-byte header of address, commType, responseMode and commMode with opcode 0x01.
	 * readData receives the reply trimmed to outDataLen[0] on success.
	 */
	public int mifarePlusReadData(int addr, int commType, int responseMode,
			int commMode, BytesTypeValue readData) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader != null) {
				inData[0] = (byte) addr;
				inData[1] = (byte) commType;
				inData[2] = (byte) responseMode;
				inData[3] = (byte) commMode;

				nRet = reader.mifarePlusOp((byte) 0x01, inData, 4, outData,
						outDataLen);
				if (nRet != 0) {
					return nRet;
				} else {
					byte[] data = new byte[outDataLen[0]];
					System.arraycopy(outData, 0, data, 0, data.length);
					readData.setData(data);
					return 0;
				}

			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;

	}

	/**
	 * Sends the same 4-byte header with opcode 0x03 and decodes the first four reply bytes as a
	 * balance.
	 */
	public int mifarePlusReadBalance(int addr, int commType, int responseMode,
			int commMode, IntTypeValue remainingSum) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader != null) {
				inData[0] = (byte) addr;
				inData[1] = (byte) commType;
				inData[2] = (byte) responseMode;
				inData[3] = (byte) commMode;

				nRet = reader.mifarePlusOp((byte) 0x03, inData, 4, outData,
						outDataLen);
				if (nRet != 0) {
					return nRet;
				} else {
					// Balance is 4 bytes, most significant byte first
					int data = ((outData[0] & 0xFF) << 24)
							| ((outData[1] & 0xFF) << 16)
							| ((outData[2] & 0xFF) << 8) | (outData[3] & 0xFF);
					// The first four bytes are decoded without checking outDataLen. For example,
					// 00 00 03 E8 gives 1000.
					remainingSum.setData(data);

					return 0;
				}

			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;

	}

	/**
	 * Sends address, responseMode and num as 4 bytes, most significant first, with opcode 0x09.
	 * For example, 500 becomes 00 00 01 F4; the service's code is returned as is.
	 */
	public int mifarePlusIncrement(int addr, int responseMode, int num) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader != null) {
				inData[0] = (byte) addr;
				inData[1] = (byte) responseMode;

				inData[2] = (byte) ((num >> 24) & 0xFF);
				inData[3] = (byte) ((num >> 16) & 0xFF);
				inData[4] = (byte) ((num >> 8) & 0xFF);
				inData[5] = (byte) (num & 0xFF);

				nRet = reader.mifarePlusOp((byte) 0x09, inData, 6, outData,
						outDataLen);

			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;

	}

	/**
	 * Same 6-byte frame as mifarePlusIncrement, but with opcode 0x0A.
	 */
	public int mifarePlusDecrement(int addr, int responseMode, int num) {

		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader != null) {
				inData[0] = (byte) addr;
				inData[1] = (byte) responseMode;

				inData[2] = (byte) ((num >> 24) & 0xFF);
				inData[3] = (byte) ((num >> 16) & 0xFF);
				inData[4] = (byte) ((num >> 8) & 0xFF);
				inData[5] = (byte) (num & 0xFF);

				nRet = reader.mifarePlusOp((byte) 0x0A, inData, 6, outData,
						outDataLen);

			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;

	}

	/**
	 * Opcode 0x0B with no input. Only the first reply byte is kept, whatever length the service
	 * reports.
	 */
	public int mifarePlusGetVersion(BytesTypeValue version) {
		if (ServiceManager.getDeviceModel() == ServiceManager.DEVICE_MODE_F100) {
			return ErrCode.ERR_NOT_SUPPORTED;
		}
		int nRet = ErrCode.ERR_SDK_REMOTE_EXCEPTION;
		try {
			byte[] outData = new byte[256];
			int[] outDataLen = new int[1];
			byte[] inData = new byte[256];
			IServiceManager serviceManager = ServiceManager
					.getServiceManager(context);
			if (serviceManager == null)
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			INfcReader reader = INfcReader.Stub.asInterface(serviceManager
					.getNfcReader());
			if (reader != null) {
				nRet = reader.mifarePlusOp((byte) 0x0B, inData, 0, outData,
						outDataLen);

				if (nRet != 0) {
					return nRet;
				} else {
					byte[] data = new byte[1];
					data[0] = outData[0];
					version.setData(data);
					return 0;
				}

			} else {
				return ErrCode.ERR_SERVICE_NOT_CONNECTED;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return nRet;

	}

}
