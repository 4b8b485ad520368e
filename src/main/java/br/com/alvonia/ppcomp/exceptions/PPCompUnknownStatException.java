/*
 * Reports an unrecognised status with code PPCOMP_UNKNOWNSTAT and a fixed message, logged at error
 * level on construction.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Status informado não é conhecido
 */
public class PPCompUnknownStatException extends PPCompException {

    public PPCompUnknownStatException() {
        super(PPCOMP_UNKNOWNSTAT, "Status informado não é conhecido.");
        logger.error(toString());
    }

}
