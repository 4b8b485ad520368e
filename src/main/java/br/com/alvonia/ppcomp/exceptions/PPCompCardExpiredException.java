package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão vencido
 */
public class PPCompCardExpiredException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompCardExpiredException() {
        // Return code 65, logged as an error.
        super(PPCOMP_CARDEXPIRED, "Cartão vencido.");
        logger.error(toString());
    }

}
