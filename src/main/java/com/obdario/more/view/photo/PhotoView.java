/*
 * Picture viewer built on a GestureDetector. A confirmed single tap goes to handleTap, which
 * reports a relative position inside the image or a view position. A double tap flips the view's
 * scale between MIN_SCALE and MAX_SCALE around the tapped point. A long press becomes
 * performLongClick. onTouchEvent feeds every event to the detector first.
 */
package com.obdario.more.view.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 查看大图用的 ImageView：单击回调 OnPhotoTapListener（点在图片内）或 OnViewTapListener，
 * 双击在原始大小与 PhotoViewController.MAX_SCALE 之间切换，长按交给 OnLongClickListener。
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewListeners.OnPhotoTapListener photoTapListener;
    private PhotoViewListeners.OnViewTapListener viewTapListener;
    private final GestureDetector gestureDetector;
    /**
     * Current zoom. It is always one of the two constants, since onDoubleTap only assigns those.
     */
    private float scale = PhotoViewController.MIN_SCALE;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to this view;
                // without it taps and double taps would not be detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                handleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1.0 becomes 2.0, and anything above 1.0 becomes 1.0.
                scale = scale > PhotoViewController.MIN_SCALE ? PhotoViewController.MIN_SCALE : PhotoViewController.MAX_SCALE;
                // Pivoting at the touch point keeps the tapped spot fixed while the view scales.
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewListeners.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewListeners.OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume still reach the base ImageView.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void handleTap(float x, float y) {
        RectF rect = getDisplayRect();
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            // Coordinates become fractions of the image. A tap at x 150 on an image spanning 100
            // to 300 gives 0.25.
            photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            return;
        }
        // Taps outside the image, or with no image or no photo listener, go to the view listener
        // with raw coordinates.
        if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }

    /** 图片在视图中所占的区域，没有图片时为 null */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size, such as plain colors, give no rectangle.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = getImageMatrix();
        // The image matrix maps the drawable's bounds to where it is drawn after scale type;
        // padding is added next because that matrix does not include it.
        matrix.mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
