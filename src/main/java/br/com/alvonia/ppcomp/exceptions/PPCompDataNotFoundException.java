package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Dado não encontrado
 */
public class PPCompDataNotFoundException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompDataNotFoundException() {
        // Return code 35, logged as an error.
        super(PPCOMP_DATANOTFOUND, "Dado não encontrado.");
        logger.error(toString());
    }

}
