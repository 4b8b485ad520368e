/*
 * Holds two global static flags, enabled and active, without synchronisation.
 */
package br.com.talrezo.gpos720;

public class SessionState {

    private static final PPLogger log = new PPLogger(SessionState.class.getSimpleName());

    public static boolean enabled = false;
    public static boolean active = false;
}
