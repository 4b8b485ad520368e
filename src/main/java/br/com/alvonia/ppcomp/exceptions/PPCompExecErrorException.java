package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro na execução do comando
 */
public class PPCompExecErrorException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompExecErrorException() {
        // Return code 16, logged as an error.
        super(PPCOMP_EXECERR, "Erro na execução do comando.");
        logger.error(toString());
    }

}
