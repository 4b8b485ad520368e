/*
 * Checks that Beeper.soundIds holds exactly three entries, mapping modes 0, 1 and 2 to the ok,
 * warn and error raw tones in that order. It also checks that each of those resources opens and
 * begins with a RIFF header.
 */
package br.com.talrezo.user.bridge;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import br.com.talrezo.gpos720.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class BeeperTest {

    @Test
    public void tableHoldsTheThreeTones() throws Exception {
        int[] ids = {R.raw.posbeep_ok, R.raw.posbeep_warn, R.raw.posbeep_err};
        assertEquals(3, Beeper.soundIds.size());
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (int mode = 0; mode < 3; mode++) {
            assertEquals(ids[mode], Beeper.soundIds.get(mode));
            try (InputStream in = res.openRawResource(Beeper.soundIds.get(mode))) {
                byte[] head = new byte[4];
                // read must fill all four bytes, so a resource shorter than four bytes fails here.
                assertEquals(4, in.read(head));
                assertEquals("RIFF", new String(head, "US-ASCII"));
            }
        }
    }
}
