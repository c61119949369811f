// Stand-in for the app's variant of CircularImageView (the served 1.1 lacks setHasBorder, setBWidth and
// setBColor): only the members this app calls. Draws its bitmap cropped to a circle with an optional border.
package com.pkmmte.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean hasBorder;
    private float borderWidth = 4;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        // The layout attributes go only to ImageView; the border and shadow attributes the library
        // reads from XML are ignored. A border therefore appears only after setHasBorder(true) is
        // called in code.
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public void setBWidth(int width) {
        setBWidth((float) width);
    }

    public void setBWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    public void setBColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        setBColor(color);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (bitmap == null || bitmap.isRecycled() || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        float border = hasBorder ? borderWidth : 0;
        float radius = Math.min(w, h) / 2f;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = Math.max((2 * radius) / bitmap.getWidth(), (2 * radius) / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(w / 2f - bitmap.getWidth() * scale / 2f, h / 2f - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(w / 2f, h / 2f, radius - border, paint);
        if (hasBorder) {
            borderPaint.setStrokeWidth(border);
            canvas.drawCircle(w / 2f, h / 2f, radius - border / 2f, borderPaint);
        }
    }
}
