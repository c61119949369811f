/*
 * Follows the nearby screen's app bar. When fully collapsed, it calls controlWebView(false), turns
 * off automatic ad loading and checks the top-tips interval. In every other state, expanded or in
 * between, it calls controlWebView(true), turns ad loading back on and calls onAppBarExpanded.
 */
package com.obdario.nearby.view;

import app.text.support.util.StringBuilderUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.view.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;

class NearByAppBarListener extends AppBarStateChangeListener {
    final NearByActivityNew activity;

    NearByAppBarListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(AppBarLayout layout, AppBarStateChangeListener.State state) {
        // Only COLLAPSED reaches this branch; expanded and partly scrolled states share the else
        // branch.
        if (State.COLLAPSED == state) {
            Logger.debugWithTag("NearByActivityNew", StringBuilderUtils.newBuilderOne("折叠，").append(layout.getHeight()).toString());
            this.activity.controlWebView(false);
            this.activity.autoLoadAd = false;
            this.activity.checkTopTipsInterval();
        } else {
            Logger.debugWithTag("NearByActivityNew", "展开，或者中间");
            this.activity.controlWebView(true);
            this.activity.autoLoadAd = true;
            this.activity.onAppBarExpanded();
        }

    }
}
