/*
 * Forwards a click to the owning MultiImageView's view-click listener along with this listener's
 * fixed image index. Does nothing while that listener is unset.
 */
package com.obdario.dynamic.circle;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final MultiImageView imageView;
    final int index;

    ImageClickListener(MultiImageView imageView, int index) {
        this.imageView = imageView;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (imageView.viewClickListener != null) {
            imageView.viewClickListener.onViewClick(view, index);
        }
    }
}
