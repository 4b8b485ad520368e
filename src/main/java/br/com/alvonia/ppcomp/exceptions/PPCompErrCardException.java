package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro de comunicação com o cartão
 */
public class PPCompErrCardException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompErrCardException() {
        // Return code 61, logged as an error.
        super(PPCOMP_ERRCARD, "Erro de comunicação com o cartão.");
        logger.error(toString());
    }

}
