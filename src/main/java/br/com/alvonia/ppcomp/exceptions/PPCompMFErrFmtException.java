package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Arquivo (MF) com formato inválido
 */
public class PPCompMFErrFmtException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompMFErrFmtException() {
        // Return code 101, logged as an error.
        super(PPCOMP_MFERRFMT, "Arquivo (MF) com formato inválido.");
        logger.error(toString());
    }

}
