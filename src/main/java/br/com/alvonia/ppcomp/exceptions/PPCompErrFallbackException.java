package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro no chip, usar a tarja (fallback)
 */
public class PPCompErrFallbackException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompErrFallbackException() {
        // Return code 76, logged as an error.
        super(PPCOMP_ERRFALLBACK, "Erro no chip, usar a tarja (fallback).");
        logger.error(toString());
    }

}
