// Stands in for the native engine libPPCompGPOS720-v1.33 (tests and examples only): the JNI shim in
// stubs/native forwards each of the engine's natives here. Two paths reach the same commands (Commands):
// the serialized one (ppcompCheckSerialization / ppcompExecSerialization) takes the packet PinpadLink
// framed and answers a framed CMD RRR LLL data; the message one (ppcompMsg op = Command.x - 1,
// nativeAbecsSetParam, nativeAbecsGetResp) takes the pinpad library's inputs, keeps an ABECS command's
// parameters and result fields by id, and runs start/get pairs on a worker thread that the gets poll.
// The EMV natives the plugs call back are answered by Cards, from the transaction it runs.
package stubs.engine;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import br.com.talrezo.gpos720.emv.EMVTransaction;

import stubs.engine.Commands.Result;

public final class Engine {
    private static final int STX = 0x16, ETX = 0x17, ESC = 0x13;

    /** Set by an abort until the next command starts; PinPlug.testCancel answers it. */
    private static volatile boolean abort;
    /** selectLanguage's 0 PT, 1 EN, 2 SP, for the engine's own prompts. */
    static volatile int language;
    /** setPinTimeout's seconds, for the PIN captures. */
    static volatile int pinTimeout = 60;

    /** The serialized command checked and waiting for its exec. */
    private static byte[] serialCommand;
    /** The ABECS command started, its parameters and the fields of its result. */
    private static String abecsCommand = "";
    private static final Map<Integer, byte[]> params = new ConcurrentHashMap<>();
    private static volatile Map<Integer, byte[]> fields = new ConcurrentHashMap<>();
    /** The running start/get command of the message path. */
    private static volatile FutureTask<Result> job;

    private Engine() {
    }

    /** Waits 50 ms between two polls of a waiting command; false once an abort came. */
    static boolean pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            return false;
        }
        return !abort;
    }

    // ---- serialized path

    /** Takes the frame only as PinpadLink builds it, CRC-16 included: any other frame is refused. */
    public static synchronized int ppcompCheckSerialization(byte[] packet) {
        abort = false;
        serialCommand = unframe(packet);
        if (!Arrays.equals(frame(serialCommand), packet)) {
            serialCommand = null;
            return -1;
        }
        return 0;
    }

    public static int ppcompExecSerialization(byte[] buf) {
        byte[] command;
        synchronized (Engine.class) {
            command = serialCommand;
            serialCommand = null;
        }
        if (command == null || command.length < 3) {
            return -1;
        }
        String name = Commands.text(Arrays.copyOf(command, 3));
        byte[] answer;
        if (Commands.ABECS.contains(name)) {
            Result result = Commands.runAbecs(name, tlv(command, 6));
            answer = answer(name, result.status, result.status == 0 ? tlv(result.fields) : new byte[0]);
        } else {
            Result result = Commands.run(name, data(command), tail(command));
            answer = answer(name, result.status, Commands.ascii(result.text));
        }
        byte[] framed = frame(answer);
        System.arraycopy(framed, 0, buf, 0, framed.length);
        return framed.length;
    }

    public static int ppcompAbortSerializedCmd() {
        abort = true;
        return 0;
    }

    /** The data of "CMD LLL data": its LLL characters after the length, "" without one. */
    private static String data(byte[] command) {
        String text = Commands.text(command);
        if (text.length() < 6) {
            return "";
        }
        try {
            int len = Integer.parseInt(text.substring(3, 6));
            return text.substring(6, Math.min(text.length(), 6 + len));
        } catch (NumberFormatException e) {
            return text.substring(3);
        }
    }

    /** What follows the data of "CMD LLL data" (GOC's and FNC's lists), "" without it. */
    private static String tail(byte[] command) {
        String text = Commands.text(command);
        try {
            return text.length() < 6 ? "" : text.substring(Math.min(text.length(), 6 + Integer.parseInt(text.substring(3, 6))));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** CMD RRR, and on success LLL and the data. */
    private static byte[] answer(String name, int status, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(Commands.ascii(String.format("%s%03d", name, status)));
        if (status == 0) {
            out.writeBytes(Commands.ascii(String.format("%03d", data.length)));
            out.writeBytes(data);
        }
        return out.toByteArray();
    }

    /** 0x16, the payload with 0x13/0x16/0x17 escaped as 0x13 and the byte plus 0x20, 0x17, then the
     *  CRC-16 (0x1021, initial 0) of the payload and 0x17, high byte first. */
    private static byte[] frame(byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(STX);
        int crc = 0;
        for (byte b : payload) {
            if (b == ESC || b == STX || b == ETX) {
                out.write(ESC);
                out.write(b + 0x20);
            } else {
                out.write(b);
            }
            crc = crc(crc, b);
        }
        out.write(ETX);
        crc = crc(crc, (byte) ETX);
        out.write(crc >> 8);
        out.write(crc);
        return out.toByteArray();
    }

    private static int crc(int crc, byte b) {
        int x = b << 8;
        for (int i = 0; i < 8; i++) {
            crc = ((crc ^ x) & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
            crc &= 0xFFFF;
            x <<= 1;
        }
        return crc;
    }

    /** The payload between 0x16 and 0x17, unescaped. */
    private static byte[] unframe(byte[] packet) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = packet.length > 0 && packet[0] == STX ? 1 : 0; i < packet.length && packet[i] != ETX; i++) {
            out.write(packet[i] == ESC && i + 1 < packet.length ? packet[++i] - 0x20 : packet[i]);
        }
        return out.toByteArray();
    }

    /** Entries id (2), length (2), value from the offset on. */
    private static Map<Integer, byte[]> tlv(byte[] data, int from) {
        Map<Integer, byte[]> entries = new ConcurrentHashMap<>();
        for (int p = from; p + 4 <= data.length; ) {
            int id = (data[p] & 0xFF) << 8 | data[p + 1] & 0xFF, len = (data[p + 2] & 0xFF) << 8 | data[p + 3] & 0xFF;
            p += 4;
            entries.put(id, Arrays.copyOfRange(data, p, Math.min(data.length, p + len)));
            p += len;
        }
        return entries;
    }

    private static byte[] tlv(Map<Integer, byte[]> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entries.forEach((id, value) -> {
            out.write(id >> 8);
            out.write(id);
            out.write(value.length >> 8);
            out.write(value.length);
            out.writeBytes(value);
        });
        return out.toByteArray();
    }

    // ---- message path

    public static int ppcompMsg(int op, byte[] input, byte[] output) {
        String in = input == null ? "" : Commands.text(input);
        switch (op) {
            case 0: return Commands.run("OPN", in).status;
            case 1: return Commands.run("CLO", in).status;
            case 2: return ppcompAbortSerializedCmd();
            case 4: return answer(Commands.run("GTS", in), output);
            case 11: return Commands.run("TLI", in).status;
            case 12: return Commands.run("TLR", in).status;
            case 13: return Commands.run("TLE", in).status;
            case 14: return start(() -> Commands.run("GPN", in));
            case 18: return start(() -> Commands.run("CHP", in));
            case 20: return start(() -> Commands.run("RMC", in));
            case 15: case 19: case 21: {
                Result result = poll();
                return result == null ? 1 : answer(result, output);
            }
            case 25:
                abort = false;
                abecsCommand = in.trim();
                params.clear();
                fields = new ConcurrentHashMap<>();
                return 0;
            case 26: return execAbecs().status;
            case 27: return start(Engine::execAbecs);
            case 28: {
                Result result = poll();
                return result == null ? 1 : result.status;
            }
            default: return Commands.NOFUNC;
        }
    }

    public static int nativeAbecsSetParam(int id, int size, byte[] value) {
        params.put(id, Arrays.copyOf(value, Math.min(size, value.length)));
        return 0;
    }

    public static int nativeAbecsGetResp(int id, int size, int[] len, byte[] resp) {
        byte[] value = fields.get(id);
        if (value == null) {
            len[0] = 0;
            return Commands.DATANOTFOUND;
        }
        len[0] = Math.min(size, value.length);
        System.arraycopy(value, 0, resp, 0, len[0]);
        return 0;
    }

    private static Result execAbecs() {
        Result result = Commands.runAbecs(abecsCommand, params);
        fields = new ConcurrentHashMap<>(result.fields);
        return result;
    }

    private static int start(Callable<Result> command) {
        abort = false;
        FutureTask<Result> task = new FutureTask<>(command);
        job = task;
        new Thread(task, "engine").start();
        return 0;
    }

    /** The running command's result, or null while it still runs after a short wait. */
    private static Result poll() {
        FutureTask<Result> task = job;
        if (task == null) {
            return Result.text(Commands.INVCALL, "");
        }
        try {
            Result result = task.get(20, TimeUnit.MILLISECONDS);
            job = null;
            return result;
        } catch (TimeoutException e) {
            return null;
        } catch (Exception e) {
            job = null;
            return Result.text(Commands.INTERR, "");
        }
    }

    /** The answer text, NUL-terminated, into the caller's buffer. */
    private static int answer(Result result, byte[] output) {
        byte[] text = Commands.ascii(result.text);
        int n = Math.min(text.length, output.length - 1);
        System.arraycopy(text, 0, output, 0, n);
        output[n] = 0;
        return result.status;
    }

    // ---- other natives

    public static boolean testCancel() {
        return abort;
    }

    public static void selectLanguage(int index) {
        language = index >= 0 && index <= 2 ? index : 0;
    }

    public static void setPinTimeout(int timeout) {
        pinTimeout = timeout;
    }

    /** "NNNN" and the value: a parameter CNG changed, else the device information of that id (hex). */
    public static String getParameter(String parameter) {
        String value = Commands.parameters.get(parameter);
        if (value == null) {
            try {
                value = Commands.info(Integer.parseInt(parameter, 16));
            } catch (NumberFormatException e) {
                value = "";
            }
        }
        return value.isEmpty() ? String.format("%04d", Commands.DATANOTFOUND) : "0000" + value;
    }

    public static String getCTLSVersion() {
        return Commands.info(0x8011);
    }

    public static void runLoop() {
    }

    // ---- EMV natives (LEMV's or HCLESS's transaction calls them)

    public static byte[] getTermData(int tag) {
        return Cards.terminal.get(tag);
    }

    public static void setPINResult(int status) {
        Cards.pinResult(status);
    }

    public static int getOfflinePIN(EMVTransaction transaction, int tries) {
        return Cards.pin(true);
    }

    public static int getOnlinePIN(EMVTransaction transaction) {
        return Cards.pin(false);
    }

    public static byte[] getCAPK(int index, byte[] rid) {
        return Cards.capk(index, rid);
    }
}
