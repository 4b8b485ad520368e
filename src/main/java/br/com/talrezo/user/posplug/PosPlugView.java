/*
 * Adds data-entry and menu prompts to the user view contract: a start call opens each prompt and a
 * get call reads its result.
 */
package br.com.talrezo.user.posplug;

import java.util.List;

public interface PosPlugView extends UserViewPresenter {

    int startGetData(String prompt, String mask, byte dataAlign, int timeout, long flags);

    String getData();

    int startMenu(String title, int titleIcon, List<String> menuList, List<Integer> iconList, int defaultSelection);

    int getMenuOption();
}
