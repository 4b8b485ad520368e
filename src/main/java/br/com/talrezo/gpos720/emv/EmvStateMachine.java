/*
 * Tracks how far an EMV transaction has moved through the ordered EmvState values, using one
 * lazily created shared instance. setState only moves forward by enum ordinal, and isBefore and
 * isAfter compare against that same order. waitForState polls from another thread until the target
 * state is reached, a timeout passes, or cancelWait raises the static flag.
 */
package br.com.talrezo.gpos720.emv;

import br.com.talrezo.gpos720.PPLogger;

import java.util.concurrent.atomic.AtomicBoolean;

class EmvStateMachine {

    private static final PPLogger log = new PPLogger(EmvStateMachine.class
            .getSimpleName());

    private EmvState state;

    EmvState previousState;

    private static final AtomicBoolean cancelFlag = new AtomicBoolean();

    private static EmvStateMachine instance;


    private EmvStateMachine() {
        reset();
    }

    static EmvStateMachine getInstance() {
        if (instance == null) {
            synchronized (EmvStateMachine.class) {
                if (instance == null) {
                    instance = new EmvStateMachine();
                }
            }
        }
        return instance;
    }

    final void reset() {
        state = previousState = EmvState.EMV_STATE_APP_INITIAL;
    }

    /**
     * Any state at or before the current one is ignored, so previousState changes only on a
     * forward step; e.g. at ordinal 3, setState with an ordinal-2 state does nothing.
     */
    final void setState(EmvState newState) {
        if (isBefore(newState)) {
            previousState = state;
            state = newState;
        }
    }

    final boolean isState(EmvState testState) {
        return state.equals(testState);
    }

    final boolean isBefore(EmvState testState) {
        return state.ordinal() < testState.ordinal();
    }

    final boolean isAfter(EmvState testState) {
        return state.ordinal() > testState.ordinal();
    }

    /**
     * The cancel flag is cleared on entry, so a cancelWait made before this call is lost. A
     * timeout of zero or less waits without limit, and each check comes about every 10 ms.
     */
    final boolean waitForState(EmvState endState, int timeout) {
        boolean result = true;
        final long startTime = System.currentTimeMillis();
        cancelFlag.set(false);
        while (isBefore(endState)) {
            try {
                Thread.sleep(10);
            } catch (final InterruptedException ex) {
                log.error(ex.toString());
            }
            if (cancelFlag.get() || (timeout > 0)
                    && ((System.currentTimeMillis() - startTime) > timeout)) {
                result = false;
                break;
            }// if (cancelled)
        }
        return result;
    }

    static void cancelWait() {
        cancelFlag.set(true);
    }

}
