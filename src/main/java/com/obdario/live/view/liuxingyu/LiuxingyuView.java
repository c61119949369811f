/*
 * Each meteor is a float[] {x, y, speed, length} for its head. onDraw draws a white-to-transparent
 * line from the head up and to the right by length, moves the head down-left by speed on both
 * axes, and replaces any meteor that has left. The frame loop runs only while gameOver is false.
 */
package com.obdario.live.view.liuxingyu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A meteor shower (liuxingyu): bright streaks cross the view from the top right to the bottom
 * left, new ones coming in as old ones leave, from startMeteors until setGameOver(true).
 */
public class LiuxingyuView extends View {
    private static final int METEOR_COUNT = 12;
    private final Random random = new Random();
    private final List<float[]> meteors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts true, so nothing is drawn until startMeteors.
     */
    private boolean gameOver = true;

    public LiuxingyuView(Context context) {
        super(context);
    }

    public LiuxingyuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true stops the shower and clears it.
     */
    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
        if (gameOver) {
            meteors.clear();
            invalidate();
        }
    }

    public void startMeteors() {
        gameOver = false;
        meteors.clear();
        for (int i = 0; i < METEOR_COUNT; i++) {
            meteors.add(newMeteor(true));
        }
        invalidate();
    }

    /**
     * x, y, speed, length.
     */
    private float[] newMeteor(boolean anywhere) {
        float width = Math.max(getWidth(), 1);
        float height = Math.max(getHeight(), 1);
        // x spans 0.3 to 1.3 widths, so many meteors start right of the view and enter as they
        // fall left; width 1000 gives x in [300, 1300).
        float x = width * (0.3f + random.nextFloat());
        // The first batch is spread over one height above the top so the meteors arrive staggered;
        // replacements start at y = -50.
        float y = anywhere ? -random.nextFloat() * height : -50;
        // Speed is 8 to 20 px per frame; length is 80 to 200 px.
        return new float[]{x, y, 8 + random.nextFloat() * 12, 80 + random.nextFloat() * 120};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gameOver) {
            return;
        }
        paint.setStrokeWidth(3);
        for (int i = 0; i < meteors.size(); i++) {
            float[] m = meteors.get(i);
            float tailX = m[0] + m[3];
            float tailY = m[1] - m[3];
            paint.setShader(new LinearGradient(m[0], m[1], tailX, tailY, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawLine(m[0], m[1], tailX, tailY, paint);
            m[0] -= m[2];
            m[1] += m[2];
            // A meteor is gone when its tail is past the left edge (x + length < 0) or past the
            // bottom (y - length > height); with length 100, that means x < -100.
            if (m[0] < -m[3] || m[1] > getHeight() + m[3]) {
                meteors.set(i, newMeteor(false));
            }
        }
        // A frame is scheduled every time while the shower runs; setGameOver(true) ends the loop
        // through the early return above.
        postInvalidateOnAnimation();
    }
}
