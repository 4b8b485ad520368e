package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

/**
 * Thrown by GestaoBibliotecaPinpad when no pinpad driver has been registered through
 * RegistroBibliotecaPinpad.
 */
public class BibliotecaPinpadNaoEncontradaExcecao extends Exception {

    /**
     * A checked exception: callers must catch or declare it.
     */
    public BibliotecaPinpadNaoEncontradaExcecao(String mensagem) {
        super(mensagem);
    }
}
