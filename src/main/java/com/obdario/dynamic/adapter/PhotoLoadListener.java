/*
 * Image-load callback for one page of a photo pager: on failure or success it hides the loading
 * indicator and stops its animation, and on success it shows the loaded bitmap in the PhotoView,
 * cropped to a square when the owning adapter's pageType is 2.
 */
package com.obdario.dynamic.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.text.CommonUtils;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.obdario.more.view.photo.PhotoView;

class PhotoLoadListener implements ImageLoadListener {
    final MultiImagePagerAdapter adapter;
    final ImageView loadingView;
    final PhotoView photoView;

    PhotoLoadListener(MultiImagePagerAdapter adapter, ImageView loadingView, PhotoView photoView) {
        this.adapter = adapter;
        this.loadingView = loadingView;
        this.photoView = photoView;
    }

    @Override
    public void onLoadingFailed(String s, View view) {
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();
    }

    @Override
    public void onLoadingComplete(String s, @NonNull Object loadedImage, View view) {
        Bitmap bitmap = (Bitmap) loadedImage;
        loadingView.setVisibility(View.GONE);
        loadingView.clearAnimation();
        // A null or recycled bitmap is skipped, leaving the PhotoView untouched.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                if (adapter.pageType == 2) {
                    int h = bitmap.getHeight();
                    int w = bitmap.getWidth();
                    Bitmap inBmp = null;
                    // Wide or square images keep a centred h-by-h square and tall ones the top
                    // w-by-w square; e.g. 400x300 crops from x 50, while 300x400 keeps rows 0 to
                    // 299.
                    if (w >= h)
                        inBmp = Bitmap.createBitmap(bitmap, w / 2 - h / 2, 0, h, h);
                    else
                        inBmp = Bitmap.createBitmap(bitmap, 0, 0, w, w);
                    if (inBmp != null) {
                        photoView.setVisibility(View.VISIBLE);
                        photoView.setImageBitmap(inBmp);
                    }
                } else {
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                // Failures while cropping or setting the image are only logged.
                CommonUtils.logException( e, CommonUtils.newBuilderOne( "===LoadingComplete===e==" ));
            }
        }
    }
}
