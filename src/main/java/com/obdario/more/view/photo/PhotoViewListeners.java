/*
 * Two callback types PhotoView uses for taps: one gets the tap as fractions of the image, the
 * other gets raw view coordinates.
 */
package com.obdario.more.view.photo;

import android.view.View;

/**
 * PhotoView 的点击回调
 */
public class PhotoViewListeners {

    /** 点在图片上：x、y 为点击处在图片内的比例 (0..1) */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** 点在视图上（图片之外也会回调）：x、y 为视图内坐标 */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
