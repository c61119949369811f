/*
 * Image-loading progress listener whose callbacks do nothing; the adapter passed to its
 * constructor is ignored.
 */
package com.obdario.chat.adapter;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageLoadProgressListener implements ImageLoadingProgressListener {
    ImageLoadProgressListener(ChatMessageAdapter adapter) {
    }

    public void onProgressUpdate(String str, View view, int i, int i2) {
    }
}
