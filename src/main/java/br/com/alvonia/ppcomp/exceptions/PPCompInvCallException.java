package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Chamada inválida à função
 */
public class PPCompInvCallException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompInvCallException() {
        // Return code 10, logged as an error.
        super(PPCOMP_INVCALL, "Chamada inválida à função.");
        logger.error(toString());
    }

}
