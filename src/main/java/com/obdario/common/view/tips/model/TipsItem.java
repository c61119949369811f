package com.obdario.common.view.tips.model;

import java.io.Serializable;

/**
 * One row of the tips dialog: an id the screen switches on, the text, an icon (0: none) and a
 * type (1: the row's action is available).
 */
public class TipsItem implements Serializable {

    private final int id;
    private final String text;
    private final int iconRes;
    private final int type;

    public TipsItem(int id, String text, int iconRes, int type) {
        this.id = id;
        this.text = text;
        this.iconRes = iconRes;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
