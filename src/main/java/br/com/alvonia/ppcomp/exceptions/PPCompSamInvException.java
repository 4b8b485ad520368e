package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief SAM inválido, desconhecido ou com problemas
 */
public class PPCompSamInvException extends PPCompException {

    public PPCompSamInvException() {
        // Return code 52, logged as an error.
        super(PPCOMP_SAMINV, "SAM inválido, desconhecido ou com problemas.");
        logger.error(toString());
    }

}
