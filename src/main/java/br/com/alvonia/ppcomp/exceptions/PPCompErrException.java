package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro genérico
 */
public class PPCompErrException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompErrException() {
        // Return code 1000, logged as an error.
        super(PPCOMP_ERR, "Erro genérico.");
        logger.error(toString());
    }

}
