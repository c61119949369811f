/*
 * Decodes a local image file at full size. It returns null for a null or empty path, for a file
 * that cannot be decoded, or when decoding runs out of memory.
 */
package com.obdario.control.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapHelper {

    /**
     * 读本地图片，读不出时为 null
     */
    public static Bitmap loadBitmap(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
