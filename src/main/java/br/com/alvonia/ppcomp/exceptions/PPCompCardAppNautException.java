package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Aplicação do cartão não autorizada
 */
public class PPCompCardAppNautException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCardAppNautException() {
        // Return code 71, logged as an error.
        super(PPCOMP_CARDAPPNAUT, "Aplicação do cartão não autorizada.");
        logger.error(toString());
    }

}
