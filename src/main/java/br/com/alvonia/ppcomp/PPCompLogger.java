package br.com.alvonia.ppcomp;

import br.com.talrezo.gpos720.PPLogger;

/**
 * Static logging for PPComp, over PPLogger.
 */
final class PPCompLogger {
    /**
     * One PPLogger, created at class load, is shared by every caller in the package.
     */
    private static final PPLogger logger = new PPLogger();

    static void info(String msg, Object... args) {
        logger.info(msg, args);
    }

    static void debug(String msg, Object... args) {
        logger.debug(msg, args);
    }

    static void error(String msg, Object... args) {
        logger.error(msg, args);
    }
}
