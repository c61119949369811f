/*
 * Keeps a crop frame in image coordinates and mirrors it on screen through a private copy of the
 * image-to-view matrix, dimming everything outside it when drawn. getHit reports which edges, or
 * the interior, a screen point touches, and that same code is the edge argument handleMotion
 * takes. handleMotion turns screen pixels into image pixels and hands off to moveBy or growBy.
 * Both keep the frame inside the image, then recompute drawRect and invalidate the view. setup
 * must run first, because every other method reads cropRect, matrix or imageRect.
 */
package com.obdario.control.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * 裁剪框：cropRect 是图片坐标里的框，drawRect 是屏幕上的框；可拖动和拉边改变大小
 */
public class CropHighlight {

    public enum EditMode {
        None, Move, Grow
    }

    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 2;
    public static final int GROW_RIGHT_EDGE = 4;
    public static final int GROW_TOP_EDGE = 8;
    public static final int GROW_BOTTOM_EDGE = 16;
    public static final int MOVE = 32;

    private final View view;
    public boolean focused;
    public boolean hidden;
    public Rect drawRect;
    public RectF cropRect;
    public Matrix matrix;
    private RectF imageRect;
    private EditMode mode = EditMode.None;
    private boolean maintainAspectRatio;
    private float initialAspectRatio;
    private final Paint focusPaint = new Paint();
    private final Paint noFocusPaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public CropHighlight(View view) {
        this.view = view;
    }

    /**
     * @param m       图片到屏幕的矩阵
     * @param imageRect 整张图片
     * @param cropRect 初始的裁剪框（图片坐标）
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        // The matrix is copied, so later changes to the view's matrix do not move the frame until
        // a new one is assigned to matrix and invalidate() runs. cropRect, by contrast, is kept by
        // reference and edited in place.
        this.matrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        // Ratio that growBy keeps when maintainAspectRatio is set; a 480x270 frame gives 16/9,
        // about 1.78.
        this.initialAspectRatio = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();
        focusPaint.setARGB(125, 50, 50, 50);
        noFocusPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        mode = EditMode.None;
    }

    public void draw(Canvas canvas) {
        if (hidden || drawRect == null) {
            return;
        }
        Paint dim = focused ? focusPaint : noFocusPaint;
        int w = view.getWidth();
        int h = view.getHeight();
        // Four bands cover the view outside drawRect: full-width strips above and below it, then
        // strips to its left and right between its top and bottom, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, drawRect.top, dim);
        canvas.drawRect(0, drawRect.bottom, w, h, dim);
        canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, dim);
        canvas.drawRect(drawRect.right, drawRect.top, w, drawRect.bottom, dim);
        // The outline changes color while a move or grow is in progress and is white otherwise.
        outlinePaint.setColor(mode == EditMode.None ? Color.WHITE : 0xFFFF8A00);
        canvas.drawRect(drawRect, outlinePaint);
    }

    public void setMode(EditMode mode) {
        // Redraws only on an actual change of mode.
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /**
     * 触点落在框的哪一部分：边（可组合）、框内（MOVE）或框外（GROW_NONE）
     */
    public int getHit(float x, float y) {
        // Maps cropRect afresh instead of reading drawRect, so the test follows the current matrix
        // even if invalidate() was not called.
        Rect r = computeLayout();
        // A point within 20 screen pixels of an edge, and inside that edge's span widened by 20,
        // counts as touching it. With a frame at (100,100)-(300,300), a touch at (105,200) gives
        // 1|2 = 3, one at (105,105) gives 1|2|8 = 11, one at (200,200) gives MOVE (32), and one at
        // (500,500) stays GROW_NONE (1).
        final float hysteresis = 20F;
        int retval = GROW_NONE;
        boolean verticalCheck = (y >= r.top - hysteresis) && (y < r.bottom + hysteresis);
        boolean horizCheck = (x >= r.left - hysteresis) && (x < r.right + hysteresis);
        if ((Math.abs(r.left - x) < hysteresis) && verticalCheck) {
            retval |= GROW_LEFT_EDGE;
        }
        if ((Math.abs(r.right - x) < hysteresis) && verticalCheck) {
            retval |= GROW_RIGHT_EDGE;
        }
        if ((Math.abs(r.top - y) < hysteresis) && horizCheck) {
            retval |= GROW_TOP_EDGE;
        }
        if ((Math.abs(r.bottom - y) < hysteresis) && horizCheck) {
            retval |= GROW_BOTTOM_EDGE;
        }
        // The GROW_NONE bit stays set in edge results, so MOVE replaces the value only when no
        // edge bit was added.
        if (retval == GROW_NONE && r.contains((int) x, (int) y)) {
            retval = MOVE;
        }
        return retval;
    }

    /**
     * 按屏幕上的位移 dx、dy 移动或拉伸
     */
    public void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        // Only an exact GROW_NONE is ignored, so edge codes such as 3 still go on. A zero-sized
        // on-screen frame would make the ratios below divide by zero, so it is skipped too.
        if (edge == GROW_NONE || r.width() == 0 || r.height() == 0) {
            return;
        }
        // Image pixels per screen pixel: a crop 400 image pixels wide shown 200 pixels wide gives
        // 2, so a 10-pixel drag moves or grows it by 20 image pixels.
        float xRatio = cropRect.width() / r.width();
        float yRatio = cropRect.height() / r.height();
        if (edge == MOVE) {
            moveBy(dx * xRatio, dy * yRatio);
        } else {
            // Movement along an axis with no grabbed edge is dropped, so pulling the top edge
            // sideways does nothing.
            if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
                dx = 0;
            }
            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
                dy = 0;
            }
            float xDelta = dx * xRatio;
            float yDelta = dy * yRatio;
            // Dragging the left or top edge outward gives a negative screen delta, so the sign is
            // flipped to make it positive growth; growBy then widens both sides equally.
            growBy((((edge & GROW_LEFT_EDGE) != 0) ? -1 : 1) * xDelta, (((edge & GROW_TOP_EDGE) != 0) ? -1 : 1) * yDelta);
        }
    }

    void moveBy(float dx, float dy) {
        Rect invalRect = new Rect(drawRect);
        cropRect.offset(dx, dy);
        // After the move, the frame is pushed back inside the image: right or down if it passed
        // the left or top, then left or up if it passed the right or bottom.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        // Only the union of the old and new screen frames, widened by 10 pixels on each side, is
        // invalidated.
        invalRect.union(drawRect);
        invalRect.inset(-10, -10);
        view.invalidate(invalRect);
    }

    void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            // With a fixed ratio, the axis that moved drives the other: dx 32 at 16/9 gives dy 18,
            // and dx wins if both are set.
            if (dx != 0) {
                dy = dx / initialAspectRatio;
            } else if (dy != 0) {
                dx = dy * initialAspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        // Growth applies to both sides, so it is capped at half the free space. A 900-wide frame
        // in a 1000-wide image with dx 100 would reach 1100, so dx becomes 50 and the frame
        // exactly fills the width.
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
            if (maintainAspectRatio) {
                dy = dx / initialAspectRatio;
            }
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (maintainAspectRatio) {
                dx = dy * initialAspectRatio;
            }
        }
        r.inset(-dx, -dy);
        final float widthCap = 25F;
        // Keeps the frame at least 25 image pixels wide, and with a fixed ratio at least the
        // matching height, so it cannot be shrunk to nothing or turned inside out.
        if (r.width() < widthCap) {
            r.inset(-(widthCap - r.width()) / 2F, 0F);
        }
        float heightCap = maintainAspectRatio ? (widthCap / initialAspectRatio) : widthCap;
        if (r.height() < heightCap) {
            r.inset(0F, -(heightCap - r.height()) / 2F);
        }
        // Shifts the grown frame back inside the image if growth pushed it out; only one side per
        // axis is checked.
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, -(r.bottom - imageRect.bottom));
        }
        cropRect.set(r);
        drawRect = computeLayout();
        view.invalidate();
    }

    /**
     * 图片坐标里的裁剪框
     */
    public Rect getCropRect() {
        // Each float edge is truncated toward zero, so 10.9 becomes 10.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    private Rect computeLayout() {
        // Maps the frame through the copied matrix and rounds each edge to the nearest pixel.
        RectF r = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    public void invalidate() {
        // Call this after changing matrix so that drawRect follows; it does not repaint the view.
        drawRect = computeLayout();
    }
}
