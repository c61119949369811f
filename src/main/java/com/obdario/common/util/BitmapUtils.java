package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Round and blurred bitmaps.
 */
public class BitmapUtils {

    /** The bitmap cut to a centred circle. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        return ImageUtils.toRoundBitmap2(bitmap);
    }

    /** A blurred copy (radius in pixels). */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        return ImageUtils.fastBlur(bitmap, radius);
    }
}
