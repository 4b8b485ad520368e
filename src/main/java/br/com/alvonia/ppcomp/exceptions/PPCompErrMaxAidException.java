package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Excedido o número máximo de AIDs
 */
public class PPCompErrMaxAidException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompErrMaxAidException() {
        // Return code 78, logged as an error.
        super(PPCOMP_ERRMAXAID, "Excedido o número máximo de AIDs.");
        logger.error(toString());
    }

}
