package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro nos dados do cartão magnético
 */
public class PPCompMCDataErrException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompMCDataErrException() {
        // Return code 41, logged as an error.
        super(PPCOMP_MCDATAERR, "Erro nos dados do cartão magnético.");
        logger.error(toString());
    }

}
