package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Mensagem recebida do pinpad possui formato inválido
 */
public class PPCompRspErrException extends PPCompException {

    public PPCompRspErrException() {
        // Return code 33, also raised by PinpadLink for short or failed responses.
        super(PPCOMP_RSPERR, "Mensagem recebida do pinpad possui formato inválido.");
        logger.error(toString());
    }

}
