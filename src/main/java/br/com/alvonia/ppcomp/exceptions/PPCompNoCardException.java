package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão ausente
 */
public class PPCompNoCardException extends PPCompException {

    /**
     * Logs at construction, whether thrown or not, at warn level.
     */
    public PPCompNoCardException() {
        // Return code 43, logged only as a warning.
        super(PPCOMP_NOCARD, "Cartão ausente.");
        logger.warn(toString());
    }

}
