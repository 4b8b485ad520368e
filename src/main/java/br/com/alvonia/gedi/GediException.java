package br.com.alvonia.gedi;

/**
 * Failure of a GEDI call that returns a value instead of a result code; carries the code the
 * int form of the call would have returned.
 */
public class GediException extends Exception {

    private final int errorCode;

    public GediException(int errorCode) {
        // The code is also put in the message, so logging the exception alone shows it.
        super("GEDI error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
