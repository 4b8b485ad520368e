package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Cartão do tipo inválido ou desconhecido, não pode ser tratado
 */
public class PPCompCardInvException extends PPCompException {

    public PPCompCardInvException() {
        // Return code 62 is logged as an error as soon as the exception is built.
        super(PPCOMP_CARDINV, "Cartão do tipo inválido ou desconhecido, não pode ser tratado.");
        logger.error(toString());
    }

}
