package com.obdario.common.view.tips.model;

import java.io.Serializable;

/**
 * One row of the tips dialog: its type (also its id), which the screen switches on (e.g. 1 video
 * call, 2 voice call), the text, an icon (0: none) and a state (1: the row's action is available).
 */
public class TipsItem implements Serializable {

    private final int id;
    private final String text;
    private final int iconRes;
    private final int state;

    public TipsItem(int id, String text, int iconRes, int state) {
        this.id = id;
        this.text = text;
        this.iconRes = iconRes;
        this.state = state;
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
        return id;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return text == null ? "" : text;
    }
}
