package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro de comunicação com o cartão sem contato
 */
public class PPCompCTLSSCommErrException extends PPCompException {

    /**
     * Every construction writes a log entry, whether or not the exception is thrown.
     */
    public PPCompCTLSSCommErrException() {
        // Return code 81, logged as an error.
        super(PPCOMP_CTLSSCOMMERR, "Erro de comunicação com o cartão sem contato.");
        logger.error(toString());
    }

}
