package com.obdario.live.Fragment;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;

/**
 * Puts the loaded bitmap into the share ImageObject when Universal Image Loader finishes. On
 * failure the ImageObject is left without an image.
 */
final class WeiboImageLoadingListener extends SimpleImageLoadingListener {
    final ImageObject imageObject;

    WeiboImageLoadingListener(ImageObject imageObject) {
        this.imageObject = imageObject;
    }

    @Override
    public void onLoadingComplete(java.lang.String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
        // Set inside the load callback, so the image exists only after loading completes.
        imageObject.setImageObject(loadedImage);
    }

    @Override
    public void onLoadingFailed(java.lang.String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

    }
}
