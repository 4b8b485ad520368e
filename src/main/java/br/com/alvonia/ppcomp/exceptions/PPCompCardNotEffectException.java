package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão ainda não vigente
 */
public class PPCompCardNotEffectException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCardNotEffectException() {
        // Return code 74, logged as an error.
        super(PPCOMP_CARDNOTEFFECT, "Cartão ainda não vigente.");
        logger.error(toString());
    }

}
