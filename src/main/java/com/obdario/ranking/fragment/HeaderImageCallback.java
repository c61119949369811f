/*
 * Fills a ranking header image from an asynchronous image load. On failure it shows the default
 * circular header drawable; on success it blurs the loaded bitmap and shows a round-cropped copy
 * in the fragment's imgHead.
 */
package com.obdario.ranking.fragment;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadListener;
import com.obdario.common.util.ImageUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

class HeaderImageCallback implements ImageLoadListener {

    final BaseRankFragment fragment;

    HeaderImageCallback(BaseRankFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onLoadingFailed(String imageUrl, View view) {
        fragment.imgHead.setImageResource(R.drawable.common_def_image_header_circle);
    }

    @Override
    public void onLoadingComplete(String imageUrl, @NonNull Object loadedImage, View view) {
        // The loader hands over the result as an Object, so this cast relies on it being a Bitmap.
        Bitmap srcBitmap = (Bitmap) loadedImage;
        ApplicationBase application = ApplicationBase.instance;
        Bitmap tBitmap = ImageUtils.fastBlur(srcBitmap, 70);
        // If blurring yields null, imgHead keeps whatever it showed before.
        if (tBitmap != null) {
            fragment.imgHead.setImageBitmap(ImageUtils.toRoundBitmap2(tBitmap));
        }
    }
}
