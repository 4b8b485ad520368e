/*
 * Reports a failure writing tables with code PPCOMP_TABERR and a fixed message, logged at error
 * level on construction.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro ao tentar gravar tabelas
 */
public class PPCompTabErrException extends PPCompException {

    public PPCompTabErrException() {
        super(PPCOMP_TABERR, "Erro ao tentar gravar tabelas.");
        logger.error(toString());
    }

}
