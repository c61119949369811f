/*
 * Blurs a successfully loaded avatar bitmap and shows it as the call screen's background image.
 * Only a completed load with a non-null bitmap changes anything; the start, failure and cancel
 * callbacks take no action, so the previous background stays.
 */
package com.obdario.chat.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class AvatarLoadListener implements ImageLoadingListener {
    final RTCStreamingActivity activity;

    @Override
    public void onLoadingCancelled(String str, View view) {
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String str, View view) {
    }

    AvatarLoadListener(RTCStreamingActivity rTCStreamingActivity) {
        this.activity = rTCStreamingActivity;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // A completed load that still yields no bitmap leaves the current background untouched.
        if (bitmap != null) {
            ApplicationBase application = ApplicationBase.instance;
            // The radius argument 7 is passed to ImageUtils.fastBlur, and the blurred copy
            // replaces whatever image backgroundImage held.
            this.activity.backgroundImage.setImageBitmap(ImageUtils.fastBlur(bitmap, 7));
        }
    }
}
