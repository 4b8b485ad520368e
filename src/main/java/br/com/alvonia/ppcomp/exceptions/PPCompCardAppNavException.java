package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Aplicação do cartão não disponível
 */
public class PPCompCardAppNavException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCardAppNavException() {
        // Return code 70, logged as an error.
        super(PPCOMP_CARDAPPNAV, "Aplicação do cartão não disponível.");
        logger.error(toString());
    }

}
