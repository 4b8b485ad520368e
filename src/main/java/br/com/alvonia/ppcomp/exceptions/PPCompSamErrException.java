/*
 * Reports a generic SAM module error with code PPCOMP_SAMERR and a fixed message, logged at error
 * level.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro genérico no módulo SAM
 */
public class PPCompSamErrException extends PPCompException {

    public PPCompSamErrException() {
        super(PPCOMP_SAMERR, "Erro genérico no módulo SAM.");
        logger.error(toString());
    }

}
