/*
 * Implements PosPlugView by passing each data-entry and menu call unchanged to the view given at
 * construction and returning its result. The start calls begin an input, and getData or
 * getMenuOption read it back. Every call dereferences the delegate, so it must not be null.
 */
package br.com.talrezo.user.bridge;

import br.com.talrezo.user.posplug.PosPlugView;

import java.util.List;

public final class PosPlugForwarder implements PosPlugView {

    private PosPlugView delegate;

    public PosPlugForwarder(PosPlugView delegate) {
        this.delegate = delegate;
    }

    @Override
    public final int startGetData(String prompt, String mask, byte dataAlign, int timeout, long flags) {
        return delegate.startGetData(prompt, mask, dataAlign, timeout, flags);
    }

    @Override
    public final String getData() {
        return delegate.getData();
    }

    @Override
    public final int startMenu(String title, int titleIcon, List<String> menuList, List<Integer> iconList, int defaultSelection) {
        return delegate.startMenu(title, titleIcon, menuList, iconList, defaultSelection);
    }

    @Override
    public final int getMenuOption() {
        return delegate.getMenuOption();
    }
}
