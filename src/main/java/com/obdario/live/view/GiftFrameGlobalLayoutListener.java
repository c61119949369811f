/*
 * After the first layout pass, stores the layout's grandparent as parentLayout when it is a
 * RelativeLayout, and leaves parentLayout unchanged otherwise.
 */
package com.obdario.live.view;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class GiftFrameGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GiftFrameLayout layout;

    GiftFrameGlobalLayoutListener(GiftFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first makes this run only once.
        this.layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if(this.layout.getParent().getParent() instanceof RelativeLayout) {
            this.layout.parentLayout = (RelativeLayout)this.layout.getParent().getParent();
        }

    }
}
