/*
 * Holds the input for the open command: the user interface object given at construction, which its
 * getter returns unchanged, and a callback type through which the caller receives the command's
 * result code.
 */
package br.com.talrezo.alvonia.bibliotecapinpad.entradas;

import androidx.annotation.NonNull;

import br.com.talrezo.alvonia.bibliotecapinpad.InterfaceUsuarioPinpad;
import br.com.talrezo.alvonia.bibliotecapinpad.definicoes.CodigosRetorno;

public class EntradaComandoOpen {
    private InterfaceUsuarioPinpad interfaceUsuarioPinpad;

    public EntradaComandoOpen(@NonNull InterfaceUsuarioPinpad interfaceUsuarioPinpad){
        this.interfaceUsuarioPinpad=interfaceUsuarioPinpad;
    }

    public InterfaceUsuarioPinpad obtemInterfaceUsuarioPinpad() {
        return interfaceUsuarioPinpad;
    }

    public interface OpenCallback {
        public void comandoOpenEncerrado(@NonNull CodigosRetorno resultado);
    }
}
