package br.com.talrezo.user.posplug;

/**
 * A host view that only displays (no data entry, no menus).
 */
public interface DisplayPresenter extends UserViewPresenter {
}
