package com.obdario.common.util;

import android.graphics.Bitmap;

/** Bitmap scaling and blurring. */
public class BitmapUtil {

    /** A blurred copy (radius in pixels). */
    public static Bitmap applyEffect(Bitmap bitmap, int radius) {
        return ImageUtils.fastBlur(bitmap, radius);
    }

    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        return ImageUtils.scaleToHeight(bitmap, height);
    }
}
