/*
 * Marks the fragment's slide as started, resets its card scroll only while it is visible to the
 * user, and caches the panel's full height as the card height.
 */
package com.obdario.nearby.view;

import com.obdario.common.view.CardSlideView.CardSlidePanel;

class CardSlideStateListener implements CardSlidePanel.StateListener {
    final YinYuanFragment fragment;

    CardSlideStateListener(YinYuanFragment yinYuanFragment) {
        this.fragment = yinYuanFragment;
    }

    @Override
    public void onStart() {
        this.fragment.slideStarted = true;
        if (this.fragment.visibleToUser) {
            this.fragment.resetCardScroll();
        }
        this.fragment.cardHeight = this.fragment.cardSlidePanel.getAllHeight();
    }
}
