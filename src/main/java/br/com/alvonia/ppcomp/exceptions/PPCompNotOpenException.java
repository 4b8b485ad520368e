/*
 * Reports an unopened pinpad with code PPCOMP_NOTOPEN and a fixed message, logged at error level.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Pinpad não foi aberto
 */
public class PPCompNotOpenException extends PPCompException {

    public PPCompNotOpenException() {
        super(PPCOMP_NOTOPEN, "Pinpad não foi aberto.");
        logger.error(toString());
    }

}
