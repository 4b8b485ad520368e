package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão bloqueado
 */
public class PPCompCardBlockedException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompCardBlockedException() {
        // Return code 79, logged as an error.
        super(PPCOMP_CARDBLOCKED, "Cartão bloqueado.");
        logger.error(toString());
    }

}
