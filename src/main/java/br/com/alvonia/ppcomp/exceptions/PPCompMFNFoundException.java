package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Arquivo (MF) não encontrado
 */
public class PPCompMFNFoundException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompMFNFoundException() {
        // Return code 100, logged as an error.
        super(PPCOMP_MFNFOUND, "Arquivo (MF) não encontrado.");
        logger.error(toString());
    }

}
