package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Operação cancelada
 */
public class PPCompCancelException extends PPCompException {

    /**
     * Logs at construction, whether thrown or not, at warn level.
     */
    public PPCompCancelException() {
        // Return code 13, logged only as a warning.
        super(PPCOMP_CANCEL, "Operação cancelada.");
        logger.warn(toString());
    }

}
