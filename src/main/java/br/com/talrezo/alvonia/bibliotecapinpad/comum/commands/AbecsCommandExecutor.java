package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import android.os.AsyncTask;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks.AbecsFrame;
import br.com.talrezo.gpos720.PPLogger;

/**
 * Runs an AbecsCommandBase off the UI thread: execute, then processResponse with a fresh AbecsFrame
 * per round while the command answers 1 (the commands already report a notify as 1); notifyResult
 * gets the last code on the UI thread.
 */
public final class AbecsCommandExecutor extends AsyncTask<AbecsCommandBase, Void, Integer> {

    private static final PPLogger log = new PPLogger(AbecsCommandExecutor.class.getSimpleName());

    private AbecsCommandBase command;

    @Override
    protected final Integer doInBackground(AbecsCommandBase... commands) {
        // Only the first command is run; any further arguments are ignored.
        command = commands[0];

        int res = command.execute();
        // A nonzero code from execute skips polling and goes straight to notifyResult.
        if (res == 0) {
            do {
                // A new frame each round, so no status or message from an earlier round carries
                // over.
                res = command.processResponse(new AbecsFrame());
            } while (res == 1);
        }

        log.trace("{} - ret = [{}]", command.getClass().getSimpleName(), res);
        return res;
    }

    @Override
    protected final void onPostExecute(Integer res) {
        // Runs on the UI thread; the code is 0 only if the last round ended in 0.
        command.notifyResult(res);
    }
}
