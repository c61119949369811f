package com.rensavio.android.sdk.image;

import android.view.View;

/**
 * Result of a download through RensaVioImageLoader (a Bitmap or a File).
 */
public interface ImageLoadListener<T> {
    void onLoadingComplete(String imageUri, T loadedImage, View view);

    void onLoadingFailed(String imageUri, View view);
}
