package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro interno
 */
public class PPCompIntErrException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompIntErrException() {
        // Return code 40, logged as an error.
        super(PPCOMP_INTERR, "Erro interno.");
        logger.error(toString());
    }

}
