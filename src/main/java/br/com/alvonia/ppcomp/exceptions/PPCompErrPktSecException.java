package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro no pacote de comunicação segura
 */
public class PPCompErrPktSecException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompErrPktSecException() {
        // Return code 9, logged as an error.
        super(PPCOMP_ERRPKTSEC, "Erro no pacote de comunicação segura.");
        logger.error(toString());
    }

}
