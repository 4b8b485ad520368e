/*
 * Drives PinpadLink over an AcessoDiretoPinpad subclass that records every packet written and
 * replays queued answers in order, one per read. The tests check the exact bytes framed for a
 * command, how each kind of answer becomes a result or an exception, and that the busy flag is
 * released after a failed exchange. A test's answer list has to match the sequence of reads its
 * calls make, because all calls on one link draw from the same queue.
 */
package br.com.alvonia.ppcomp.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;

import br.com.alvonia.ppcomp.PPCompException;
import br.com.alvonia.ppcomp.exceptions.PPCompCancelException;
import br.com.alvonia.ppcomp.exceptions.PPCompIntErrException;
import br.com.alvonia.ppcomp.exceptions.PPCompNoFuncException;
import br.com.talrezo.alvonia.bibliotecapinpad.AcessoDiretoPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.TecladoPINVirtual;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinpadLinkTest {

    /** Records each sent packet and hands out the queued answers, one per read. */
    static final class FakeDirect extends AcessoDiretoPinpad {
        /**
         * One entry per enviaComando call, in send order, each holding exactly the first len bytes
         * of the buffer passed in.
         */
        final List<byte[]> sent = new ArrayList<>();
        final ArrayDeque<byte[]> answers = new ArrayDeque<>();
        /**
         * Zero by default, so a send reports the full length as written. Setting it negative makes
         * every later send return that value.
         */
        int sendResult;

        FakeDirect(byte[]... answers) {
            super(null);
            for (byte[] a : answers) this.answers.add(a);
        }

        public void HabilitaRetornoCancelado(boolean b) {
        }

        public int enviaComando(byte[] cmd, int len) {
            sent.add(java.util.Arrays.copyOf(cmd, len));
            return sendResult < 0 ? sendResult : len;
        }

        public int recebeResposta(byte[] out, long timeoutMs) {
            byte[] a = answers.poll();
            // An exhausted queue reads as -1, a failed read. An empty array reads as 0 bytes. Any
            // other answer is copied into out, which must be at least as long as the answer.
            if (a == null || a.length == 0) return a == null ? -1 : 0;
            System.arraycopy(a, 0, out, 0, a.length);
            return a.length;
        }

        public boolean InformaTecladoPINVirtual(TecladoPINVirtual t) {
            return false;
        }
    }

    /** 0x16, text, 0x17 and two CRC bytes; the link does not check a received CRC. */
    private static byte[] frame(String text) {
        // ISO_8859_1 maps each char to exactly one byte, so text and the control character keep
        // their values. The two 'c' characters fill the CRC positions.
        byte[] t = (text + "\u0017cc").getBytes(StandardCharsets.ISO_8859_1);
        byte[] f = new byte[t.length + 1];
        f[0] = 0x16;
        System.arraycopy(t, 0, f, 1, t.length);
        return f;
    }

    private static final byte[] ACK = {0x06};
    private static final byte[] EOT = {0x04};

    /**
     * Runs a command that must fail and returns its error code. fail throws an AssertionError,
     * which is not a PPCompException, so it escapes the catch and the final return is never
     * reached.
     */
    private static int code(PinpadLink link, String cmd, String data) {
        try {
            link.executeCommand(cmd, data);
            fail("no exception");
        } catch (PPCompException e) {
            return e.getErrorCode();
        }
        return 0;
    }

    @Test
    public void commandsAreBoundFramedEscapedAndCheckedWithCrc() throws PPCompException {
        // Queue order matters: OPN takes ACK and its frame. executeRaw is then expected to get
        // past an EOT and a zero-length read before its ACK and the GIN frame. CLO takes the last
        // pair.
        FakeDirect pinpad = new FakeDirect(ACK, frame("OPN000"), EOT, new byte[0], ACK, frame("GIN000005HELLO"),
                ACK, frame("CLO000"));
        PinpadLink link = new PinpadLink(pinpad, null);

        assertEquals("", link.executeCommand("OPN", "12345"));
        // Layout: start byte 0x16, the command name, the data length as three digits ("005"), the
        // data, 0x17, then the two CRC bytes the link appends.
        assertArrayEquals(new byte[] {0x16, 'O', 'P', 'N', '0', '0', '5', '1', '2', '3', '4', '5', 0x17, 0x12, (byte) 0xF6},
                pinpad.sent.get(0));

        // Each of 0x16, 0x13 and 0x17 inside the text goes out as 0x13 followed by the byte plus
        // 0x20 (0x36, 0x33, 0x37); only the closing 0x17 stays bare. The answer is name GIN,
        // status 000, length 005, so the data returned is HELLO.
        assertEquals("HELLO", link.executeRaw("A\u0016B\u0013C\u0017"));
        assertArrayEquals(new byte[] {0x16, 'A', 0x13, 0x36, 'B', 0x13, 0x33, 'C', 0x13, 0x37, 0x17, (byte) 0x9B, (byte) 0xB7},
                pinpad.sent.get(1));

        // Without data only the command name is sent.
        link.executeCommand("CLO", "");
        assertEquals("CLO", new String(pinpad.sent.get(2), 1, 3, StandardCharsets.ISO_8859_1));
        // Seven bytes: 0x16, the three letters, 0x17 and two CRC bytes, so there is no length
        // field when the data is empty.
        assertEquals(7, pinpad.sent.get(2).length);
    }

    @Test
    public void aResponseStatusOrALinkFailureBecomesItsException() {
        // First call: the GPN answer carries status 013. Second call: ACK plus "GP", too short.
        // Third call: ACK, then the queue runs dry.
        FakeDirect pinpad = new FakeDirect(ACK, frame("GPN013000"), ACK, frame("GP"), ACK);
        PinpadLink link = new PinpadLink(pinpad, null);
        try {
            link.executeCommand("GPN", "1");
            fail("no exception");
        } catch (PPCompException e) {
            assertEquals(PPCompCancelException.class, e.getClass());
        }
        // An answer too short for a response packet, then a failed read.
        assertEquals(33, code(link, "GPN", "1"));
        assertEquals(33, code(link, "GPN", "1"));

        // Every later send returns -1, and the link reports code 31 for it.
        pinpad.sendResult = -1;
        assertEquals(31, code(link, "GPN", "1"));
    }

    @Test
    public void anExchangeThatFailsLeavesTheLinkFree() throws PPCompException {
        // No queued answers, so every read returns -1.
        PinpadLink link = new PinpadLink(new FakeDirect(), null);
        // an abort reaches the exchange, but there is no functions component to forward it to
        link.abortRequested.set(true);
        assertThrows(PPCompIntErrException.class, () -> link.executeCommand("GPN", "1"));
        // Checked after each of three failing paths: executeCommand, receiveCommand after a
        // sendCommand that went through, and sendCommand with no direct access.
        assertFalse(link.busy.get());
        // This send succeeds. abortRequested is still set and the queue is empty, so the receive
        // fails with the same exception type.
        link.sendCommand("GPN", "1");
        assertThrows(PPCompIntErrException.class, link::receiveCommand);
        assertFalse(link.busy.get());
        // With null direct access, sendCommand throws PPCompNoFuncException rather than an
        // internal error.
        PinpadLink noPinpad = new PinpadLink(null, null);
        assertThrows(PPCompNoFuncException.class, () -> noPinpad.sendCommand("GPN", "1"));
        assertFalse(noPinpad.busy.get());
    }
}
