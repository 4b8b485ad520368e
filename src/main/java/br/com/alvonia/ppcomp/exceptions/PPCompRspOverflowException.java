package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Montagem dos dados de resposta supera o tamanho máximo permitido
 */
public class PPCompRspOverflowException extends PPCompException {

    public PPCompRspOverflowException() {
        // Return code 45, logged as an error.
        super(PPCOMP_RSPOVRFL, "Montagem dos dados de resposta supera o tamanho máximo permitido.");
        logger.error(toString());
    }

}
