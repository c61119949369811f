/*
 * Draws a bitmap clipped to a rounded rectangle whose corner radii are half the view's width and
 * height, which gives a circle or an oval. onDraw replaces ImageView's normal drawing and paints
 * only BitmapDrawable content, scaled from a square taken out of the bitmap. Other drawables or
 * any exception leave the view blank.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdario.chat.scroll.MatrixTransform;

public class RoundImageView extends ImageView {

    private float xRadius = 10;
    private float yRadius = 10;
    private Paint paint = new Paint();


    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getxRadius() {
        return xRadius;
    }

    public float getyRadius() {
        return yRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
                if (bitmapDrawable.getBitmap() != null) {
                    // CLAMP stretches the edge pixels wherever the shader maps beyond the bitmap.
                    BitmapShader shader = new BitmapShader(bitmapDrawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    RectF rect2 = new RectF(0, 0, getWidth(), getHeight());
                    RectF rect = null;
                    // The square's side is the bitmap's shorter side, anchored at the top-left.
                    // For example, an 800x600 bitmap gives a 600x600 square from (0,0), so the
                    // rightmost 200 pixels are dropped.
                    if (bitmapDrawable.getBitmap().getWidth() / (float) bitmapDrawable.getBitmap().getHeight() > 1) {
                        rect = new RectF(0, 0, bitmapDrawable.getBitmap().getHeight(), bitmapDrawable.getBitmap().getHeight());
                    } else {
                        rect = new RectF(0, 0, bitmapDrawable.getBitmap().getWidth(), bitmapDrawable.getBitmap().getWidth());
                    }

                    // setRectToRect overwrites the matrix copied from the canvas, so only the
                    // square-to-view mapping remains.
                    Matrix matrix = canvas.getMatrix();
                    // CENTER fits the square while keeping its aspect ratio. For example, a
                    // 600-pixel square in a 200x100 view scales to 100 and is centered with a
                    // 50-pixel horizontal offset.
                    matrix.setRectToRect(rect, rect2, Matrix.ScaleToFit.CENTER);
                    shader.setLocalMatrix(matrix);

                    paint.setAntiAlias(true);
                    paint.setShader(shader);

                    // Radii of half the width and half the height make the corners meet, so a
                    // square view shows a circle. Integer division drops half a pixel on odd
                    // sizes.
                    canvas.drawRoundRect(rect2, getWidth() / 2, getHeight() / 2, paint);
                }
            }
        }catch (Exception e){

        }
    }

    public void setEffect(MatrixTransform transform) {
    }

    public void setxRadius(float xRadius) {
        this.xRadius = xRadius;
    }

    public void setyRadius(float yRadius) {
        this.yRadius = yRadius;
    }
}
