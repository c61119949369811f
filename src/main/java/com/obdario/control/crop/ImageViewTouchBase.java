/*
 * Displays a bitmap through two matrices. baseMatrix fits the image into the view and is
 * recomputed from the view size on every layout; displayMatrix holds zoom and pan and survives
 * relayout. The drawn matrix is base followed by display: getImageViewMatrix rebuilds it and
 * setImageMatrix applies it after each change. setBitmap needs a laid-out view, so a call made
 * earlier is parked and replayed from onLayout. Zoom is capped by maxZoom, computed when an image
 * is set, and every zoom step re-centers the image so it does not drift off screen.
 */
package com.obdario.control.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、平移的图片控件：baseMatrix 把图片放进控件，displayMatrix 是用户的缩放和平移
 */
public abstract class ImageViewTouchBase extends ImageView {

    /**
     * 显示中的图片
     */
    public static class BitmapHolder {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public int getWidth() {
            return bitmap == null ? 0 : bitmap.getWidth();
        }

        public int getHeight() {
            return bitmap == null ? 0 : bitmap.getHeight();
        }
    }

    protected Matrix baseMatrix = new Matrix();
    protected Matrix displayMatrix = new Matrix();
    /**
     * getImageViewMatrix reuses this instance, so the matrix it returns changes on the next call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array reused by every getValue call.
     */
    private final float[] matrixValues = new float[9];
    protected final BitmapHolder bitmapDisplayed = new BitmapHolder();
    /**
     * Main-thread handler that steps the animated zoom.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());

    int thisWidth = -1;
    int thisHeight = -1;
    float maxZoom;

    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stored for maxZoom, which reads these fields rather than getWidth and getHeight.
        thisWidth = right - left;
        thisHeight = bottom - top;
        // The parked setBitmap is cleared before it runs, so it is replayed only once.
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        // Refits the image to the new view size while displayMatrix keeps the user's zoom and pan.
        if (bitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /**
     * 换图；resetSupp 为真时清掉用户的缩放和平移
     */
    public void setBitmap(final Bitmap bitmap, final boolean resetSupp) {
        // Before the first layout there is no size to fit the image to, so the call is parked. A
        // later early call replaces an earlier one, so only the last bitmap is applied.
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setBitmap(bitmap, resetSupp);
                }
            };
            return;
        }
        if (bitmap != null) {
            bitmapDisplayed.setBitmap(bitmap);
            getProperBaseMatrix(bitmapDisplayed, baseMatrix);
            super.setImageBitmap(bitmap);
        } else {
            // A null bitmap also clears the fit, leaving the drawn matrix equal to displayMatrix.
            baseMatrix.reset();
            bitmapDisplayed.setBitmap(null);
            super.setImageBitmap(null);
        }
        if (resetSupp) {
            displayMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // maxZoom reads thisWidth and thisHeight, which onLayout sets before it replays a parked
        // call.
        maxZoom = maxZoom();
    }

    /**
     * 缩放后让图片居中，或贴住控件的边
     */
    protected void center(boolean horizontal, boolean vertical) {
        if (bitmapDisplayed.getBitmap() == null) {
            return;
        }
        // Measures where the whole image lands on screen under the current matrix.
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            // An image shorter than the view is centered. A taller one is only pulled back so no
            // gap shows at the top or bottom: a tall image whose top sits at 50 is moved up by 50.
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            // The same rule applies horizontally.
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    protected float getScale(Matrix matrix) {
        // Reads the x scale only, which equals the zoom as long as no rotation or skew is applied.
        return getValue(matrix, Matrix.MSCALE_X);
    }

    protected float getScale() {
        // Only the user's zoom: 1 means fitted, however much baseMatrix scaled the image.
        return getScale(displayMatrix);
    }

    private void getProperBaseMatrix(BitmapHolder holder, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = holder.getWidth();
        float h = holder.getHeight();
        // Reset first, so an empty holder leaves the identity matrix.
        matrix.reset();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Fits the whole image but never enlarges it more than 3 times. A 2000x1500 image in a
        // 1080x1920 view gives min(0.54, 1.28) = 0.54: it is drawn 1080x810 and moved down
        // (1920-810)/2 = 555. A 100x100 image is capped at 3x, 300x300.
        float widthScale = Math.min(viewWidth / w, 3.0f);
        float heightScale = Math.min(viewHeight / h, 3.0f);
        float scale = Math.min(widthScale, heightScale);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    protected Matrix getImageViewMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies displayMatrix after baseMatrix, so zoom and pan work in screen pixels
        // on top of the fit.
        drawMatrix.postConcat(displayMatrix);
        return drawMatrix;
    }

    protected float maxZoom() {
        if (bitmapDisplayed.getBitmap() == null || thisWidth <= 0 || thisHeight <= 0) {
            return 1F;
        }
        // Four times the larger image-to-view ratio: a 2000x1500 image in a 1080x1920 view gives
        // max(1.85, 0.78) * 4, about 7.4. Without an image, or before layout, the limit is 1.
        float fw = (float) bitmapDisplayed.getWidth() / (float) thisWidth;
        float fh = (float) bitmapDisplayed.getHeight() / (float) thisHeight;
        return Math.max(fw, fh) * 4;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Only the upper end is clamped. The target zoom is absolute; dividing it by the current
        // zoom gives the relative factor applied around (centerX, centerY).
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float oldScale = getScale();
        float deltaScale = scale / oldScale;
        displayMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    /**
     * 在 durationMs 毫秒内平滑缩放到 scale
     */
    protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        // Steps linearly from the current zoom: going from 1 to 3 over 300 ms adds 2/300 per ms,
        // so the target at 150 ms is 2. Elapsed time is capped at durationMs, so the last frame
        // lands exactly on scale and stops reposting.
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(durationMs, now - startTime);
                float target = oldScale + (incrementPerMs * currentMs);
                zoomTo(target, centerX, centerY);
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    protected void postTranslate(float dx, float dy) {
        // Changes only the matrix; panBy also pushes it to the view, and center does so itself.
        displayMatrix.postTranslate(dx, dy);
    }

    protected void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
