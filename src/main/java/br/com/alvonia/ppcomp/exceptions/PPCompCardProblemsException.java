package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão com problemas
 */
public class PPCompCardProblemsException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCardProblemsException() {
        // Return code 68, logged as an error.
        super(PPCOMP_CARDPROBLEMS, "Cartão com problemas.");
        logger.error(toString());
    }

}
