package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Erro na camada nativa (JNI)
 */
public class PPCompJNIException extends PPCompException {

    /**
     * Logs at construction, even if the exception is never thrown.
     */
    public PPCompJNIException() {
        // Return code 8001, logged as an error.
        super(PPCOMP_JNIERR, "Erro na camada nativa (JNI).");
        logger.error(toString());
    }

}
