package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro no arquivo (MF)
 */
public class PPCompMFErrException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompMFErrException() {
        // Return code 102, logged as an error.
        super(PPCOMP_MFERR, "Erro no arquivo (MF).");
        logger.error(toString());
    }

}
