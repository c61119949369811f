package com.obdario.more.view.photo;

/**
 * PhotoView 的手势控制约定
 */
public class PhotoViewController {

    /** 点在图片上的回调 */
    public interface PhotoTapCallback extends PhotoViewListeners.OnPhotoTapListener {
    }

    /** 双击缩放的最大倍数 */
    public static final float MAX_SCALE = 2.0f;
    /** 原始大小 */
    public static final float MIN_SCALE = 1.0f;
}
