/*
 * Adapts the PinpadDriver interface to a native pinpad library on the device. Most interface
 * methods forward to the single native entry point ppcompMsg, picking a command from Command and
 * passing byte buffers encoded in ISO-8859-1, with ABECS parameters, responses and serialized
 * commands using their own native functions. One lazily created instance binds the POS service in
 * its constructor, and bindUserInterface waits on a worker thread until DeviceManager reports that
 * the binding is ready. Both abort paths first clear the UI selection, the device operation and
 * the EMV state machine, then abort on the native side.
 */
package br.com.talrezo.gpos720;

import android.os.Looper;

import br.com.talrezo.alvonia.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsResponse;
import br.com.talrezo.alvonia.bibliotecapinpad.comum.util.Utils;
import br.com.talrezo.gpos720.emv.EMVTransaction;

import com.bellevan.library.smartpos.servicemanager.ServiceManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class PPCompImpl implements PinpadDriver {

    private final PPLogger log = new PPLogger(PPCompImpl.class.getSimpleName());
    private static PPCompImpl instance;

    static {
        try {
            System.loadLibrary("PPCompGPOS720-v1.33");
        } catch (UnsatisfiedLinkError e) {
        }
    }

    /**
     * Runs the command with number msg; input and output may be null when a command takes no data
     * or returns none.
     */
    private static native int ppcompMsg(int msg, byte[] input, byte[] output);

    private static native int ppcompCheckSerialization(byte[] buf);

    private static native int ppcompExecSerialization(byte[] buf);

    private static native int ppcompAbortSerializedCmd();

    private static native int nativeAbecsSetParam(int tipoParam, int size, byte[] value);

    private static native int nativeAbecsGetResp(int timeout, int size, int[] len, byte[] resp);

    /**
     * Command numbers start at 1, but every ppcompMsg call passes the number minus one, so open is
     * sent as 0 and tableLoadRec as 12.
     */
    final static class Command {
        public static final int open = 1;
        public static final int close = 2;
        public static final int abort = 3;
        public static final int command4 = 4;
        public static final int getTimestamp = 5;
        public static final int command6 = 6;
        public static final int command7 = 7;
        public static final int command8 = 8;
        public static final int command9 = 9;
        public static final int command10 = 10;
        public static final int command11 = 11;
        public static final int tableLoadInit = 12;
        public static final int tableLoadRec = 13;
        public static final int tableLoadEnd = 14;
        public static final int startGetPin = 15;
        public static final int getPin = 16;
        public static final int command17 = 17;
        public static final int command18 = 18;
        public static final int startChipDirect = 19;
        public static final int chipDirect = 20;
        public static final int startRemoveCard = 21;
        public static final int removeCard = 22;
        public static final int command23 = 23;
        public static final int command24 = 24;
        public static final int command25 = 25;
        public static final int abecsStartCmd = 26;
        public static final int abecsExecNBlk = 27;
        public static final int abecsStartExec = 28;
        public static final int abecsFinishExec = 29;
        private final static int[] codes = {
                open,
                close,
                abort,
                command4,
                getTimestamp,
                command6,
                command7,
                command8,
                command9,
                command10,
                command11,
                tableLoadInit,
                tableLoadRec,
                tableLoadEnd,
                startGetPin,
                getPin,
                command17,
                command18,
                startChipDirect,
                chipDirect,
                startRemoveCard,
                removeCard,
                command23,
                command24,
                command25,
                abecsStartCmd,
                abecsExecNBlk,
                abecsStartExec,
                abecsFinishExec};
    }

    /**
     * Binding the POS server only starts the connection; DeviceConnectCallback is handed
     * DeviceManager, and bindUserInterface polls DeviceManager.ready until that binding completes.
     */
    private PPCompImpl() {
        final DeviceConnectCallback initListener = new DeviceConnectCallback(DeviceManager.getInstance());
        ServiceManager.bindPosServer(Content.getAppContext(), initListener);
    }

    /**
     * The instance is checked once without a lock and again inside the class lock, so only the
     * first caller constructs and binds the service.
     */
    public static PPCompImpl getInstance() {
        if (instance == null) {
            synchronized (PPCompImpl.class) {
                if (instance == null) {
                    instance = new PPCompImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public final int setUserInterface(final InterfaceUsuarioPinpad interfaceUsuario) {
        bindUserInterface(interfaceUsuario);
        final int retorno = ppcompMsg(Command.open - 1, null, null);
        log.trace("PP_Open - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final int writeData(String buffer) {
        final byte[] input = buffer.getBytes(StandardCharsets.ISO_8859_1);
        final int retorno = ppcompMsg(Command.tableLoadRec - 1, input, null);
        log.trace("PP_TableLoadRec - input = [{}] - ret = [{}]", buffer, retorno);
        return retorno;
    }

    @Override
    public final int readData(String buffer) {
        final byte[] input = buffer.getBytes(StandardCharsets.ISO_8859_1);
        final int retorno = ppcompMsg(Command.tableLoadInit - 1, input, null);
        log.trace("PP_TableLoadInit - input = [{}] - ret = [{}]", buffer, retorno);
        return retorno;
    }

    @Override
    public final int getStatus() {
        final int retorno = ppcompMsg(Command.tableLoadEnd - 1, null, null);
        log.trace("PP_TableLoadEnd - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final int sendCommand(String buffer) {
        final byte[] input = buffer.getBytes(StandardCharsets.ISO_8859_1);
        final int retorno = ppcompMsg(Command.startGetPin - 1, input, null);
        log.trace("PP_StartGetPIN - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final int processBuffer(byte[] outputBytes) {
        final int retorno = ppcompMsg(Command.getPin - 1, null, outputBytes);
        log.trace("PP_GetPIN - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final int getVersion() {
        final byte[] OPEN_FLAG = "                                ".getBytes();
        final int retorno = ppcompMsg(Command.close - 1, OPEN_FLAG, null);
        log.trace("PP_Close ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final int verifyPassword(String buffer) {
        final byte[] input = buffer.getBytes(StandardCharsets.ISO_8859_1);
        final int retorno = ppcompMsg(Command.startChipDirect - 1, input, null);
        log.trace("PP_StartChipDirect - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final int writeBuffer(byte[] outputBytes) {
        final int retorno = ppcompMsg(Command.chipDirect - 1, null, outputBytes);
        log.trace("PP_ChipDirect - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final int updateKey(String buffer) {
        final byte[] input = buffer.getBytes(StandardCharsets.ISO_8859_1);
        final int retorno = ppcompMsg(Command.startRemoveCard - 1, input, null);
        log.trace("PP_StartRemoveCard - input = [{}] - ret = [{}]", buffer, retorno);
        return retorno;
    }

    @Override
    public final int encryptData(byte[] outputBytes) {
        final int retorno = ppcompMsg(Command.removeCard - 1, null, outputBytes);
        log.trace("PP_RemoveCard - ret = [{}]", retorno);
        log.traceHex("output", outputBytes, outputBytes.length);
        return retorno;
    }

    @Override
    public final int storeData(String buffer, byte[] outputBytes) {
        final byte[] input = buffer.getBytes(StandardCharsets.ISO_8859_1);
        final int retorno = ppcompMsg(Command.getTimestamp - 1, input, outputBytes);
        log.trace("PP_GetTimestamp - ret = [{}] - input = [{}]", retorno, buffer);
        log.traceHex("output", outputBytes, 1000);
        return retorno;
    }

    @Override
    public final int abortAll() {
        abortAllInternal();
        final int retorno = ppcompMsg(Command.abort - 1, null, null);
        log.trace("PP_Abort - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final int decryptData(byte[] buffer) {
        log.trace("PP_CheckSerialization - len = [{}]", buffer.length);
        final int retorno = ppcompCheckSerialization(buffer);
        log.trace("PP_CheckSerialization - ret = [%X]", retorno);
        return retorno;
    }


    @Override
    public final int signData(final byte[] signedData) {
        final int retorno = ppcompExecSerialization(signedData);
        log.trace("PP_ExecSerialization - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final void reset() {
        abortAllInternal();
        final int retorno = ppcompAbortSerializedCmd();
        log.trace("PP_AbortSerializedCmd - ret = [{}]", retorno);
    }

    @Override
    public final int updateKeyInternalCmd(String cmd) {
        final byte[] input = cmd.getBytes(Charset.defaultCharset());
        final int retorno = ppcompMsg(Command.abecsStartCmd - 1, input, null);
        log.trace("abecsStartCmd - cmd = [{}] - ret = [{}]", cmd, retorno);
        return retorno;
    }

    @Override
    public final int showMessage(int tipoParam, int size, String value) {
        int retorno;
        try {
            // The listed parameter ids carry hex text, so size counts hex digits and is halved to
            // a byte count. For example, id 4 with size 8 and "0A0B0C0D" sends 4 bytes. Other ids
            // send the text's default-charset bytes with size unchanged.
            switch (tipoParam) {
                // These parameters arrive as hex strings
                case 1:
                case 4:
                case 5:
                case 10:
                case 12:
                case 15:
                case 26:
                case 29:
                case 31:
                case 33:
                    retorno = nativeAbecsSetParam(tipoParam, size / 2, Utils.hexStringToByteArray(value));
                    break;
                default:
                    retorno = nativeAbecsSetParam(tipoParam, size, value.getBytes(Charset.defaultCharset()));
                    break;
            }
        } catch (IllegalArgumentException ex) {
            log.error(ex.toString());
            log.trace("abecsSetParam - param = [{}] - input = [{}] - Exception!>", tipoParam, value);
            return 11;
        }

        log.trace("abecsSetParam - ret = [{}] - id = [{}] - input = [{}]", retorno, tipoParam, value);
        return retorno;
    }

    @Override
    public final int getSerial() {
        final int retorno = ppcompMsg(Command.abecsExecNBlk - 1, null, null);
        log.trace("abecsExecNBlk - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final int getState() {
        final int retorno = ppcompMsg(Command.abecsStartExec - 1, null, null);
        log.trace("abecsStartExec - ret = [{}]", retorno);
        return retorno;
    }

    @Override
    public final void abecsFinishExec(AbecsFrame resp) {
        final byte[] outputBuffer = new byte[200];
        final int retorno = ppcompMsg(Command.abecsFinishExec - 1, null, outputBuffer);
        log.trace("abecsFinishExec - ret = [{}]", retorno);
        resp.codigo = retorno;
        if (2 == retorno) {
            resp.message = new String(outputBuffer);
        }
    }

    @Override
    public final void abecsGetResp(int timeout, AbecsResponse resp) {
        final int len[] = new int[1];
        final byte[] resposta = new byte[512];
        final int retorno = nativeAbecsGetResp(timeout, resposta.length, len, resposta);
        log.trace("abecsFinishExec - ret = [{}] - len = [{}]", retorno, len[0]);
        resp.codigo = retorno;
        if (len[0] > 0 && 0 == retorno) {
            resp.dados = Arrays.copyOf(resposta, len[0]);
        }
    }

    @Override
    public final void bindUserInterface(final InterfaceUsuarioPinpad interfaceUsuario) {
        // The pinpad UI is stored first, so it is set even when the method then blocks waiting.
        UI.getInstance().pinpad = interfaceUsuario;
        final boolean uiThread = Looper.myLooper() == Looper.getMainLooper();
        log.trace("isUiThread = [{}]", uiThread);
        // On the main thread the wait is skipped and the method returns at once, whether or not
        // the service is bound.
        if (!uiThread) {
            // Wait until the POS service is bound
            while (true) {
                final DeviceManager manager = DeviceManager.getInstance();
                if (manager.ready) {
                    break;
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignore) {
                    }
                }
            }
            log.trace("Pos Server bound");
        }
    }

    @Override
    public final boolean setVirtualKeypad(final TecladoPINVirtual keypad) {
        // A null keypad, or one whose view and key map fail validation, clears any installed
        // virtual keyboard and returns false.
        if (keypad == null || !TecladoPINVirtual.validaMapaTeclas(keypad.ObtemView(), keypad.ObtemIdentificacaoTeclasPorId())) {
            PinPlug.setVirtualKeyboard(null);
            return false;
        } else {
            PinPlug.setVirtualKeyboard(keypad);
            return true;
        }
    }

    /**
     * Passing 0 as the selected option and cancelling the device operation come before the EMV
     * reset, so pending UI waits and device reads are released first.
     */
    private void abortAllInternal() {
        log.trace("abort :: init");
        UI.getInstance().informaOpcaoSelecionada(0);
        DeviceManager.getInstance().cancelOperation();
        EMVTransaction.resetStateMachine();
        log.trace("abort :: end");
    }
}
