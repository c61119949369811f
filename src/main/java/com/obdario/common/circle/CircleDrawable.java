/*
 * Draws a bitmap clipped to a circle: a clamped BitmapShader paints the circle, onBoundsChange
 * rescales the shader and recomputes the radius from the new bounds, and draw uses both. Until
 * bounds are set the radius stays 0, so nothing visible is drawn.
 */
package com.obdario.common.circle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CircleDrawable extends Drawable {
    protected final BitmapShader shader;
    protected final Paint paint;
    protected float radius;
    protected final int margin;
    protected Bitmap bitmap;

    public CircleDrawable(Bitmap bitmap, int margin) {
        this.margin = margin;
        this.bitmap = bitmap;
        this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(this.shader);
    }

    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        canvas.drawCircle((float)bounds.width() / 2.0F, (float)bounds.height() / 2.0F, this.radius, this.paint);
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        bounds = this.getBounds();
        if(bounds != null) {
            Matrix square = new Matrix();
            // The shader is scaled by the larger of the width and height ratios so the bitmap
            // covers the whole bounds; bounds of 200x100 with a 100x100 bitmap give ratios 2 and
            // 1, so scale 2 and a 200x200 image.
            float rect = (float)bounds.width() / (float)this.bitmap.getWidth();
            float radius = (float)bounds.height() / (float)this.bitmap.getHeight();
            float scale = rect > radius?rect:radius;
            square.postScale(scale, scale);
            this.shader.setLocalMatrix(square);
        }

        Rect currentBounds = this.getBounds();
        float newRadius;
        // The radius fits the shorter side less the margin; 200x100 bounds with margin 0 give a
        // radius of 50.
        if(currentBounds.width() < currentBounds.height()) {
            newRadius = (float)currentBounds.width() / 2.0F - (float)this.margin;
        } else {
            newRadius = (float)currentBounds.height() / 2.0F - (float)this.margin;
        }

        this.radius = newRadius;
    }

    public void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since the corners outside the circle are left
        // transparent.
        return -3;
    }
}
