/*
 * Exposes static entry points (kept by @Keep) that drive the device SDK's key manager for PIN
 * capture, key lookup, data encryption and key-map loading, each returning 0 or a negative status
 * code. getPIN validates its arguments, configures the shared PIN settings, and starts input on a
 * bound virtual keyboard or falls back to PinPadActivity. It then polls until pinPadStarted is
 * cleared. The input side reports back through setPinStatus, setPinError, setPinBlock and
 * stopPinPad, while a background thread calls abort when the native testCancel reports a cancel.
 * The class-wide statics hold the current capture's result and are reset before each input starts.
 */
package br.com.talrezo.gpos720;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Keep;

import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.IdentificacaoTeclaPIN;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.TipoNotificacao;

import com.bellevan.library.smartpos.datautils.BytesTypeValue;
import com.bellevan.library.smartpos.datautils.IntArrayTypeValue;
import com.bellevan.library.smartpos.errcode.ErrCode;
import com.bellevan.library.smartpos.keymanager.KeyManager;
import com.bellevan.library.smartpos.pin.PinSeting;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PinPlug
{
	static final PPLogger log = new PPLogger(PinPlug.class.getSimpleName());

	private static PinPlug instance = null;
	/**
	 * Keeps the monitor thread started by getPIN looping; cleared after getPIN's wait ends, by
	 * abort, or by a screen-off error in setPinError.
	 */
	static boolean cancelMonitorActive = false;
	/**
	 * True while a capture is in progress; getPIN spins until stopPinPad, abort or a failed
	 * activity start sets it false.
	 */
	static boolean pinPadStarted = false;
	/**
	 * Set through setGroupMode; when true, getPIN, getKeyInfo and encryptData switch the key
	 * manager to a PIN or data key group before touching keys.
	 */
	private static boolean groupMode = false;
	/**
	 * True when the bound keyboard reports no beep; getPIN then turns the buzzer off for the
	 * capture and back on afterwards.
	 */
	private static boolean buzzerDisabled;
	/**
	 * SDK error translated by setPinError; getPIN returns it when pinStatus is -1.
	 */
	private static int pinErrorCode = 0;
	/**
	 * Capture result read by getPIN's switch: 0 success, -1 use pinErrorCode, -2 cancel, -3
	 * timeout, -4 exception; the reset value -99 falls to the default branch and yields -7.
	 */
	static int pinStatus = -99;
	/**
	 * Eight-byte PIN block filled by setPinBlock and copied to the caller on success; zeroed
	 * before each capture so a block from an earlier capture is not returned.
	 */
	private static final byte[] pinBlock = new byte[8];

	/**
	 * Implemented natively; polled every 50 ms by the monitor thread, and a true result aborts the
	 * capture.
	 */
	static native boolean testCancel();

	static
	{
		// Runs once when the class loads to select the default key group; the result is only
		// logged, so a failure does not stop the class from loading.
		int ret = DeviceManager.getInstance().getKeyManager().setKeyGroupName("ABECS_KEY_GROUP");

		log.trace("setKeyGroupName = {}", ret);
	}

	private PinPlug() {}

	/**
	 * Creates the single instance on first call, rechecking under the class lock so threads racing
	 * past the first null test build only one.
	 */
	public static PinPlug getInstance()
	{
		if (instance == null) {
			synchronized (PinPlug.class) {
				if (instance == null) {
					instance = new PinPlug();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Captures a PIN, writing the 8-byte block into pinCripto and, for DUKPT, the 10-byte KSN into
	 * ksn. Blocks the calling thread until the capture ends. Returns 0 on success, -8 for bad
	 * arguments, -406 when the key is absent, -402 on cancel, -400 on timeout, the setPinError
	 * code, or -7 for SDK and UI failures.
	 */
	@Keep
	public static int getPIN(byte[] mensagem, boolean isDUKPT, String pan, int keyIndex,
	                         int minLen, int maxLen, boolean isBypass, boolean isOffline,
	                         boolean isRandom, int timeoutSec, byte[] workingKey, byte[] pinCripto, byte[] ksn)
	{
		// ISO-8859-1 maps each byte to exactly one character, so the prompt text keeps every byte
		// it was given.
		final String msgPin = new String(mensagem, StandardCharsets.ISO_8859_1);
		BytesTypeValue ksnTV = new BytesTypeValue();
		byte[] kcv = new byte[] {0x00, 0x00, 0x00};
		final KeyManager keyManager = DeviceManager.getInstance().getKeyManager();
		final PinSeting pinSeting = DeviceManager.getInstance().getPinSetting();

		log.trace("<PinPlug.getPIN>");
		log.indent('+');

	/* Parametros de entrada */

		log.trace("mensagem   = [{}]", msgPin);
		log.trace("isDUKPT    = [{}]", isDUKPT ? "TRUE" : "FALSE");
		// pan may be null in offline mode, so only its length is logged and null counts as zero.
		log.trace("pan len    = [{}]", pan == null ? 0 : pan.length());
		log.trace("keyIndex   = [{}]", keyIndex);
		log.trace("minLen     = [{}]", minLen);
		log.trace("maxLen     = [{}]", maxLen);
		log.trace("isBypass   = [{}]", isBypass ? "TRUE" : "FALSE");
		log.trace("isOffline  = [{}]", isOffline ? "TRUE" : "FALSE");
		log.trace("isRandom   = [{}]", isRandom ? "TRUE" : "FALSE");
		log.trace("timeoutSec = [{}]", timeoutSec);
		log.trace("workingKey len = [{}]", workingKey.length);

		if (keyManager == null)
		{
			log.trace("Error - keyManager null!");
			log.indent('-');
			log.trace("</PinPlug.getPIN>");
			return -7;
		}

	/* Se groupMode for ativo, deve-se setar novamente a key group antes de usar o teclado */

		if (groupMode)
		{
			// The PIN group is selected on every call because encryptData and getKeyInfo can leave
			// the key manager on another group.
			int ret = keyManager.setKeyGroupName("ABECS_KEY_GROUP_PIN");

			if (ret != 0)
			{
				log.trace("setKeyGroupName({}) failed,  err: {}", "ABECS_KEY_GROUP_PIN", ErrCode.toString(ret));

				log.indent('-');
				log.trace("</PinPlug.getPIN>");
				return -7;
			}
		}

	/* Verifica se os parametros de entrada estao validos */

		final int keyType = isDUKPT ? 1 : 2;

	/* Inicio do checkParam */

		final String FUNC_TAG = "checkParam";
		// Holds the inline parameter check result and is reused later for the keyboard outcome.
		int ret;

		log.trace("<PinPlug.{}>", FUNC_TAG);
		log.indent('+');

	/* Verifica o timeout */

		if (timeoutSec < 0 || timeoutSec > 60)
		{
			// Example: timeoutSec 90 fails here and getPIN returns -8; both 0 and 60 are accepted.
			log.trace("Invalid Timeout (0 - 60) - [{}]", timeoutSec);

			log.indent('-');
			log.trace("</PinPlug.{}>", FUNC_TAG);
			ret = -8;
		}

	/* Verifica o len min / max */

		else if (minLen < 0 || minLen > maxLen || maxLen > 12)
		{
			// Example: minLen 4, maxLen 12 passes; minLen 6 with maxLen 4, or maxLen 13, returns
			// -8. minLen 0 is allowed.
			log.trace("Invalid MIN / MAX LEN - min = [{}] - max = [{}]", minLen, maxLen);

			log.indent('-');
			log.trace("</PinPlug.{}>", FUNC_TAG);
			ret = -8;
		}

	/* Verifica o PAN quando nao for offline */

		else if (!isOffline && (pan.length() < 13 || pan.length() > 19))
		{
			// Only checked online, where pan must be non-null; a 12-digit PAN returns -8 while 13
			// to 19 digits pass. Offline calls skip this and the next two checks.
			log.trace("Invalid PAN Length (13 - 19) - Len = [{}]", pan.length());

			log.indent('-');
			log.trace("</PinPlug.{}>", FUNC_TAG);
			ret = -8;
		}

	/* Verifica o indice da chave quando nao for offline */

		else if (!isOffline && (keyIndex < 0 || keyIndex > 99))
		{
			log.trace("Invalid Key Index - [{}]", keyIndex);

			log.indent('-');
			log.trace("</PinPlug.{}>", FUNC_TAG);
			ret = -8;
		}

	/* Verifica a existencia da chave usada (MK/SK quando (!isDUKPT) ou DUKPT quando (isDUKPT)) */

		else if (!isOffline && keyManager.getKeyKCV(keyType, keyIndex, new BytesTypeValue()) != 0)
		{
			// getKeyKCV looks up key type 1 for DUKPT or 2 otherwise at keyIndex; any nonzero
			// result is reported as a missing key, -406.
			log.trace("NO Key - keyIndex = [{}]", keyIndex);

			log.indent('-');
			log.trace("</PinPlug.{}>", FUNC_TAG);
			ret = -406;
		}

	/* Finalizado a validacao dos parametros de entrada */

		else
		{
			log.trace("Check Params OK!");

			log.indent('-');
			log.trace("</PinPlug.{}>", FUNC_TAG);
			ret = 0;
		}

	/* Fim do checkParam */

		if (ret != 0)
		{
			log.trace("checkParam Error - [{}]", ret);

			log.indent('-');
			log.trace("</PinPlug.getPIN>");
			return ret;
		}

	/* Se eh MK/SK e online, carrega a working key no indice */

		if (!isDUKPT && !isOffline)
		{
			// Online MK/SK installs the caller's working key at keyIndex before the PIN settings
			// refer to that slot.
			int localRet = keyManager.loadSymKey(4, keyIndex, 2, 2,
					keyIndex, workingKey, workingKey.length, kcv);

			// ERR_KEY_VALUE_REPEATED is accepted like success, so calling again with the same
			// working key does not fail.
			if ((localRet != 0) && (localRet != ErrCode.ERR_KEY_VALUE_REPEATED)) // 111 nao eh tratado como erro
			{
				log.trace("loadSymKey Error - [{}]", ErrCode.toString(localRet));

				log.indent('-');
				log.trace("</PinPlug.getPIN>");
				return -7;
			}
		}

	/* Configura a captura online */

		if (!isOffline)
		{
			// Key type 1 for DUKPT and 4 for MK/SK, matching the type loadSymKey used above;
			// offline calls leave these online settings untouched.
			pinSeting.setOnlinePinKeyType(isDUKPT ? 1 : 4);
			pinSeting.setOnlinePinKeyIndex(keyIndex);
			pinSeting.setOnlinePinByPass(isBypass);
			pinSeting.setOnlinePinBlockFormat(0);
		}

		// pan is set even offline, where it may be null; the remaining settings apply to both
		// modes.
		pinSeting.setPan(pan);
		pinSeting.setTimeout(timeoutSec);
		pinSeting.setRandomkeyboard(isRandom);
		pinSeting.setMinPinLen(minLen);
		pinSeting.setMaxPinLen(maxLen);
		pinSeting.setOptionPinLenLessThanMinValue(0);
		pinSeting.setOptionAllowGreaterThanMaxValue(0);

		if (!isBypass)
		{
			// The zero-length option is only forced to 0 when bypass is off; with bypass on, it
			// keeps whatever value the settings object already holds.
			pinSeting.setOptionZeroPinLen(0);
		}

		// Reset before input starts: an entry that ends at once (an error the SDK reports during the
		// start) has already set these when the start returns.
		pinErrorCode = 0;

		pinStatus = -99;

		Arrays.fill(pinBlock, (byte) 0);
		// Set before input starts so the wait loop below blocks until the input side or abort
		// clears it.
		pinPadStarted = true;

	/* Teclado virtual */

		PinInput pinInput = new PinInput(msgPin);

		pinInput.log.trace("getPin");
		UI.showMessage(pinInput.tag, TipoNotificacao.DSP_INICIA_PIN);
		pinInput.log.trace("activity = {}", PinInput.activityRef);
		pinInput.log.trace("view = {}", PinInput.viewRef);

		// The virtual keyboard is used only when the bound activity and view still resolve and key
		// ids are known; otherwise ret becomes -7, which selects the activity fallback.
		if (PinInput.activityRef != null && PinInput.activityRef.get() != null
				&& PinInput.viewRef != null && PinInput.viewRef.get() != null && PinInput.keyIds != null)
		{
			Button[] buttons = new Button[10];

			// Each button is found by mapping its key identifier through keyIds, so buttons[i]
			// holds the key for digit i.
			buttons[0] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_0));
			buttons[1] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_1));
			buttons[2] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_2));
			buttons[3] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_3));
			buttons[4] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_4));
			buttons[5] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_5));
			buttons[6] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_6));
			buttons[7] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_7));
			buttons[8] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_8));
			buttons[9] = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_9));

			Button buttonOk = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_CONFIRMA));
			Button buttonCancel = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_CANCELA));
			Button buttonDel = (Button) PinInput.viewRef.get().findViewById(PinInput.findKeyId(PinInput.keyIds, IdentificacaoTeclaPIN.TECLA_VOLTA));
			View keyboardView = PinInput.viewRef.get();

			// The buttons go into PinInput's own settings before startPinInput begins entry.
			pinInput.pinSetting.setButtonNum(buttons);
			pinInput.pinSetting.setButtonOK(buttonOk);
			pinInput.pinSetting.setButtonCancel(buttonCancel);
			pinInput.pinSetting.setButtonDel(buttonDel);
			pinInput.pinSetting.setButtonKeyboard(keyboardView);
			pinInput.startPinInput();

			ret = 0;
		}
		else
		{
			ret = -7;
		}

	/* Sem teclado virtual disponivel, abre a PinPadActivity */

		if (ret != 0)
		{
			// Fallback: PinPadActivity receives the prompt under the Text extra.
			final Bundle bundle = new Bundle();

			bundle.putString("Text", msgPin);

			Intent intent = new Intent(Content.getAppContext(), PinPadActivity.class).putExtras(bundle);

			// NEW_TASK is required because the activity is started from the application context
			// rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {

				Content.getAppContext().startActivity(intent);

			} catch (ActivityNotFoundException e) {

				log.trace("Failed to create PinPadActivity: {}", e.getMessage());
				// Clears the started flag so isPinPadStarted sees no capture; buzzer and screen
				// settings have not been changed yet, so nothing needs restoring.
				pinPadStarted = false;

				log.indent('-');
				log.trace("</PinPlug.getPIN>");
				return -7;
			}
		}

		if (buzzerDisabled) {

			// Follows the bound keyboard's beep setting; the buzzer is re-enabled after the wait
			// loop.
			DeviceManager.getInstance().getBuzzer().enableBuzzer(0);
		}

		// Screen turn-off is disabled for the capture and re-enabled after the wait loop.
		DeviceManager.getInstance().getPosSystem().enableTurningOffScreen(false, timeoutSec);

		// Stays 0; returned only when the capture succeeded.
		int offsetPIN = 0;

		// Set before the thread starts so its loop runs at least once.
		cancelMonitorActive = true;

	/* Monitora o cancelamento enquanto o PIN eh capturado */

		new Thread(new Runnable()
		{
			/**
			 * Verifica o cancelamento enquanto o monitor estiver ativo
			 */
			@Override
			public void run()
			{
				// Polls testCancel every 50 ms; the loop ends when abort or getPIN clears the
				// flag, and an interrupt is only logged.
				while (cancelMonitorActive)
				{
					if (testCancel())
					{
						// abort clears the flag itself, and the break exits without another poll.
						abort();
						break;
					}

					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						log.error(e.toString());
					}
				}
				log.trace("</PinPlug.checkCancel> - Stopped");
			}
		}).start();

		log.trace("</PinPlug.checkCancel> - Started");

		// Waits in 50 ms steps and ends only when stopPinPad, abort or another path clears
		// pinPadStarted.
		while (pinPadStarted)
		{
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				log.error(e.toString());
			}
		}

		synchronized (PinPlug.class)
		{
			// Stops the monitor thread, which exits within one 50 ms sleep.
			cancelMonitorActive = false;
		}

		DeviceManager.getInstance().getPosSystem().enableTurningOffScreen(true, 0);

		if (buzzerDisabled) {

			DeviceManager.getInstance().getBuzzer().enableBuzzer(1);
		}

		switch (pinStatus)
		{
			case  0:
			{
				// On success the 8-byte block is copied out; pinCripto needs at least 8 bytes or
				// arraycopy throws.
				log.trace("Pin capture success");

			/* Preenche o PIN block */

				System.arraycopy(pinBlock, 0, pinCripto, 0x00, 8);

				log.trace("Pin Block len = [{}]", pinCripto.length);

			/* Preenche o KSN caso isDUKPT */

				if (isDUKPT)
				{
					// The KSN is exported before increaseKSN, so the caller gets the value in
					// effect during the capture; ksn needs at least 10 bytes.
					keyManager.exportDukptKsn(1, keyIndex, ksnTV);
					System.arraycopy(ksnTV.getData(), 0, ksn, 0, 10);

					log.traceHex("KSN", ksn, ksn.length);

				/* Efetua o incremento do KSN DUKPT porque foi feito uma operacao PIN */

					int localRet = keyManager.increaseKSN(1, keyIndex);

					// If the increment fails, the PIN block and KSN are already written but -7 is
					// returned.
					if (localRet != 0)
					{
						log.trace("increaseKSN Error - [{}]", ErrCode.toString(localRet));

						log.indent('-');
						log.trace("</PinPlug.getPIN>");
						return -7;
					}
					else
					{
						log.trace("dukptIncreaseKSN - KSN Increased");
					}
				}

				break;
			}

			case -1: // Erro registrado via setPinError
			{
				log.indent('-');
				log.trace("</PinPlug.getPIN>");
				// Set by setPinError: -402, -400, -409, -410, -1 or -403.
				return pinErrorCode;
			}

			case -2:
			{
				log.trace("PinPad Cancel");

				log.indent('-');
				log.trace("</PinPlug.getPIN>");
				return -402;
			}

			case -3: // Timeout
			{
				log.trace("PinPad Timeout");

				log.indent('-');
				log.trace("</PinPlug.getPIN>");
				return -400;
			}

			case -4:
			{
				log.trace("PinPad Exception");

				log.indent('-');
				log.trace("</PinPlug.getPIN>");
				return -7;
			}

			default:
			{
				log.trace("PinPad Unknown");

				log.indent('-');
				log.trace("</PinPlug.getPIN>");
				return -7;
			}
		}

	/* Fim da rotina - se tudo correu bem retorna 0x00 */

		log.indent('-');
		log.trace("</PinPlug.getPIN>");
		return offsetPIN;
	}

	/**
	 * Checks that a key exists at keyIndex (0 to 99). For DUKPT it copies the current 10-byte KSN
	 * into ksn without incrementing it; otherwise it only queries the key status. Returns 0, -8
	 * for a bad index, -406 when the lookup fails, or -7 for setup errors.
	 */
	@Keep
	public static int getKeyInfo(boolean isPIN, boolean isDUKPT, int keyIndex, byte[] ksn)
	{
		BytesTypeValue ksnTV = new BytesTypeValue();
		final KeyManager keyManager = DeviceManager.getInstance().getKeyManager();

		log.trace("<PinPlug.getKeyInfo>");
		log.indent('+');

		log.trace("keyIndex = [{}]", keyIndex);
		log.trace("isPIN = [{}]", isPIN ? "TRUE" : "FALSE");
		log.trace("isDUKPT = [{}]", isDUKPT ? "TRUE" : "FALSE");

		if (keyManager == null)
		{
			log.trace("Error - keyManager null!");
			log.indent('-');
			log.trace("</PinPlug.getKeyInfo>");
			return -7;
		}

	/* Verifica se o indice da chave eh valido */

		if (keyIndex < 0 || keyIndex > 99)
		{
			log.trace("Invalid Key Index - [{}]", keyIndex);

			log.indent('-');
			log.trace("</PinPlug.getKeyInfo>");
			return -8;
		}

	/* Se groupMode for ativo, deve-se setar novamente a key group antes de usar a chave */

		if (groupMode)
		{
			// In group mode the group follows isPIN, so a data key lookup does not run against the
			// PIN group.
			String name = isPIN ? "ABECS_KEY_GROUP_PIN" : "ABECS_KEY_GROUP_DAT";

			int ret = keyManager.setKeyGroupName(name);

			if (ret != 0)
			{
				log.trace("setKeyGroupName({}) failed,  err: {}", name, ErrCode.toString(ret));

				log.indent('-');
				log.trace("</PinPlug.getKeyInfo>");
				return -7;
			}
		}

		if (isDUKPT)
		{
			int localRet = keyManager.exportDukptKsn(1, keyIndex, ksnTV);

			if (localRet != 0)
			{
				log.trace("exportDukptKsn Error - [{}]", ErrCode.toString(localRet));

				log.indent('-');
				log.trace("</PinPlug.getKeyInfo>");
				return -406;
			}

			System.arraycopy(ksnTV.getData(), 0, ksn, 0, 10); // KSN DUKPT = 10 bytes

			log.traceHex("KSN", ksn, ksn.length);
		}
		else
		{
			// Non-DUKPT checks key type 2, the same type getPIN checks with getKeyKCV.
			int localRet = keyManager.getKeyStatus(2, keyIndex);

			if (localRet != 0)
			{
				log.trace("getKeyStatus Error - [{}]", ErrCode.toString(localRet));

				log.indent('-');
				log.trace("</PinPlug.getKeyInfo>");
				return -406;
			}
		}

	/* Termina com sucesso */

		log.indent('-');
		log.trace("</PinPlug.getKeyInfo>");
		return 0;
	}

	/**
	 * Encrypts input and writes output.length bytes of the result into output. For DUKPT it
	 * encrypts with the key at keyIndex, then exports the KSN into ksn and increments it.
	 * Otherwise it loads workingKey at keyIndex and encrypts with that. Returns 0, -406 when the
	 * working key cannot be loaded, or -7 on other SDK errors.
	 */
	@Keep
	public static int encryptData(boolean isDUKPT, int keyIndex, byte[] workingKey, byte[] input,
	                              byte[] output, byte[] ksn, int inLen, boolean isECB)
	{
/*
		indice da chave - keyIndex

		mensagem de entrada - input (byteArray)

		mensagem de saida - output (byteArray)

		KSN - 10 bytes (DUKPT)

		flag de criptografia - isECB
*/

	/* Parametros de entrada */

		int alg = 2;
		int mode = isECB ? 1 : 2;

	/* IV zerado em ambos os modos */

		byte[] kcv = new byte[] {0x00, 0x00, 0x00};
		final byte[] IV = new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

	/* Variavel para obter o KSN */

		final BytesTypeValue ksnTV = new BytesTypeValue();
		final BytesTypeValue dataEncryptTV = new BytesTypeValue();

		final KeyManager keyManager = DeviceManager.getInstance().getKeyManager();

		log.trace("<PinPlug.encryptData>");
		log.indent('+');

		log.trace("isDUKPT    = [{}]", isDUKPT ? "TRUE" : "FALSE");
		log.trace("keyIndex   = [{}]", keyIndex);
		log.trace("isECB      = [{}]", isECB ? "TRUE" : "FALSE");
		log.trace("inLen      = [{}]", inLen);
		log.trace("IV         = [{}]", isECB ? "NULL (fixo)" : "ZERADO (Fixo)");
		log.trace("input len = [{}]", input.length);
		log.trace("workingKey len = [{}]", workingKey.length);

		if (keyManager == null)
		{
			log.trace("Error - keyManager null!");
			log.indent('-');
			log.trace("</PinPlug.encryptData>");
			return -7;
		}

	/* Se groupMode for ativo, deve-se setar novamente a key group antes de usar a chave */

		if (groupMode)
		{
			int ret = keyManager.setKeyGroupName("ABECS_KEY_GROUP_DAT");

			if (ret != 0)
			{
				log.trace("setKeyGroupName({}) failed,  err: {}", "ABECS_KEY_GROUP_DAT", ErrCode.toString(ret));

				log.indent('-');
				log.trace("</PinPlug.getPIN>");
				return -7;
			}
		}

		if (isDUKPT) // eh DUKPT
		{
			// Encryption comes first so the KSN exported next is still the one that encrypted this
			// data.
			int localRet = keyManager.symEncryptByIndex(1, keyIndex,
					alg, mode, IV, 8, input, input.length, 2, dataEncryptTV);

			if (localRet != 0)
			{
				log.trace("symEncryptByIndex Error - [{}]", ErrCode.toString(localRet));

				log.indent('-');
				log.trace("</PinPlug.encryptData>");
				return -7;
			}

		/* Obtem o KSN usado e depois incrementa */

			localRet = keyManager.exportDukptKsn(1, keyIndex, ksnTV);

			if (localRet != 0)
			{
				log.trace("exportDukptKsn Error - [{}]", ErrCode.toString(localRet));

				log.indent('-');
				log.trace("</PinPlug.encryptData>");
				return -7;
			}

			System.arraycopy(ksnTV.getData(), 0, ksn, 0, 10);

			log.traceHex("exportDukptKsn - KSN", ksn, ksn.length);

		/* Incrementa o KSN */

			localRet = keyManager.increaseKSN(1, keyIndex);

			if (localRet != 0)
			{
				log.trace("increaseKSN Error - [{}]", ErrCode.toString(localRet));

				log.indent('-');
				log.trace("</PinPlug.encryptData>");
				return -7;
			}

			log.trace("dukptIncreaseKSN - KSN Increased");
		}
		else
		{
			// Key type 5 is loaded on every call; unlike getPIN, a load failure here returns -406
			// rather than -7.
			int localRet = keyManager.loadSymKey(5, keyIndex, alg,
					2,
					keyIndex, workingKey, workingKey.length, kcv);
			if ((localRet != 0) && (localRet != ErrCode.ERR_KEY_VALUE_REPEATED)) // 111 nao eh tratado como erro
			{
				log.trace("loadSymKey Error - [{}]", ErrCode.toString(localRet));

				log.indent('-');
				log.trace("</PinPlug.encryptData>");
				return -406;
			}

			localRet = keyManager.symEncryptByIndex(5, keyIndex,
					alg, mode, IV, 8, input, input.length, 2, dataEncryptTV);

			if (localRet != 0)
			{
				log.trace("symEncryptByIndex Error - [{}]", ErrCode.toString(localRet));

				log.indent('-');
				log.trace("</PinPlug.encryptData>");
				return -7;
			}
		}

		// Copies exactly output.length bytes, so the caller must size output to the encrypted
		// length; a shorter SDK result makes arraycopy throw.
		System.arraycopy(dataEncryptTV.getData(), 0, output, 0, output.length);

		log.traceHex("dataEncrypt - output", output, output.length);

		log.indent('-');
		log.trace("</PinPlug.encryptData>");
		return 0;
	}

	/**
	 * Reads the keymap.dat asset line by line and, for each line whose type and mode digits match,
	 * stores the physical index in map at the line's index. Each line holds two index digits, one
	 * type digit, one mode digit and two physical digits, so "031207" with type 1 and mode 2 sets
	 * map[3] = 7. Lines need at least six decimal digits. Indexes at or beyond map.length are
	 * skipped. Returns 0, -406 when the asset is missing, or -7 on other I/O errors.
	 */
	@Keep
	public static int getKeyMapFromFile(int mode, int type, byte map[])
	{
		InputStream inputStream;
		BufferedReader myReader;
		String strRead;
		int index;

	/* Entra no keymap */

		log.trace("getKeyMapFromFile :: mode = {} type = {}", mode, type);

		try
		{
			inputStream = Content.getAppContext().getAssets().open("keymap.dat");

			myReader = new BufferedReader(new InputStreamReader(inputStream));

			while ((strRead = myReader.readLine()) != null)
			{
			/* Alimenta a keymap de acordo com o tipo e modo */

				if ((Integer.parseInt(strRead.substring(2, 3)) == type) &&
						(Integer.parseInt(strRead.substring(3, 4)) == mode))
				{
				/* Obtem o index */

					index = Integer.parseInt(strRead.substring(0, 2));

					if (index < map.length)
					{
					/* Obtem o porto fisico que eh usado */

						map[index] = (byte) ((Integer.parseInt(strRead.substring(4, 6))));

						log.trace("keymap :: index = {} physical index = {}", index, map[index]);
					}
				}
			}

		/* Fecha o arquivo */

			myReader.close();
		} catch (FileNotFoundException fnfex) {

			log.trace("keymap :: file not found");

			return -406;
		} catch (IOException ioex) {
			log.error(ioex.toString());

			return -7;
		}

		return 0;
	}

	/**
	 * Sets map[i] = 1 for each installed key whose second hex digit equals mode (1 for DUKPT, 2
	 * otherwise), taking i from the third and fourth hex digits. Example: 0x1205 gives "1205", so
	 * mode 2 matches and map[5] = 1. Other entries of map are never cleared here. Switches the key
	 * group even when group mode is off, and leaves it switched.
	 */
	@Keep
	public static int getKeyMapFromSdk(boolean isPIN, boolean isDUKPT, byte map[])
	{
		int mode = (isDUKPT)? 1 : 2 ;
		String keyName = (isPIN)? "ABECS_KEY_GROUP_PIN": "ABECS_KEY_GROUP_DAT";
		final KeyManager keyManager = DeviceManager.getInstance().getKeyManager();
		IntArrayTypeValue KeyInfoTV = new IntArrayTypeValue();

		log.trace("getKeyMapFromSdk :: isPIN = {} isDUKPT = {}", isPIN, isDUKPT);

		int ret = keyManager.setKeyGroupName(keyName);
		if (ret != 0) {
			log.trace("setKeyGroupName({}): {}", keyName, ErrCode.toString(ret));
			return -7;
		}

		ret = keyManager.getInstalledKey(200, KeyInfoTV);
		if (ret != 0) {
			log.trace("getInstalledKey: {}", ErrCode.toString(ret));
			return -7;
		}

		for (int key: KeyInfoTV.getmData()) {
			// toHexString drops leading zeros, so values need at least four hex digits for the
			// substrings below.
			String hexString = Integer.toHexString(key);
			log.trace("installedKey = [{}]", hexString);

		/* Obtem o porto fisico que esta ativo */
			if (Integer.parseInt(hexString.substring(1,2), 16) == mode) {
				map[Integer.parseInt(hexString.substring(2,4), 16)] = 1;
			}
		}

		return 0;
	}

	/**
	 * Any mode other than 1 turns group mode off.
	 */
	@Keep
	public static void setGroupMode(int mode) { groupMode = (mode == 1); }

	/**
	 * Records the outcome that getPIN reads after its wait loop ends.
	 */
	static void setPinStatus(int value)
	{
		synchronized (PinPlug.class)
		{
			pinStatus = value;
		}
	}

	/**
	 * Translates an SDK error into the code getPIN returns when pinStatus is -1: cancel -402,
	 * timeout -400, bypass -409, exhaustion -410, the three listed numeric codes -1, and anything
	 * else -403.
	 */
	static void setPinError(int errCode)
	{
		synchronized (PinPlug.class)
		{
			log.trace("setPinError - [{}]", ErrCode.toString(errCode));

			switch (errCode)
			{
				case ErrCode.ERR_JNI_SCERRN_OFF:
				{
					log.trace("ERR_JNI_SCREEN_OFF");

					// The screen-off case has no break: it stops the cancel monitor, then falls
					// into the user-cancel case and also stores -402.
					cancelMonitorActive = false;
				}

				case ErrCode.ERR_CANCELED_BY_USER:
				{
					pinErrorCode = -402;
					break;
				}

				case ErrCode.ERR_OP_TIMEOUT:
				{
					pinErrorCode = -400;
					break;
				}

				case ErrCode.ERR_PIN_BYPASS:
				{
					pinErrorCode = -409;
					break;
				}

				case ErrCode.ERR_PIN_EXHAUSTION:
				{
					pinErrorCode = -410;
					break;
				}

				case 25536:
				case 27011:
				case 27012:
				{
					pinErrorCode = -1;
					break;
				}

				default:
				{
					pinErrorCode = -403;
				}
			}
		}
	}

	/**
	 * Clearing the flag ends getPIN's wait loop, after which getPIN reads pinStatus.
	 */
	static void stopPinPad()
	{
		synchronized (PinPlug.class)
		{
			pinPadStarted = false;
		}
	}

	/**
	 * Reads under the class lock, which stopPinPad and abort also hold.
	 */
	static boolean isPinPadStarted()
	{
		synchronized (PinPlug.class)
		{
			log.trace("gfPinPadStarted = {}", PinPlug.pinPadStarted);

			return PinPlug.pinPadStarted;
		}
	}

	/**
	 * Copies the first 8 bytes of block; null is ignored and leaves the zeroed block, and a
	 * shorter array makes arraycopy throw.
	 */
	static void setPinBlock(final byte[] block)
	{
		synchronized (PinPlug.class)
		{
			if (block != null) {
				System.arraycopy(block, 0, pinBlock, 0, 8);
			}
		}
	}

	/**
	 * A null keyboard still reaches both bindKeypad calls but leaves buzzerDisabled as set by the
	 * previous keyboard.
	 */
	static void setVirtualKeyboard(TecladoPINVirtual teclado)
	{
		if (teclado != null) {
			buzzerDisabled = !teclado.ObtemBeep();
		}

		PinInput.bindKeypad(teclado);
		PinPadActivity.bindKeypad(teclado);
	}

	/**
	 * Runs on the monitor thread. Under the class lock it stops monitoring and, only if a capture
	 * is running, records cancel (-2, which getPIN returns as -402), asks the device to cancel the
	 * operation, and clears pinPadStarted to release getPIN's wait.
	 */
	private static void abort()
	{
		synchronized (PinPlug.class)
		{
			cancelMonitorActive = false;

			log.trace("</PinPlug.abort - abort reached>");

			if (pinPadStarted)
			{
				pinStatus = -2;

				DeviceManager.getInstance().cancelOperation();

				log.trace("</PinPlug.abort - cancelOperation() !!!");

				pinPadStarted = false;
			}
		}
	}
}
