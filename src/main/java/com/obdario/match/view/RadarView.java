/*
 * Draws a radar made of concentric circles from resource arrays plus a scan bitmap that turns one
 * degree per frame. The constructor reads the colors and radii once. While state is 0, onDraw
 * draws the circles and the rotated bitmap, then calls invalidate to schedule the next frame. The
 * animation keeps running until setState sets another value.
 */
package com.obdario.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 雷达
 */
public class RadarView extends View {

    /**
     * Keyed by color with the radius as value, in array order. Two circles with the same color
     * keep only the later radius, at the first one's position.
     */
    private LinkedHashMap<Integer, Integer> circleRadii;//雷达圆颜色
    private List<Integer> matchedColors;
    private Paint paint;
    private Bitmap scanBitmap;
    private Matrix rotationMatrix = new Matrix();
    private int rotation = 0;
    /**
     * 状态
     */
    private int state = 0;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        circleRadii = new LinkedHashMap<>();
        TypedArray circleTypedArray = resources.obtainTypedArray(R.array.radar_circle_color_array);
        TypedArray radiusTypedArray = resources.obtainTypedArray(R.array.radar_circle_radius_array);
        //雷达的同心圆
        for (int i = 0; i < circleTypedArray.length(); i++) {
            // Pairs the two arrays by index: color i gets radius i.
            circleRadii.put(circleTypedArray.getColor(i, -1), radiusTypedArray.getDimensionPixelSize(i, 0));
        }
        circleTypedArray.recycle();
        radiusTypedArray.recycle();

        matchedColors = new ArrayList<>();
        TypedArray radiusMatchedTypedArray = resources.obtainTypedArray(R.array.matched_circle_color_array);
        for (int i = 0; i < radiusMatchedTypedArray.length(); i++) {
            matchedColors.add(radiusMatchedTypedArray.getColor(i, -1));
        }
        radiusMatchedTypedArray.recycle();


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.radar_circle_stroke_width));
        // The cast requires ms_sp_scan to be a bitmap drawable.
        scanBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.ms_sp_scan)).getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float halfWidth = getWidth() / 2F;
        float halfHeight = getHeight() / 2F;
        // Any other state draws nothing and stops the invalidate loop; setState(0) starts it
        // again.
        if (state == 0) {
            paint.setStyle(Paint.Style.STROKE);
            for (Map.Entry<Integer, Integer> entry : circleRadii.entrySet()) {
                paint.setColor(entry.getKey());
                canvas.drawCircle(halfWidth, halfHeight, entry.getValue(), paint);
            }

            // rotation counts frames, and the modulo keeps the angle in 0..359, e.g. frame 365
            // draws at 5 degrees. The pivot is the bitmap's top-right corner.
            rotationMatrix.setRotate(rotation++ % 360, scanBitmap.getWidth(), 0);
            // Moves the pivot to x = bitmapWidth - |width/2 - bitmapWidth| and y = height/2. With
            // width 400 and a 250px bitmap it lands at 250 - 50 = 200, the centre.
            rotationMatrix.postTranslate(-Math.abs(getWidth() / 2 - scanBitmap.getWidth()), getHeight()
                    / 2);
            canvas.drawBitmap(scanBitmap, rotationMatrix, null);
            // Requests the next frame straight away, so the sweep advances once per drawn frame.
            invalidate();
        }
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }
}
