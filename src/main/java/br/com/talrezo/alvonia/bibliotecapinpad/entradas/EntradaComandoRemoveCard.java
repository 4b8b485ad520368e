/*
 * Carries the message for the remove-card command, fixed at construction and read back by its
 * getter, with a callback that receives the result code once the card is removed.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;

import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

public class EntradaComandoRemoveCard {
    private String mensagemRemoveCard;

    public EntradaComandoRemoveCard(@NonNull String mensagemRemoveCard){
        this.mensagemRemoveCard=mensagemRemoveCard;
    }

    public String obtemMensagemRemoveCard() {
        return mensagemRemoveCard;
    }

    public interface RemoveCardCallback {
        public void cartaoRemovido(@NonNull CodigosRetorno resultado);
    }
}
