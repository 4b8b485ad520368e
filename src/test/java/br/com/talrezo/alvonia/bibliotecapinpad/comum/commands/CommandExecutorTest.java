/*
 * Runs CommandBase and AbecsCommandBase subclasses that replay a fixed array of result codes
 * through CommandExecutor and AbecsCommandExecutor. codes[0] answers execute and each response
 * round takes the next element, so an array shorter than the rounds taken would throw out of
 * bounds. Each test waits on the future from execute, then idles the main looper before reading
 * the notified value.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CommandExecutorTest {

    /** Answers execute with its first code, then one code per processResponse round. */
    static final class Fake extends CommandBase {
        /**
         * Element 0 is execute's result; element n is the result of round n.
         */
        final int[] codes;
        int rounds;
        /**
         * The last values passed to notifyResult; both stay null until the executor notifies.
         */
        Integer value;
        String data;

        Fake(int... codes) {
            super(null);
            this.codes = codes;
        }

        public int execute() {
            return codes[0];
        }

        public int processResponse(byte[] frame) {
            // Writes "roundN", a NUL and trailing bytes into the frame, so the assertions can show
            // that the text handed to notifyResult stops at the NUL. The frame must hold at least
            // 10 bytes.
            byte[] text = ("round" + rounds + "\0JUNK").getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(text, 0, frame, 0, text.length);
            // Pre-increment: the first round returns codes[1] and leaves rounds at 1.
            return codes[++rounds];
        }

        public void notifyResult(Integer value, String data) {
            this.value = value;
            this.data = data;
        }
    }

    static final class FakeAbecs extends AbecsCommandBase {
        final int[] codes;
        /**
         * Identity-based, so a frame object reused across rounds is counted once. The size
         * therefore counts distinct frame objects.
         */
        final Set<AbecsFrame> frames = Collections.newSetFromMap(new IdentityHashMap<>());
        Integer value;

        FakeAbecs(int... codes) {
            super(null);
            this.codes = codes;
        }

        public int execute() {
            return codes[0];
        }

        public int processResponse(AbecsFrame frame) {
            frames.add(frame);
            // The size after adding picks the next code. A reused frame would leave the size
            // unchanged and return the same code again.
            return codes[frames.size()];
        }

        public void notifyResult(Integer value) {
            this.value = value;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commandExecutorReadsWhileOneOrTwoAndPassesTheTextUpToNul() throws Exception {
        // execute gives 0, then rounds return 1, 2, 1, 0: reading continues on 1 or 2 and stops at
        // 0 after 4 rounds. The data is the text of the last round written, "round3", cut at the
        // NUL.
        Fake polled = new Fake(0, 1, 2, 1, 0);
        new CommandExecutor().execute(polled).get();
        idle();
        assertEquals(4, polled.rounds);
        assertEquals(Integer.valueOf(0), polled.value);
        assertEquals("round3", polled.data);

        // 2 keeps reading and 16 ends it after 2 rounds; 16 is notified as the value.
        Fake failed = new Fake(0, 2, 16);
        new CommandExecutor().execute(failed).get();
        idle();
        assertEquals(2, failed.rounds);
        assertEquals(Integer.valueOf(16), failed.value);

        // A non-zero execute result (11) skips response processing entirely and notifies that code
        // with empty data.
        Fake refused = new Fake(11);
        new CommandExecutor().execute(refused).get();
        idle();
        assertEquals(0, refused.rounds);
        assertEquals(Integer.valueOf(11), refused.value);
        assertEquals("", refused.data);
    }

    @Test
    public void abecsExecutorReadsWhileOneWithAFreshFrameEachRound() throws Exception {
        // 1, 1, then 0: three rounds, each needing a distinct frame object for the set to reach
        // size 3.
        FakeAbecs polled = new FakeAbecs(0, 1, 1, 0);
        new AbecsCommandExecutor().execute(polled).get();
        idle();
        assertEquals(3, polled.frames.size());
        assertEquals(Integer.valueOf(0), polled.value);

        // Unlike CommandExecutor, 2 ends the ABECS loop: two rounds, and 2 is notified as the
        // value.
        FakeAbecs notified = new FakeAbecs(0, 1, 2);
        new AbecsCommandExecutor().execute(notified).get();
        idle();
        assertEquals(2, notified.frames.size());
        assertEquals(Integer.valueOf(2), notified.value);

        // A non-zero execute result (13) is notified at once, with no response round.
        FakeAbecs refused = new FakeAbecs(13);
        new AbecsCommandExecutor().execute(refused).get();
        idle();
        assertEquals(0, refused.frames.size());
        assertEquals(Integer.valueOf(13), refused.value);
    }
}
