/*
 * Repositions the gift dialog when AutoHeightLayout reports that it was shown or hidden. onShown
 * sets another gravity, adds 10 px of vertical padding to the scroll view and posts a
 * LayoutResizeRunnable through the activity. onHidden puts back Gravity.CENTER and zero padding.
 */
package com.obdario.chat.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;

class LayoutResizeListener extends AutoHeightLayout.OnResizeListener {
    final GiftDetailActivity activity;
    final View contentView;
    final ScrollView scrollView;

    LayoutResizeListener(GiftDetailActivity activity, View contentView, ScrollView scrollView) {
        this.activity = activity;
        this.contentView = contentView;
        this.scrollView = scrollView;
    }

    @Override
    public void onShown(int height) {
        // The cast requires the content view's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        // Uses the raw gravity value 1 rather than the Gravity.CENTER that onHidden sets back.
        layoutParams.gravity = 1;
        this.contentView.setLayoutParams(layoutParams);
        this.scrollView.setPadding(0, 10, 0, 10);
        this.activity.postDelayedShort(new LayoutResizeRunnable(this));
    }

    @Override
    public void onHidden(int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        // Centring is restored in full and the padding cleared.
        layoutParams.gravity = Gravity.CENTER;
        this.contentView.setLayoutParams(layoutParams);
        this.scrollView.setPadding(0, 0, 0, 0);
    }
}
