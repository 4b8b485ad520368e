package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Função não disponível
 */
public class PPCompNoFuncException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompNoFuncException() {
        // Return code 18, logged as an error.
        super(PPCOMP_NOFUNC, "Função não disponível.");
        logger.error(toString());
    }

}
