package com.obdario.family.activity;

import com.obdario.common.view.XScrollView;

/**
 * Reaching the bottom of the family detail page needs no action: the page shows all its content at
 * once and loads no further pages.
 */
class FamilyScrollBottomListener implements XScrollView.OnScrollToBottomListener {
    final FamilyInfoDetailActivity activity;

    FamilyScrollBottomListener(FamilyInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
    }
}
