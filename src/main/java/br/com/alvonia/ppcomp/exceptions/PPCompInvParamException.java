package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Parâmetro inválido
 */
public class PPCompInvParamException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompInvParamException() {
        // Return code 11, logged as an error.
        super(PPCOMP_INVPARM, "Parâmetro inválido.");
        logger.error(toString());
    }

}
