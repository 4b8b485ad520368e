package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Aplicação sem contato não autorizada
 */
public class PPCompCTLSSAppNautException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCTLSSAppNautException() {
        // Return code 85, logged as an error.
        super(PPCOMP_CTLSSAPPNAUT, "Aplicação sem contato não autorizada.");
        logger.error(toString());
    }

}
