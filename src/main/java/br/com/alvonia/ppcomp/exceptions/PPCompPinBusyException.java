package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief pinpad não pode processar a captura de PIN temporariamente devido a
 *        questões de segurança
 */
public class PPCompPinBusyException extends PPCompException {

    public PPCompPinBusyException() {
        // Return code 44; logged as a warning since the condition is temporary.
        super(PPCOMP_PINBUSY,
                "Pinpad não pode processar a captura de PIN temporariamente devido a questões de segurança.");
        logger.warn(toString());
    }

}
