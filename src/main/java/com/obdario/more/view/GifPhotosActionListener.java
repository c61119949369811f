package com.obdario.more.view;

import android.view.View;

/**
 * Delegates the click to showMoreDialog on the activity.
 */
class GifPhotosActionListener implements View.OnClickListener {
    final GifPhotosActivity this$0;

    GifPhotosActionListener(GifPhotosActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        // No view or state check is made before delegating.
        GifPhotosActivity.showMoreDialog(this.this$0);
    }
}
