package br.com.talrezo.alvonia.bibliotecapinpad.definicoes;

import java.util.List;

/**
 * A menu to show to the user. The user interface answers through the MenuCallback with the chosen
 * option counted from 1 (0 when nothing was chosen).
 */
public class Menu {
    private List<String> opcoesMenu;
    private String tituloMenu;
    private int timeout;
    private MenuCallback menuCallback;

    /**
     * This returns the caller's own list, so any change made after informaOpcoesMenu shows up
     * here.
     */
    public List<String> obtemOpcoesMenu() {
        return opcoesMenu;
    }

    public String obtemTituloMenu() {
        return tituloMenu;
    }

    /**
     * Null until informaMenuCallback is called.
     */
    public MenuCallback obtemMenuCallback() {
        return menuCallback;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void informaOpcoesMenu(List<String> opcoesMenu) {
        this.opcoesMenu = opcoesMenu;
    }

    public void informaTituloMenu(String tituloMenu) {
        this.tituloMenu = tituloMenu;
    }

    public void informaTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void informaMenuCallback(MenuCallback menuCallback) {
        this.menuCallback = menuCallback;
    }

    public interface MenuCallback {
        void informaOpcaoSelecionada(int opcao);
    }
}
