package br.com.talrezo.user.posplug;

/**
 * A touch on the host display, given through User.informaEventoTouch; User clears each coordinate
 * to -1 once it is read.
 */
public class TouchEvent {

    /**
     * Public and mutable, because User writes -1 into a coordinate once it has been read.
     */
    public int x;
    public int y;

    public TouchEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
