package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Dado obrigatório ausente
 */
public class PPCompErrMandatException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompErrMandatException() {
        // Return code 19, logged as an error.
        super(PPCOMP_ERRMANDAT, "Dado obrigatório ausente.");
        logger.error(toString());
    }

}
