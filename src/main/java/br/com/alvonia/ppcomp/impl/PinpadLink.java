/*
 * Builds text commands as a three-character code, a three-digit data length, data and tags, wraps
 * them in a packet of start byte 0x16, escaped payload, end byte 0x17 and a CRC-16, and sends them
 * through the direct-access interface. Reads loop while nothing arrives or a lone 0x06 or 0x04
 * byte arrives; the reply is then unwrapped and split, its status is passed to
 * PPCompException.set, and its data part is returned. The busy flag serialises callers: exchange
 * holds it for a whole round trip, while sendPacket keeps it on success and receiveCommand
 * releases it, so those two must be called in that order. An abort request is acted on at the next
 * read.
 */
package br.com.alvonia.ppcomp.impl;

import br.com.alvonia.ppcomp.IPPCompConstants;
import br.com.alvonia.ppcomp.PPCompException;
import br.com.alvonia.ppcomp.exceptions.PPCompIntErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompInvParamException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoFuncException;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoFuncoesPinpad;
import br.com.talrezo.gpos720.PPLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class PinpadLink {
    static final PPLogger logger;

    static {
        logger = new PPLogger(PinpadLink.class.getSimpleName());
    }

    /**
     * Set while one caller owns the link; acquire spins on it with compareAndSet.
     */
    final AtomicBoolean busy = new AtomicBoolean();
    /**
     * Package-private request flag, consumed by the next receiveRaw whether or not an operation is
     * running.
     */
    final AtomicBoolean abortRequested = new AtomicBoolean();
    /**
     * Set after pinpadFunctions.abort() is called and cleared by every release.
     */
    final AtomicBoolean aborted = new AtomicBoolean();
    /**
     * True from acquire until a lone 0x06 byte is received.
     */
    final AtomicBoolean ackPending = new AtomicBoolean();
    private final AcessoDiretoPinpad pinpadDirect;
    private final AcessoFuncoesPinpad pinpadFunctions;

    PinpadLink(AcessoDiretoPinpad adp, AcessoFuncoesPinpad pinpadComponent) {
        pinpadDirect = adp;
        pinpadFunctions = pinpadComponent;
    }

    /**
     * CRC-16 with polynomial 0x1021 and initial value 0, most significant bit first, returned high
     * byte then low byte; empty input gives {0, 0}. Sign extension of negative bytes does no harm
     * because only bit 15 of x is tested and crc is masked to 16 bits each step.
     */
    private static byte[] crc16(byte[] input) {
        int crc = 0;
        for (byte b : input) {
            int x = b << 8;
            for (int i = 0; i < 8; i++) {
                if (((crc ^ x) & 0x8000) != 0) crc = ((crc << 1) ^ 0x1021);
                else crc <<= 1;
                crc &= 0xffff;
                x <<= 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }

    /**
     * Without data only the code is sent and tags are dropped; otherwise a zero-padded length
     * follows the code, e.g. ("ABC", "ab", "") gives "ABC002ab". Tags follow the data but are not
     * counted, and data of 1000 or more characters yields a four-digit length.
     */
    static byte[] bindCommand(String comando, String sDadosEnv, String tags) {
        logger.trace("bindCommand :: cmd = [{}] data = [{}] tags = [{}]", comando, sDadosEnv, tags);
        if (sDadosEnv == null || sDadosEnv.isEmpty()) {
            return comando.getBytes(StandardCharsets.ISO_8859_1);
        }
        String sLen = String.format(Locale.getDefault(), "%03d", sDadosEnv.length());
        return (comando + sLen + sDadosEnv + tags).getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Returns PPCOMP_RSPERR for input under 6 characters; otherwise characters 3 to 5 are the
     * status, 6 to 8 are skipped and the rest is data, e.g. "ABC000005hello" gives status 0 and
     * data "hello". A non-numeric status throws NumberFormatException.
     */
    private static int splitCommand(String input, StringBuilder command, StringBuilder data) {
        logger.trace("splitCommand :: input = [{}]", input);
        if (input.length() < 6) return IPPCompConstants.PPCOMP_RSPERR;
        if (input.length() > 9) {
            data.append(input.substring(9));
        }
        command.append(input.substring(0, 3));
        return Integer.parseInt(input.substring(3, 6));
    }

    /**
     * The CRC covers the unescaped payload plus the 0x17 end byte. Payload bytes 0x13, 0x16 and
     * 0x17 are sent as 0x13 then the byte plus 0x20, e.g. 0x16 becomes 0x13 0x36, so the markers
     * appear only as framing.
     */
    static byte[] addPacketLayer(byte[] src) {
        ByteArrayOutputStream cmdBuf = new ByteArrayOutputStream();

        ByteBuffer chkBuf;
        (chkBuf = ByteBuffer.allocate(src.length + 1)).put(src);
        chkBuf.put((byte) 0x17);
        byte[] chk = crc16(chkBuf.array());

        try {
            cmdBuf.write(0x16);
            for (byte b : src) {
                switch (b) {
                    case 0x17:
                    case 0x16:
                    case 0x13:
                        cmdBuf.write(0x13);
                        cmdBuf.write(b + 0x20);
                        break;
                    default:
                        cmdBuf.write(b);
                        break;
                }
            }
            cmdBuf.write(0x17);
            cmdBuf.write(chk);
        } catch (IOException e) {
            logger.error(e.toString());
        }

        logger.traceHex("addPacketLayer", cmdBuf.toByteArray(), cmdBuf.size());
        return cmdBuf.toByteArray();
    }

    /**
     * Drops the first character and the last three, the end byte and the two CRC bytes of the
     * framing above, so a 14-byte reply keeps characters 1 to 10.
     */
    private static String extractData(byte[] output, int length) throws PPCompException {
        if (length < 10) PPCompException.set(IPPCompConstants.PPCOMP_RSPERR);
        return new String(output, StandardCharsets.ISO_8859_1).substring(1, length - 3);
    }

    /**
     * Waits in 5 ms sleeps; an interrupt is logged and the wait goes on.
     */
    private void acquire() {
        while (!busy.compareAndSet(false, true)) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                logger.error(e.toString());
            }
        }
        ackPending.set(true);
    }

    /**
     * Clears aborted as well, so it stays visible only until the current operation ends.
     */
    private void release() {
        busy.set(false);
        aborted.set(false);
    }

    private int sendRaw(byte[] input) throws PPCompException {
        if (pinpadDirect == null) throw new PPCompNoFuncException();
        if (input == null) throw new PPCompInvParamException();
        return pinpadDirect.enviaComando(input, input.length);
    }

    /**
     * A pending abort is dropped when no operation holds the link, otherwise forwarded to
     * pinpadFunctions.abort() with aborted set, before the read.
     */
    private int receiveRaw(byte[] output) throws PPCompException {
        if (pinpadDirect == null) throw new PPCompNoFuncException();
        if (output == null) throw new PPCompInvParamException();

        if (abortRequested.get()) {
            logger.trace("executeAbort running = {} bc = {}", busy.get(), pinpadFunctions);
            if (!busy.get()) {
                abortRequested.set(false);
            } else {
                if (pinpadFunctions == null) throw new PPCompIntErrException();
                pinpadFunctions.abort();
                aborted.set(true);
                abortRequested.set(false);
            }
        }
        return pinpadDirect.recebeResposta(output, 10L);
    }

    /**
     * Releases the link even when an exception escapes; a negative send goes to set as
     * PPCOMP_COMMERR and a negative read as PPCOMP_RSPERR. Reads of 0, then a lone 0x06, then 25
     * bytes return 25.
     */
    final int exchange(byte[] input, byte[] output) throws PPCompException {
        int ret;
        acquire();
        try {
            if (sendRaw(input) < 0) {
                PPCompException.set(IPPCompConstants.PPCOMP_COMMERR);
            }
            do {
                if ((ret = receiveRaw(output)) == 1) {
                    if (output[0] == 0x06) {
                        ackPending.set(false);
                        ret = 0;
                    } else if (output[0] == 0x04) ret = 0;
                }
            } while (ret == 0);
        } finally {
            release();
        }
        logger.trace("process :: ret = {}", ret);
        if (ret < 0) PPCompException.set(IPPCompConstants.PPCOMP_RSPERR);
        return ret;
    }

    /**
     * On success the link stays held for receiveCommand; it is released here only when sending
     * throws or returns a negative value.
     */
    final void sendPacket(byte[] command) throws PPCompException {
        int ret;
        acquire();
        try {
            ret = sendRaw(addPacketLayer(command));
        } catch (PPCompException | RuntimeException e) {
            release();
            throw e;
        }
        logger.trace("sendCommand :: ret = {}", ret);
        if (ret < 0) {
            release();
            PPCompException.set(IPPCompConstants.PPCOMP_COMMERR);
        }
        // short pause after sending
        try {
            // An interrupt during the pause is only logged.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            logger.error(e.toString());
        }
    }

    final void sendCommand(String command, String data) throws PPCompException {
        sendPacket(bindCommand(command, data, ""));
    }

    /**
     * Completes a sendPacket, reading with the same skip rules as exchange into a 1024-byte
     * buffer, and always releases the link before unwrapping.
     */
    final String receiveCommand() throws PPCompException {
        int ret;
        byte[] output = new byte[1024];
        try {
            do {
                if ((ret = receiveRaw(output)) == 1) {
                    if (output[0] == 0x06) {
                        ackPending.set(false);
                        ret = 0;
                    } else if (output[0] == 0x04) ret = 0;
                }
            } while (ret == 0);
        } finally {
            release();
        }
        logger.trace("receiveCommand :: ret = {}", ret);
        if (ret < 0) PPCompException.set(IPPCompConstants.PPCOMP_RSPERR);
        logger.traceHex("output", output, ret);

        String response = extractData(output, ret);
        StringBuilder cmd = new StringBuilder();
        StringBuilder data = new StringBuilder();
        PPCompException.set(splitCommand(response, cmd, data));
        return data.toString();
    }

    /**
     * Frames the command, runs one exchange and returns only the data part of the reply.
     */
    private String transceive(byte[] command) throws PPCompException {
        byte[] packet = addPacketLayer(command);
        byte[] output = new byte[1024];
        int ret = exchange(packet, output);
        logger.traceHex("output", output, ret);

        String response = extractData(output, ret);
        StringBuilder cmd = new StringBuilder();
        StringBuilder data = new StringBuilder();
        PPCompException.set(splitCommand(response, cmd, data));
        return data.toString();
    }

    /**
     * Sends the caller's text encoded as ISO-8859-1 with no length field added.
     */
    public final String executeRaw(String input) throws PPCompException {
        return transceive(input.getBytes(StandardCharsets.ISO_8859_1));
    }

    final String executeWithTags(String comando, String sDadosEnv, String tags) throws PPCompException {
        return transceive(bindCommand(comando, sDadosEnv, tags));
    }

    final String executeCommand(String comando, String sDadosEnv) throws PPCompException {
        return executeWithTags(comando, sDadosEnv, "");
    }

}
