package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief SAM ausente
 */
public class PPCompNoSamException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompNoSamException() {
        // Return code 51, logged as an error.
        super(PPCOMP_NOSAM, "SAM ausente.");
        logger.error(toString());
    }

}
