package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Valor inválido
 */
public class PPCompInvAmountException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompInvAmountException() {
        // Return code 77, logged as an error.
        super(PPCOMP_INVAMOUNT, "Valor inválido.");
        logger.error(toString());
    }

}
