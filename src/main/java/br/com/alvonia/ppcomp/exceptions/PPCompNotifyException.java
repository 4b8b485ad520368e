/*
 * Carries a message the caller must display: the base gets PPCOMP_NOTIFY with fixed text,
 * getMsgNotify returns the constructor's message, and construction logs at warn level.
 */
package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * @brief Determina que o publicador precisa apresentar uma mensagem recebida
 */
public class PPCompNotifyException extends PPCompException {
    private final String msgNotify;

    public PPCompNotifyException(String message) {
        super(PPCOMP_NOTIFY, "Em processamento. Deve-se apresentar a mensagem, utilizando o comando getMsgNotify.");
        msgNotify = message;
        logger.warn(toString());
    }

    public String getMsgNotify() {
        return msgNotify;
    }

}
