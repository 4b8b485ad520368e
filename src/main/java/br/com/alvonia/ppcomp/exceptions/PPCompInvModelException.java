package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Função não suportada pelo modelo de pinpad
 */
public class PPCompInvModelException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompInvModelException() {
        // Return code 17, logged as an error.
        super(PPCOMP_INVMODEL, "Função não suportada pelo modelo de pinpad.");
        logger.error(toString());
    }

}
