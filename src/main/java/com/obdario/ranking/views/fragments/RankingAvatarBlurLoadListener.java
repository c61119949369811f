/*
 * An image-loading listener for ranking rows. When loading completes it blurs the bitmap, rounds
 * its corners, and sets the result on the view stored at construction. Start, failure and cancel
 * callbacks do nothing.
 */
package com.obdario.ranking.views.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RankingAvatarBlurLoadListener implements ImageLoadingListener {
    /**
     * The target view is cast to ImageView in onLoadingComplete, so it must be one.
     */
    final View     view;

    RankingAvatarBlurLoadListener(RankingListFragment.RankingListAdapter ranking, View loveRankingAdapter) {
        this.view = loveRankingAdapter;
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
        ((ImageView) this.view).setImageBitmap(ImageUtils.getRoundedCornerBitmap2(blurredBitmap, (float) AppUtils.dpToPx(ApplicationBase.instance, 10.0F)));
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
