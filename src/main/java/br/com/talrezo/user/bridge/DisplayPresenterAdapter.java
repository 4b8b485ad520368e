/*
 * Holds a DisplayPresenter given at construction and exposes no methods of its own.
 */
package br.com.talrezo.user.bridge;

import br.com.talrezo.user.posplug.DisplayPresenter;

public final class DisplayPresenterAdapter {

    private DisplayPresenter presenter;

    public DisplayPresenterAdapter(DisplayPresenter presenter) {
        this.presenter = presenter;
    }
}
