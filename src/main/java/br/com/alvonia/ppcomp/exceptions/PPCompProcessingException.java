/*
 * Reports an operation still in progress with code PPCOMP_PROCESSING, logged at warn rather than
 * error level.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Em processamento
 */
public class PPCompProcessingException extends PPCompException {

    public PPCompProcessingException() {
        super(PPCOMP_PROCESSING, "Em processamento.");
        logger.warn(toString());
    }

}
