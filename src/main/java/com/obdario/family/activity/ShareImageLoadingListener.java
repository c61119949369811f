/*
 * Image loading callback that puts the loaded bitmap into the ImageObject given at construction; a
 * failed load leaves that object unchanged. Started and cancelled events keep the
 * SimpleImageLoadingListener defaults.
 */
package com.obdario.family.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;

final class ShareImageLoadingListener extends SimpleImageLoadingListener {
    final ImageObject imageObject;

    ShareImageLoadingListener(ImageObject imageObject) {
        this.imageObject = imageObject;
    }

    @Override // com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener, com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // Runs only on completion, so until then the ImageObject holds no bitmap from this load.
        this.imageObject.setImageObject(bitmap);
    }

    @Override // com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener, com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    public void onLoadingFailed(String str, View view, FailReason failReason) {
    }
}
