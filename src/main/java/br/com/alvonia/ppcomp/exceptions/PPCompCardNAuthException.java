package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão não autenticado
 */
public class PPCompCardNAuthException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompCardNAuthException() {
        // Return code 64, logged as an error.
        super(PPCOMP_CARDNAUTH, "Cartão não autenticado.");
        logger.error(toString());
    }

}
