package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão não responde (mudo)
 */
public class PPCompDumbCardException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompDumbCardException() {
        // Return code 60, logged as an error.
        super(PPCOMP_DUMBCARD, "Cartão não responde (mudo).");
        logger.error(toString());
    }

}
