package br.com.talrezo.user.posplug;

/**
 * Size of the host display, given through User.informaDisplayParms.
 */
public class DisplayParams {

    public final int width;
    public final int height;

    /**
     * No checks: zero or negative sizes are kept as given.
     */
    public DisplayParams(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
