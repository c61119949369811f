/*
 * Callback for the right avatar, the twin of the first-image listener. On success it stores the
 * bitmap in rightBitmap and raises the shared bitmapLoadCount. When that count reaches 2, both
 * bitmaps are present and RankIndexActivity merges them.
 */
package com.obdario.ranking.activity;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadListener;

class RankIndexSecondImageListener implements ImageLoadListener {
    final RankIndexActivity activity;

    RankIndexSecondImageListener(RankIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, @NonNull Object loadedImage, View view) {
        Bitmap bitmap = (Bitmap) loadedImage;
        this.activity.rightBitmap = bitmap;
        this.activity.bitmapLoadCount++;
        // The merge starts only on the success that makes the count 2, whichever of the two loads
        // finishes last.
        if (this.activity.bitmapLoadCount == 2) {
            RankIndexActivity.mergeAvatarBitmaps(this.activity);
        }

    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {
        // A failure undoes one step of the shared count, so a single later success does not
        // trigger the merge.
        --this.activity.bitmapLoadCount;
    }
}
