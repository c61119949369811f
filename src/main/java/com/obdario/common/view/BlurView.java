/*
 * Paints a horizontal pill shape filled with the white_60 colour. Each draw makes an offscreen
 * bitmap the size of the canvas, traces a path with half-circle ends, fills it, and copies the
 * bitmap onto the view's canvas. The paint is set up once in the constructor and gets a new shader
 * on every draw. Both gradient stops use the same colour, so the fill is flat.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ms.rensavio.R;

public class BlurView extends View {

    private Paint paint = new Paint();

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int textColor = getResources().getColor(R.color.white_60);
        Bitmap maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(maskBitmap);
        LinearGradient linearGradient = new LinearGradient(0, c.getHeight(), 0, 0,
                new int[]{textColor, textColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        // Half the height is used as the radius, so the ends are full semicircles; for example, a
        // 200×60 canvas gives radius 30 and straight edges from x=30 to x=170.
        int circleRadius = c.getHeight() / 2;
        Path leftPath = new Path();
        leftPath.moveTo(circleRadius, 0);
        leftPath.lineTo(c.getWidth() - circleRadius, 0);
        RectF rightCircle = new RectF(c.getWidth() - c.getHeight(), 0, c.getWidth(), c.getHeight());
        // Starts at the top of the right end square (-90°) and sweeps 180° clockwise to the
        // bottom.
        leftPath.arcTo(rightCircle, -90, 180);
        leftPath.lineTo(circleRadius, c.getHeight());

        RectF leftCircle = new RectF(0, 0, c.getHeight(), c.getHeight());

        // Sweeps from the bottom of the left end square (90°) round to the top, and close() joins
        // it back to the start.
        leftPath.arcTo(leftCircle, 90, 180);
        leftPath.close();
        c.drawPath(leftPath, paint);

        // The identity matrix draws the mask at 0,0 with no scaling.
        canvas.drawBitmap(maskBitmap, new Matrix(), paint);
    }
}
