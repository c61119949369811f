package com.obdario.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sound wave: sine curves whose height follows the amplitude (the audio level) set from
 * outside; it keeps moving while shown.
 */
public class WaveViewSquare2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude = 0.1f;
    private float phase;
    private float waveWidth;
    private float waveHeight;

    public WaveViewSquare2(Context context) {
        this(context, null);
    }

    public WaveViewSquare2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF5A8C"));
    }

    /** Wave height factor (0: flat; 1: full height). */
    public void setAmplitude(float amplitude) {
        this.amplitude = Math.max(0.05f, Math.min(1.5f, amplitude));
        invalidate();
    }

    /** Width and height of the wave area in pixels (0: the view's own size). */
    public void setWaveSize(float width, float height) {
        this.waveWidth = width;
        this.waveHeight = height;
        requestLayout();
        invalidate();
    }

    /** Wave area height in pixels and wave level in percent of it (100: full height). */
    public void updateWave(float height, float level) {
        this.waveHeight = height;
        setAmplitude(level / 100f);
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = waveWidth > 0 ? Math.min(waveWidth, getWidth()) : getWidth();
        float h = waveHeight > 0 ? Math.min(waveHeight, getHeight()) : getHeight();
        float left = (getWidth() - w) / 2f;
        float mid = getHeight() / 2f;
        for (int line = 0; line < 3; line++) {
            float scale = 1f - line * 0.3f;
            paint.setAlpha(255 - line * 70);
            path.reset();
            for (float x = 0; x <= w; x += 4) {
                double attenuation = Math.sin(Math.PI * x / w);
                float y = (float) (mid + Math.sin(2 * Math.PI * x / w * 2 + phase + line) * attenuation * amplitude * scale * h / 2);
                if (x == 0) {
                    path.moveTo(left + x, y);
                } else {
                    path.lineTo(left + x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
        phase += 0.15f;
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateDelayed(40);
        }
    }
}
