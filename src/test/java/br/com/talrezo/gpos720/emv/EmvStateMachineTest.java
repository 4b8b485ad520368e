/*
 * Checks the ordering rules of the EmvStateMachine singleton. After reset, later calls for final
 * select and obtain data leave the state at get-process-option. An end state satisfies a wait for
 * the online step, and a wait times out with false when nothing moves. reset comes first because
 * the singleton keeps its state between tests.
 */
package br.com.talrezo.gpos720.emv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmvStateMachineTest {

    @Test
    public void statesOnlyMoveForwardUntilReset() {
        EmvStateMachine sm = EmvStateMachine.getInstance();
        sm.reset();
        sm.setState(EmvState.EMV_STATE_KNL_GET_PROCESS_OPTION);
        sm.setState(EmvState.EMV_STATE_KNL_FINAL_SELECT);
        // a data request in the middle of the flow does not move the state back
        sm.setState(EmvState.EMV_STATE_KNL_OBTAIN_DATA);
        // Neither of the two later calls moved the state, and previousState is still the initial
        // app state held before get-process-option.
        assertTrue(sm.isState(EmvState.EMV_STATE_KNL_GET_PROCESS_OPTION));
        assertEquals(EmvState.EMV_STATE_APP_INITIAL, sm.previousState);
        assertTrue(sm.isAfter(EmvState.EMV_STATE_APP_END_SELECT));

        // an offline end also ends a wait for the online step
        sm.setState(EmvState.EMV_STATE_KNL_END_PROCESS);
        // The end state counts as reaching the online step, so the wait returns true; 50 ms is
        // only an upper bound.
        assertTrue(sm.waitForState(EmvState.EMV_STATE_KNL_ONLINE_PROCESS, 50));
        sm.setState(EmvState.EMV_STATE_APP_COMPLETE);
        // Once at the end state, setting APP_COMPLETE does not replace it.
        assertTrue(sm.isState(EmvState.EMV_STATE_KNL_END_PROCESS));

        sm.reset();
        assertTrue(sm.isBefore(EmvState.EMV_STATE_KNL_GET_CANDIDATES));
        // After reset nothing advances the machine, so the 30 ms wait expires and returns false.
        assertFalse(sm.waitForState(EmvState.EMV_STATE_KNL_GET_CANDIDATES, 30));
    }
}
