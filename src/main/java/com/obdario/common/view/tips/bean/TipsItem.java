package com.obdario.common.view.tips.bean;

/**
 * A row of the tips dialog; the same as {@link com.obdario.common.view.tips.model.TipsItem}.
 */
public class TipsItem extends com.obdario.common.view.tips.model.TipsItem {

    public TipsItem(int id, String text, int iconRes, int type) {
        super(id, text, iconRes, type);
    }
}
