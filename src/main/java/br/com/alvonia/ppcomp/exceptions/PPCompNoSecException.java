package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Tentativa de uso de Comunicação Segura quando esta não foi estabelecida
 */
public class PPCompNoSecException extends PPCompException {

    public PPCompNoSecException() {
        // Return code 3, logged as an error at construction.
        super(PPCOMP_NOSEC, "Tentativa de uso de Comunicação Segura quando esta não foi estabelecida.");
        logger.error(toString());
    }

}
