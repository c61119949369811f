/*
 * Resolves resources through the application held in AppState and returns a fallback when that
 * application or the resource is missing: null for drawables and bitmaps, -1 for colours, and an
 * empty string for strings. The id -1 counts as no resource and goes straight to the same
 * fallback. getBitmap renders whatever getDrawable returns.
 */
package com.obdario.control.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.obdario.control.init.AppState;

public class ResourceUtil extends BaseUtil {

    /**
     * Uses the drawable's intrinsic size, so a drawable without one (reported as -1) makes
     * createBitmap throw. Opacity -1 is PixelFormat.OPAQUE, which picks RGB_565; anything else
     * gets ARGB_8888.
     */
    public static Bitmap getBitmap(int resId) {
        Drawable drawable = getDrawable(resId);
        if (drawable == null) {
            return null;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap createBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return createBitmap;
    }

    public static int getColor(int resId) {
        if (resId == -1) {
            return -1;
        }
        int color = -1;
        if (AppState.application != null) {
            try {
                color = AppState.application.getResources().getColor(resId);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return color;
    }

    /**
     * An OutOfMemoryError gets a GC request and one retry. On that retry only NotFoundException
     * maps to null, and a second OutOfMemoryError reaches the caller. Any other exception on the
     * first try gives null.
     */
    public static Drawable getDrawable(int resId) {
        if (resId == -1) {
            return null;
        }
        Drawable drawable = null;
        if (AppState.application == null) {
            return drawable;
        }
        try {
            return AppState.application.getResources().getDrawable(resId);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                return AppState.application.getResources().getDrawable(resId);
            } catch (Resources.NotFoundException e1) {
                return drawable;
            }
        } catch (Exception e) {
            return drawable;
        }
    }

    /**
     * Only NotFoundException maps to the empty string; other failures are not caught here.
     */
    public static String getString(int resId) {
        if (resId == -1) {
            return "";
        }
        String str = "";
        if (AppState.application == null) {
            return str;
        }
        try {
            return AppState.application.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            return str;
        }
    }


    public static String getString4(int resId) {
        return getString(resId);
    }

    public static Drawable getDrawable3(int resId) {
        return getDrawable(resId);
    }
}
