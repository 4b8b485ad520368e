package br.com.alvonia.ppcomp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.alvonia.ppcomp.exceptions.*;

@RunWith(RobolectricTestRunner.class)
public class PPCompExceptionTest {

    @Test
    public void setMapsEachCodeToItsExceptionAndLetsOkAndKeysPass() throws PPCompException {
        // Codes 30 and 8050 have no subclass of their own, so they get the base exception.
        Object[][] table = {
                {2, PPCompNotifyException.class}, {16, PPCompExecErrorException.class},
                {34, PPCompCommtOutException.class}, {43, PPCompNoCardException.class},
                {51, PPCompNoSamException.class}, {76, PPCompErrFallbackException.class},
                {84, PPCompCTLSSAppNavException.class}, {101, PPCompMFErrFmtException.class},
                {1000, PPCompErrException.class}, {8001, PPCompJNIException.class},
                {30, PPCompException.class}, {8050, PPCompException.class}};
        for (Object[] row : table) {
            try {
                PPCompException.set((Integer) row[0]);
                fail("no exception for " + row[0]);
            } catch (PPCompException e) {
                assertSame("code " + row[0], row[1], e.getClass());
                assertEquals(row[0], e.getErrorCode());
                // Only the base exception comes without a description.
                assertEquals(row[1] == PPCompException.class, e.getDescription().isEmpty());
            }
        }
        // Codes 0, 4 and 8 must return without throwing; a throw here fails the test.
        for (int code : new int[] {0, 4, 8}) {
            PPCompException.set(code);
        }
    }
}
