package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Pinpad já está aberto
 */
public class PPCompAlreadyOpenException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompAlreadyOpenException() {
        // Return code 14, logged as an error.
        super(PPCOMP_ALREADYOPEN, "Pinpad já está aberto.");
        logger.error(toString());
    }

}
