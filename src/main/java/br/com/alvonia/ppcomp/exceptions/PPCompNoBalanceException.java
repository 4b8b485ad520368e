package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Saldo insuficiente
 */
public class PPCompNoBalanceException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompNoBalanceException() {
        // Return code 72, logged as an error.
        super(PPCOMP_NOBALANCE, "Saldo insuficiente.");
        logger.error(toString());
    }

}
