/*
 * Click handler for the title bar's left icon that finishes the hosting Activity when the icon's
 * context is one.
 */
package com.rensavio.obdario.commonlibrary.view.titlebar;

import android.app.Activity;
import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final CommonTitleView titleView;

    BackButtonListener(CommonTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        // The icon's context is checked first, so in a non-Activity context such as a bare Context
        // a tap does nothing.
        if (titleView.getIv_left().getContext() instanceof Activity) {
            ((Activity) titleView.getIv_left().getContext()).finish();
        }
    }
}
