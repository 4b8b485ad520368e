package br.com.talrezo.alvonia.bibliotecapinpad.comum.abecs.callbacks;

/**
 * One polling round of a running ABECS command, filled in by the driver: codigo is its status
 * (0 done, 1 still running, 2 a notification whose text is in message) and message is only set for
 * a notification.
 */
public class AbecsFrame {
    /**
     * GetCardCommand turns 2 into 1, so AbecsCommandExecutor keeps polling while this is 1.
     */
    public int codigo;
    public String message;
}
