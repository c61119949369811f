package com.obdario.common.util;

import android.graphics.Bitmap;

/** A blurred copy of a bitmap (radius in pixels). */
public class BlurUtils {

    public static Bitmap blur(Bitmap bitmap, int radius) {
        return ImageUtils.fastBlur(bitmap, radius);
    }
}
