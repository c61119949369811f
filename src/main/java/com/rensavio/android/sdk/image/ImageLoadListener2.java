/*
 * Four callbacks that each receive the request's image URI and target view; only onLoadingComplete
 * also gets the decoded Bitmap.
 */
package com.rensavio.android.sdk.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Progress of one display request of RensaVioImageLoader.
 */
public interface ImageLoadListener2 {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
