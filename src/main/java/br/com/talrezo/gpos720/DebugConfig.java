/*
 * Holds the compile-time flag that gates PPLogger's non-error output.
 */
package br.com.talrezo.gpos720;

public final class DebugConfig {
    public static final boolean debugEnabled = Boolean.parseBoolean("true");
}
