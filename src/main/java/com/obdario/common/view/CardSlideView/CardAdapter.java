package com.obdario.common.view.CardSlideView;

import android.view.View;

/**
 * Supplies the cards of a CardSlidePanel: how many, the card layout, and the binding of a card
 * view to the item at a position.
 */
public abstract class CardAdapter {

    public abstract int getCount();

    public abstract Object getItem(int position);

    /** Layout resource of one card. */
    public abstract int getLayoutId();

    public abstract void bindView(View view, int position);

    /** The panel showing this adapter's cards; set by CardSlidePanel.setAdapter. */
    private CardSlidePanel panel;

    void setPanel(CardSlidePanel panel) {
        this.panel = panel;
    }

    /** Tells the panel the items changed, so it rebuilds its stack. */
    public void notifyDataChanged() {
        if (panel != null) {
            panel.notifyDataSetChanged();
        }
    }
}
