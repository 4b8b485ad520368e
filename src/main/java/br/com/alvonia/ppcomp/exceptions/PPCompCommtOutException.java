package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Tempo esgotado na comunicação com o pinpad
 */
public class PPCompCommtOutException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCommtOutException() {
        // Return code 34, logged as an error.
        super(PPCOMP_COMMTOUT, "Tempo esgotado na comunicação com o pinpad.");
        logger.error(toString());
    }

}
