/*
 * Wraps an SLF4J logger so every message carries a tab-indent prefix that callers raise and lower
 * with indent. Trace, debug, info, warn and hex output are dropped unless DebugConfig.debugEnabled
 * is set, while error always goes through. If SLF4J classes cannot be loaded at construction, the
 * logger stays null and every call does nothing.
 */
package br.com.talrezo.gpos720;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PPLogger {

    private final StringBuilder prefix = new StringBuilder();

    private Logger logger;

    public PPLogger() {
        this("PPComp");
    }

    public PPLogger(String name) {
        // An empty name falls back to the same default name as the no-argument constructor.
        if (name.isEmpty()) {
            name = "PPComp";
        }
        try {
            this.logger = LoggerFactory.getLogger(name);
        } catch (NoClassDefFoundError e) {
            logger = null;
        }
    }

    /**
     * Any symbol other than '+' or '-' leaves the prefix unchanged.
     */
    public final void indent(char symbol) {
        if (symbol == '+') {
            prefix.append('\t');
        }
        if (symbol == '-') {
            // Each '-' must follow a matching '+', because deleteCharAt(0) on an empty prefix
            // throws StringIndexOutOfBoundsException.
            prefix.deleteCharAt(0);
        }
    }

    public final void trace(String msg, Object... args) {
        if (DebugConfig.debugEnabled && logger != null)
            logger.trace(prefix + msg, args);
    }

    public final void debug(String msg, Object... args) {
        if (DebugConfig.debugEnabled && logger != null)
            logger.debug(prefix + msg, args);
    }

    public final void info(String msg, Object... args) {
        if (DebugConfig.debugEnabled && logger != null)
            logger.info(prefix + msg, args);
    }

    public final void warn(String msg, Object... args) {
        if (DebugConfig.debugEnabled && logger != null)
            logger.warn(prefix + msg, args);
    }

    /**
     * Unlike the other levels, errors skip the debug flag check.
     */
    public final void error(String msg, Object... args) {
        if (logger != null)
            logger.error(prefix + msg, args);
    }

    public final void traceHex(String msg, byte[] data, int length) {
        if (DebugConfig.debugEnabled && logger != null) {
            logger.trace(prefix + "Hex dump log:");
            logger.trace(prefix + "{} - Hex ({}): {}", msg, length, toHex(data, length));
        }
    }

    /**
     * Pads each byte to two uppercase hex digits. For example, byte -1 masks to 255 and gives
     * "FF", and byte 10 gives "a", which is padded to "0A". The length must not exceed
     * buffer.length.
     */
    private static String toHex(byte[] buffer, int length) {
        final StringBuilder buf = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String tmp;
            if ((tmp = Integer.toHexString(0xFF & buffer[i])).length() == 1) {
                buf.append("0");
            }
            buf.append(tmp);
        }
        return buf.toString().toUpperCase();
    }
}// PPLogger
