/*
 * Draws a bitmap at natural size with its bottom edge on bottomY, or marks itself finished when
 * there is no bitmap or bottomY is not positive.
 */
package com.obdario.live.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ScaledBitmapSprite {
    private Bitmap bitmap;
    private Matrix matrix;
    public boolean finished;
    private int bottomY;

    public void draw(Canvas canvas, Paint paint) {
        if(this.bitmap != null && this.bottomY > 0) {
            paint.setAlpha(255);
            this.matrix.setScale(1.0F, 1.0F, (float)(this.bitmap.getWidth() / 2), (float)(this.bitmap.getHeight() / 2));
            // Example: a bitmap 100 tall with bottomY 400 is shifted down 300, spanning y 300 to
            // 400.
            this.matrix.postTranslate(0.0F, (float)(this.bottomY - this.bitmap.getHeight()));
            canvas.drawBitmap(this.bitmap, this.matrix, paint);
        } else {
            this.finished = true;
        }

    }

    public ScaledBitmapSprite() {
    }
}
