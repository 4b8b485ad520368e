package br.com.alvonia;

import org.slf4j.LoggerFactory;

/**
 * Named logger of the GEDI part. Each call is handed to slf4j with its message pattern and
 * arguments; a Throwable given as the last argument is logged with its stack trace.
 */
public final class Logger {

    /**
     * The slf4j logger is resolved once, when the wrapper is built, and kept for its lifetime.
     */
    private final org.slf4j.Logger logger;

    private Logger(String name) {
        logger = LoggerFactory.getLogger(name);
    }

    public static Logger getLogger(String name) {
        // Each call builds a new wrapper, so callers should keep the instance rather than look it
        // up per message.
        return new Logger(name);
    }

    public void info(String msg, Object... args) {
        logger.info(msg, args);
    }

    public void warn(String msg, Object... args) {
        logger.warn(msg, args);
    }

    public void error(String msg, Object... args) {
        logger.error(msg, args);
    }
}
