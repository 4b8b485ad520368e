package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import android.os.AsyncTask;

import br.com.talrezo.gpos720.PPLogger;

import java.nio.charset.StandardCharsets;

/**
 * Runs a CommandBase off the UI thread: execute, then processResponse while the driver answers 1
 * (processing) or 2 (notify); notifyResult gets the last code and the text the driver left in the
 * buffer, on the UI thread.
 */
public final class CommandExecutor extends AsyncTask<CommandBase, Void, Integer> {

    private static final PPLogger log = new PPLogger(CommandExecutor.class.getSimpleName());

    private CommandBase command;
    private String data;

    @Override
    protected final Integer doInBackground(CommandBase... commands) {
        command = commands[0];
        // At least 1000 bytes: the driver writes up to that much (PP_GetTimestamp).
        byte[] buffer = new byte[1024];

        // A nonzero code from execute skips polling; data is then "", since the new buffer is all
        // zeros.
        int res = command.execute();
        if (res == 0) {
            do {
                // The buffer is not cleared between rounds, so the text read afterwards is
                // whatever the last write left.
                res = command.processResponse(buffer);
            } while (res == 1 || res == 2);
        }

        // The driver writes a C string: the text ends at the first NUL.
        int len = 0;
        // With no NUL, all 1024 bytes become the text.
        while (len < buffer.length && buffer[len] != 0) {
            len++;
        }
        // ISO-8859-1 maps each byte to one char, so no byte is dropped or replaced.
        data = new String(buffer, 0, len, StandardCharsets.ISO_8859_1);
        log.trace("{} - ret = [{}]", command.getClass().getSimpleName(), res);
        return res;
    }

    @Override
    protected final void onPostExecute(Integer res) {
        command.notifyResult(res, data);
    }
}
