package br.com.talrezo.user.posplug;

/**
 * The host view that User.iniciaModuloUser takes; a PosPlugView also collects data and shows menus.
 */
public interface UserViewPresenter {
}
