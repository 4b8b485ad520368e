/*
 * Reports expired tables with code PPCOMP_TABEXP; construction logs it at warn rather than error
 * level.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Tabelas expiradas
 */
public class PPCompTabExpException extends PPCompException {

    public PPCompTabExpException() {
        super(PPCOMP_TABEXP, "Tabelas expiradas.");
        logger.warn(toString());
    }

}
