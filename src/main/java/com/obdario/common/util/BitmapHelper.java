package com.obdario.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap loading and cropping. */
public class BitmapHelper {

    /** The centred square of the bitmap. */
    public static Bitmap cropSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /** The image file decoded, or null. */
    public static Bitmap loadBitmap(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
