package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Moeda inválida
 */
public class PPCompVCInvCurrException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompVCInvCurrException() {
        // Return code 75, logged as an error.
        super(PPCOMP_VCINVCURR, "Moeda inválida.");
        logger.error(toString());
    }

}
