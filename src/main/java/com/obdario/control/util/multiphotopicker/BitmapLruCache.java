/*
 * Caches bitmaps by string key and weighs each entry by its pixel byte count, so the capacity
 * passed in is a byte budget.
 */
package com.obdario.control.util.multiphotopicker;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    BitmapLruCache(MultipicImageLoader multipicimageloader, int i) {
        super(i);
    }

    protected int sizeOf(String s, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
