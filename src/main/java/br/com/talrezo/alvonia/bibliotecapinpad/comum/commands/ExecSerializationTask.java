/*
 * Runs connection.signData on a background thread into a 2000-byte buffer and passes the buffer
 * and code to a ResultListener. The public running and cancelled flags are shared with other
 * threads: setting cancelled forces a result of -1.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.comum.commands;

import android.os.AsyncTask;

import br.com.talrezo.alvonia.bibliotecapinpad.comum.PinpadDriver;

public final class ExecSerializationTask extends AsyncTask<Void, Void, Integer> {

    private final ResultListener listener;
    private byte[] buffer = null;

    public boolean running   = false;
    public boolean cancelled = false;
    public final PinpadDriver connection;

    public interface ResultListener {

        void onResult(byte[] result, int value, int size);
    }

    public ExecSerializationTask(PinpadDriver connection, ResultListener listener) {
        this.listener = listener;
        this.connection = connection;
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        buffer = new byte[2000];
        running = true;

        int value = connection.signData(buffer);
        String logData = "doInBackground - PP_ExecSerialization = [" + value + "]";
        // A cancel or a negative code drops the buffer, so the listener then gets null.
        if ( cancelled )
            value = -1;
        if(value<0)
            buffer=null;
        running = false;
        return value;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        String logData = "onPostExecute... (result=" + result + ") [" + ((buffer != null && buffer.length != 0) ? "" : "VAZIO!") + "]";
        // The third argument is 0 on success and repeats the negative code on failure.
        listener.onResult(buffer, result, result >= 0 ? 0 : result);
    }
}
