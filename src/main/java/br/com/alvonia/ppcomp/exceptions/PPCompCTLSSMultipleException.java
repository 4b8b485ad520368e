package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Mais de um cartão sem contato
 */
public class PPCompCTLSSMultipleException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCTLSSMultipleException() {
        // Return code 80, logged as an error.
        super(PPCOMP_CTLSSMULTIPLE, "Mais de um cartão sem contato.");
        logger.error(toString());
    }

}
