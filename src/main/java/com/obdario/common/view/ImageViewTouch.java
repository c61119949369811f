/*
 * An ImageView in matrix mode that fits the bitmap held in imageHolder into its bounds on every
 * layout. The drawn matrix is supportMatrix, which holds the fit, followed by displayMatrix;
 * getScale reads only the latter. setImageBitmap swaps the holder's bitmap and resets its
 * rotation, and the fit is rebuilt in onLayout. A Runnable stored in pendingAction runs once at
 * the start of the next layout.
 */
package com.obdario.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {
    public interface Recycler {
    }

    protected Matrix supportMatrix = new Matrix();
    protected Matrix displayMatrix = new Matrix();
    /**
     * getImageViewMatrix returns this same instance every time, so a caller's result changes on
     * the next call.
     */
    protected final Matrix imageMatrix = new Matrix();
    /**
     * Scratch buffer for getMatrixValue, overwritten by every call.
     */
    private final float[] matrixValues = new float[9];
    public final RotatableBitmap imageHolder = new RotatableBitmap(null);


    private Handler handler = new Handler();
    private Runnable pendingAction = null;

    public Matrix getImageViewMatrix() {
        // Support matrix first, then display matrix, so the extra transform acts on the already
        // fitted image.
        imageMatrix.set(supportMatrix);
        imageMatrix.postConcat(displayMatrix);
        return imageMatrix;
    }

    protected float getScale() {
        return getMatrixScale(displayMatrix);
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    protected float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    /*** Animation */
    public class MatrixTransformAnimation extends Animation {
        /**
         * Animates a uniform scale from the ratio of from's X scale to to's X scale back to 1.
         * Translation is ignored.
         */
        public MatrixTransformAnimation(Matrix from, Matrix to) {
            mFrom = from;
            mTo = to;
        }

        Matrix mFrom;
        Matrix mTo;

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix m = t.getMatrix();

            float s = getMatrixValue(mFrom, Matrix.MSCALE_X)
                    / getMatrixValue(mTo, Matrix.MSCALE_X);
            // Linear blend toward 1. For example, from 2 to 4 gives 0.5 at time 0, 0.75 at time
            // 0.5 and 1 at the end.
            s = s + (1.0F - s) * interpolatedTime;
            m.setScale(s, s);
        }
    }

    /*** Layout */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingAction != null) {
            Runnable call = pendingAction;
            // Cleared before running, so an action that queues another one leaves it for the
            // following layout.
            pendingAction = null;
            call.run();
        }

        if (imageHolder.getBitmap() != null) {
            // fit the bitmap into the view, centered, scaling up at most 3x
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float bitmapWidth = imageHolder.getRotatedWidth();
            float bitmapHeight = imageHolder.getRotatedHeight();
            supportMatrix.reset();
            // Takes the smaller axis ratio, each capped at 3. A 400x300 bitmap in a 1080x1920 view
            // gets min(2.7, 3) = 2.7, then is centred with offsets 0 and (1920-810)/2 = 555.
            float scale = Math.min(Math.min(viewWidth / bitmapWidth, 3.0F),
                    Math.min(viewHeight / bitmapHeight, 3.0F));
            // The holder's matrix is applied before scaling, matching the use of its rotated width
            // and height above.
            supportMatrix.postConcat(imageHolder.createMatrix());
            supportMatrix.postScale(scale, scale);
            supportMatrix.postTranslate((viewWidth - bitmapWidth * scale) / 2.0F,
                    (viewHeight - bitmapHeight * scale) / 2.0F);
            // Pushes the combined support and display matrix to the view.
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void setRecycler(Recycler recycler) {
    }

    public ImageViewTouch(Context context) {
        super(context);
        // ImageView uses the image matrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }
        final Bitmap oldBitmap = imageHolder.getBitmap();
        imageHolder.setBitmap(bitmap);
        // A new bitmap always starts unrotated.
        imageHolder.setRotation(0);
    }

}
