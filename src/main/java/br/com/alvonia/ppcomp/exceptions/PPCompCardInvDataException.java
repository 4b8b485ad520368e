package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Dado inválido no cartão
 */
public class PPCompCardInvDataException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCardInvDataException() {
        // Return code 69, logged as an error.
        super(PPCOMP_CARDINVDATA, "Dado inválido no cartão.");
        logger.error(toString());
    }

}
