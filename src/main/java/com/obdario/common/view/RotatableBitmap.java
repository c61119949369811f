package com.obdario.common.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {
    /**
     * The wrapped bitmap.
     */
    private Bitmap bitmap;

    /**
     * The rotation in degrees.
     */
    private int rotation;

    /**
     * Creates a new rotatable bitmap wrapper for the given initial bitmap.
     *
     * @param bitmap The image to be drawn.
     */
    public RotatableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    /**
     * Sets the rotation.
     *
     * @param degrees A rotation in degrees.
     */
    public void setRotation(int degrees) {
        this.rotation = degrees;
    }

    /**
     * Returns a matrix that rotates the bitmap around its center and moves it
     * into the rotated bounds.
     *
     * @return A configuration matrix that describes the rotation of the picture.
     */
    public Matrix createMatrix() {
        Matrix matrix = new Matrix();
        // Rotation 0 returns the identity and never reads the bitmap.
        if (rotation != 0) {
            int x = bitmap.getWidth();
            int y = bitmap.getHeight();
            // Centre to origin, rotate, then shift to the centre of the rotated bounds. For a
            // 200x100 bitmap at 90°: shift (-100,-50), rotate, then shift (50,100), which fills a
            // 100x200 box.
            matrix.preTranslate(-(x / 2), -(y / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate((getRotatedWidth() / 2),
                    (getRotatedHeight() / 2));
        }

        return matrix;
    }

    /**
     * Returns the rotated image height.
     *
     * @return The rotated image height.
     */
    public int getRotatedHeight() {
        // Odd multiples of 90 swap the sides, including -90 and 270. Values that are not multiples
        // of 90 are treated by quotient, e.g. 45 keeps the sides and 135 swaps them.
        if ((rotation / 90) % 2 != 0) {
            return bitmap.getWidth();
        } else {
            return bitmap.getHeight();
        }
    }

    /**
     * Returns the rotated image width.
     *
     * @return The rotated image width.
     */
    public int getRotatedWidth() {
        if ((rotation / 90) % 2 != 0) {
            return bitmap.getHeight();
        } else {
            return bitmap.getWidth();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
