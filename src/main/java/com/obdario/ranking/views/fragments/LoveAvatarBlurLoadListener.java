/*
 * An image-loading listener that, when a picture finishes loading, blurs it and shows the result
 * in the view given at construction. It ignores the view handed to the callback. Start, failure
 * and cancel do nothing, so the target view keeps whatever it showed before.
 */
package com.obdario.ranking.views.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.util.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pkmmte.view.CircularImageView;

class LoveAvatarBlurLoadListener implements ImageLoadingListener {
    /**
     * This is the view that receives the blurred bitmap. onLoadingComplete casts it to
     * CircularImageView, so it must be one.
     */
    private final View view;
    LoveAvatarBlurLoadListener(LoveRankingListFragment.LoveRankingAdapter loveRankingAdapter, View avatarContainerView) {
        this.view = avatarContainerView;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Blur Bitmap
        Bitmap blurredBitmap = ImageUtils.fastBlur(bitmap, 30);
        ((CircularImageView) this.view).setImageBitmap(blurredBitmap);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
