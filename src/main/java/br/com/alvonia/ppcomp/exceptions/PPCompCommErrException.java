package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro de comunicação com o pinpad
 */
public class PPCompCommErrException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCommErrException() {
        // Return code 31, logged as an error.
        super(PPCOMP_COMMERR, "Erro de comunicação com o pinpad.");
        logger.error(toString());
    }

}
