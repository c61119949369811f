package com.obdario.live.view.leafFall;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * One leaf falling in a LeafFallView: its picture, where it is, how fast it falls and drifts and
 * how it turns. It starts above the top at a random place across the view.
 */
public class FallingLeaf {
    private static final Random RANDOM = new Random();
    final Bitmap bitmap;
    float x;
    float y;
    final float speedY;
    final float speedX;
    float rotation;
    final float rotationSpeed;

    public FallingLeaf(Bitmap bitmap, LeafFallView view) {
        this.bitmap = bitmap;
        int width = Math.max(view.getWidth(), 1);
        this.x = RANDOM.nextInt(width);
        this.y = bitmap == null ? 0 : -bitmap.getHeight();
        this.speedY = 4 + RANDOM.nextFloat() * 6;
        this.speedX = RANDOM.nextFloat() * 4 - 2;
        this.rotation = RANDOM.nextInt(360);
        this.rotationSpeed = RANDOM.nextFloat() * 6 - 3;
    }

    /**
     * Moves the leaf one frame on.
     */
    void step() {
        y += speedY;
        x += speedX;
        rotation += rotationSpeed;
    }
}
