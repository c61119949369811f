package com.obdario.common.dialog;

/**
 * A row of ListMenuDialog; the same as MenuItem.
 */
public class DialogMenuItem extends MenuItem {

    public DialogMenuItem(int menuId, String title) {
        super(menuId, title);
    }
}
