package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Aplicação sem contato não disponível
 */
public class PPCompCTLSSAppNavException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCTLSSAppNavException() {
        // Return code 84, logged as an error.
        super(PPCOMP_CTLSSAPPNAV, "Aplicação sem contato não disponível.");
        logger.error(toString());
    }

}
