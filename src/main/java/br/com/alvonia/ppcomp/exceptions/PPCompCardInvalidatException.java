package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão invalidado
 */
public class PPCompCardInvalidatException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCardInvalidatException() {
        // Return code 67, logged as an error.
        super(PPCOMP_CARDINVALIDAT, "Cartão invalidado.");
        logger.error(toString());
    }

}
