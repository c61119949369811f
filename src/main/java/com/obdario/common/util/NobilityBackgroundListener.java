/*
 * A Universal Image Loader callback bound to one TextView; both callbacks act on that held
 * TextView, never on the view the loader passes in.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the loaded nobility back picture behind the name text; a failed load clears the
 * background.
 */
public class NobilityBackgroundListener extends SimpleImageLoadingListener {

    private final TextView textView;

    public NobilityBackgroundListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the current background in place, unlike a failed load.
        if (textView != null && loadedImage != null) {
            textView.setBackground(new BitmapDrawable(textView.getResources(), loadedImage));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        if (textView != null) {
            // Resource id 0 removes the background.
            textView.setBackgroundResource(0);
        }
    }
}
