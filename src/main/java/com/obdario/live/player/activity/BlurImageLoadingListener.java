/*
 * Receives the cover image that the image loader fetched for a playback screen, blurs it, and
 * shows it as the activity's audience background. If blurring throws or runs out of memory, a gray
 * background color is used instead.
 */
package com.obdario.live.player.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.ResourceUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BlurImageLoadingListener implements ImageLoadingListener {
    final PlaybackActivity activity;

    BlurImageLoadingListener( PlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the background untouched. Blurring only happens once loading has
        // finished.
        if (loadedImage != null) {
            Bitmap bitmap = null;
            try {
                bitmap = ImageUtils.fastBlur(loadedImage, 10);
            } catch (Exception | OutOfMemoryError e) {
                System.gc();
            }
            if (bitmap != null) {
                activity.audienceBgView.setImageBitmap(bitmap);
            } else {
                activity.audienceBgView.setBackgroundColor(ResourceUtils.getAppColor(R.color.gray));
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
