package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro na captura do PIN
 */
public class PPCompErrPinException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompErrPinException() {
        // Return code 42, logged as an error.
        super(PPCOMP_ERRPIN, "Erro na captura do PIN.");
        logger.error(toString());
    }

}
