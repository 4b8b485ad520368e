package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Limite excedido
 */
public class PPCompLimitExcException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompLimitExcException() {
        // Return code 73, logged as an error.
        super(PPCOMP_LIMITEXC, "Limite excedido.");
        logger.error(toString());
    }

}
