/*
 * Draws a row of overlapping sine waves whose height swells toward the horizontal centre and
 * shrinks to zero at both edges, centred on the view's vertical midline. The constructor builds
 * one paint per wave, with the first wave thicker and fully opaque and the rest thinner and
 * translucent. onDraw rebuilds one path per wave from the public amplitude, phase and frequency
 * fields. onSizeChanged supplies the width and half sizes that the drawing formula divides by.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import app.text.util.builder.StringBuilders;

import com.ms.rensavio.R;

import java.util.ArrayList;

public class DrawWaverView extends View {
    /**
     * Paints are created for this count in the constructor, so onDraw's paints.get(i) requires it
     * to stay at or below the count set at construction.
     */
    public int waveCount = 5;
    public float frequency = 1.2f;
    public float step = 1f;
    public float offset = -0.2f;
    public float phase = 0f;
    public float halfHeight = 0f;
    private Path path;
    private boolean drawing = false;
    private ArrayList<Paint> paints = new ArrayList<Paint>();
    private ArrayList<Float> factors = new ArrayList<Float>();
    private int width = 0;
    private int height = 0;
    private float halfWidth = 0f;
    public DrawWaverView(Context context) {
        this(context, null);
    }

    public DrawWaverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float factor;
        Paint paint;
        Resources resources = getResources();
        for (int i = 0; i < waveCount; i++) {
            // For example, i=0 gives 1, i=1 gives 0.8·2/3+1/3≈0.867, and i=4 gives ≈0.467.
            factor = (1 - (float) i / (float) waveCount) / 3f * 2f + 1f / 3f;
            factor = Math.min(1f, factor);
            if (i == 0) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor("#ff6418"));
                paint.setStrokeWidth(resources.getDimension(R.dimen.waver_width));
                paint.setStyle(Paint.Style.STROKE);
                paints.add(paint);
            } else {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // For example, factor 0.867 gives an alpha of 132 and factor 0.467 gives 71, so
                // later waves are fainter.
                int alpha = (int) (factor * 1.0f * 0.6 * 255.0);
                Log.v("Color", StringBuilders.newBuilder("").append(alpha).toString());
                paint.setColor(Color.parseColor("#ff6418"));
                paint.setAlpha(alpha);
                paint.setStrokeWidth(resources.getDimension(R.dimen.waver_width_min));
                paint.setStyle(Paint.Style.STROKE);
                paints.add(paint);
            }
        }
        path = new Path();
    }

    public float amplitude = 0.01f;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y;
        float fa = 0f;
        float param = 0.0f;
        // A draw that starts while another is running returns at once.
        if (drawing) {
            return;
        }
        drawing = true;
        for (int i = 0; i < waveCount; i++) {
            // This gives 1.0, 0.7, 0.4, 0.1 and −0.2 for i=0…4, so the last wave is inverted.
            fa = (1 - (float) i / (float) waveCount) * 1.5f - 0.5f;
            param = fa * amplitude;
            path.reset();
            // Stepping by step pixels up to width+step puts the final point at or past the right
            // edge, where the envelope returns to zero.
            for (float lx = 0f; lx < width + step; lx += step) {
                // 两端收窄的正弦波，以视图竖直中线为基准
                y = (float) (height / 2.0 + Math.sin(lx / width * 6.282 * frequency + phase) *
                        ((1 - Math.pow(lx / halfWidth - 1f, 2)) * halfHeight * param));
                if (lx == 0f) {
                    path.moveTo(lx, y);
                } else {
                    path.lineTo(lx, y);
                }
            }
            Paint paint = paints.get(i);
            canvas.drawPath(path, paint);
        }
        drawing = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The half sizes feed the edge envelope and the peak height in onDraw.
        this.halfWidth = width / 2f;
        this.halfHeight = height / 2f;
        Log.v("Waver", StringBuilders.newBuilder("width=").append(width).toString());
    }

}
