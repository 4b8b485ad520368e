package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão sem contato invalidado
 */
public class PPCompCTLSSInvalidatException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCTLSSInvalidatException() {
        // Return code 82, logged as an error.
        super(PPCOMP_CTLSSINVALIDAT, "Cartão sem contato invalidado.");
        logger.error(toString());
    }

}
