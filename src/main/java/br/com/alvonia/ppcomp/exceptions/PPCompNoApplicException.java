package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Nenhuma aplicação selecionada ou compatível
 */
public class PPCompNoApplicException extends PPCompException {

    /**
     * Every construction writes a log entry, whether or not the exception is thrown.
     */
    public PPCompNoApplicException() {
        // Return code 22, logged as an error.
        super(PPCOMP_NOAPPLIC, "Nenhuma aplicação selecionada ou compatível.");
        logger.error(toString());
    }

}
