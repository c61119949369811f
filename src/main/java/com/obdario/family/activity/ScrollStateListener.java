/*
 * Supplies an XScrollView scroll-state callback whose handler takes no action for either state.
 */
package com.obdario.family.activity;

import com.obdario.common.view.XScrollView;

class ScrollStateListener implements XScrollView.ScrollStateCallback {
    ScrollStateListener(FamilyInfoDetailActivity activity) {
    }

    @Override
    public void onScrollStateChanged(boolean scrolling) {
        // 滚动状态变化回调
    }
}
