/*
 * Image-load callback that blurs the loaded picture and shows it as the backdrop of
 * RankIndexActivity. It hands the bitmap and the value 10 to ImageUtils.blur, then puts the result
 * into the activity's mImageView.
 */
package com.obdario.ranking.activity;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadListener;
import com.obdario.common.util.ImageUtils;

class RankIndexBlurImageListener implements ImageLoadListener  {
    final RankIndexActivity activity;

    RankIndexBlurImageListener(RankIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull Object loadedImage, View view) {
        // The cast assumes the image loader delivers a Bitmap for this request.
        Bitmap blurred = ImageUtils.blur((Bitmap) loadedImage, 10);
        this.activity.mImageView.setImageBitmap(blurred);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
    }
}
