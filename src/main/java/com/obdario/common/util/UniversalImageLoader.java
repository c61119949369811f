/*
 * Shows banner images stretched to FIT_XY, passing the path, which must be a String, to the shared
 * image loader with its default placeholder.
 */
package com.obdario.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.youth.banner.loader.ImageLoader;

public class UniversalImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderManager.getInstance().display(context, (String)path, imageView, ImageLoaderManager.defaultPlaceholder);
    }
}
