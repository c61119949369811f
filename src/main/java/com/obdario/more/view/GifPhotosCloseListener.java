/*
 * Finishes GifPhotosActivity on click, so the attached view acts as the screen's close control.
 */
package com.obdario.more.view;

import android.view.View;

class GifPhotosCloseListener implements View.OnClickListener {
    final GifPhotosActivity this$0;

    GifPhotosCloseListener(GifPhotosActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
