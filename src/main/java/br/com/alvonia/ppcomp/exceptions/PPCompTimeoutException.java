package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Esgotado o tempo máximo estipulado para a operação
 */
public class PPCompTimeoutException extends PPCompException {

    public PPCompTimeoutException() {
        // Return code 12, logged only as a warning.
        super(PPCOMP_TIMEOUT, "Esgotado o tempo máximo estipulado para a operação.");
        logger.warn(toString());
    }

}
