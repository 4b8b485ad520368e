package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro de estrutura no cartão
 */
public class PPCompCardErrStructException extends PPCompException {

    /**
     * Logs as soon as it is constructed, even if it is never thrown.
     */
    public PPCompCardErrStructException() {
        // Return code 66, logged as an error.
        super(PPCOMP_CARDERRSTRUCT, "Erro de estrutura no cartão.");
        logger.error(toString());
    }

}
