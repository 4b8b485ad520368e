package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão sem contato com problemas
 */
public class PPCompCTLSSProblemsException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCTLSSProblemsException() {
        // Return code 83, logged as an error.
        super(PPCOMP_CTLSSPROBLEMS, "Cartão sem contato com problemas.");
        logger.error(toString());
    }

}
