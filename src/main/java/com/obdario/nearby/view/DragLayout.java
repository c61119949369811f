/*
 * Lets the user drag any child of this RelativeLayout with a ViewDragHelper. Touches are
 * intercepted and fed to the helper, and the callback clamps the child's position while it moves.
 * On release the child settles so that its right edge sits at maxLeft, and computeScroll drives
 * that settle animation frame by frame. onLayout keeps dragged children where they were dropped,
 * and the vertical limits come from setVerticalBounds.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

import com.obdario.control.init.ApplicationBase;

import org.jetbrains.annotations.NotNull;

public class DragLayout extends RelativeLayout {
    private ViewDragHelper dragHelper;
    /**
     * These hold the last settled position of a released child and stay -1 until the first
     * release.
     */
    private int left = -1;
    private int top = -1;

    /**
     * 拖动时view的top最小值
     */
    private int startY;
    /**
     * 拖动时view的bottom最大值
     */
    private int endY =0;

    /**
     * 释放后view右边缘的x坐标
     */
    private int maxLeft=0;

    public DragLayout(@NonNull Context context) {
        this(context, null);
        initDragHelper();
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initDragHelper();
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        // This is the screen width minus 18dp in pixels. For example, a 1080px screen at density 3
        // gives 1080 - 54 = 1026.
        maxLeft = ApplicationBase.screenWidth - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(18f);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NotNull View view, int i) {
                // Any child can be captured, whichever pointer touches it.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(@NotNull View child, int left, int dx) {
                // The limits are this layout's own left and right coordinates, as returned by
                // getLeft and getRight, not zero and the width.
                if (left < getLeft()) {
                    return getLeft();
                }
                if (left > getRight()) {
                    return getRight();
                }
                return left;

            }

            @Override
            public int clampViewPositionVertical(@NotNull View child, int top, int dy) {
                // startY is checked first, so if endY - height is below startY, tops under startY
                // still return startY and every other top returns endY - height. With the default
                // bounds of 0 and 0, a 100px child gets -100 for any top of 0 or more.
                if (top < startY) {
                    return startY;
                }
                if (top > endY - child.getHeight()) {
                    return endY - child.getHeight();
                }
                return top;
            }

            @Override
            public int getViewHorizontalDragRange(@NotNull View child) {
                // shouldInterceptTouchEvent uses these ranges in its touch-slop check, so a zero
                // range on an axis means movement along that axis alone never starts an
                // intercepted drag.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NotNull View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewReleased(@NotNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                int width = releasedChild.getWidth();
                int height = releasedChild.getHeight();
                int l = releasedChild.getLeft();
                int t = releasedChild.getTop();
                // This clamps the drop height into 0..getHeight() - height. For example, a 200px
                // child dropped at top 950 in a 1000px layout settles at 800.
                if (t < 0) {
                    top = 0;
                } else {
                    top = t;
                }
                if (top + height > getHeight()) {
                    top = getHeight() - height;
                }

                if (l < 0) {
                    left = 0;
                } else {
                    left = l;
                }

                // Whatever the drop x, the child settles with its right edge at maxLeft. With
                // maxLeft 1026 and width 200, left becomes 826.
                left = maxLeft - width;

                // This starts the animated move, and invalidate leads to computeScroll, which
                // keeps the move going.
                dragHelper.settleCapturedViewAt(left, top);
                invalidate();
            }

        });
    }
    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances the child one step and returns true while the settle is
        // unfinished, so each invalidate requests the next frame until the settle ends.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public int getEndY() {
        return endY;
    }

    /**
     * These are the limits for vertical drags in this layout's coordinates. startY is the highest
     * allowed top and endY the lowest allowed bottom edge.
     */
    public void setVerticalBounds(int startY, int endY) {
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ViewDragHelper takes over the gesture from the children once it detects a drag.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A child at (0,0) is taken as never positioned and gets RelativeLayout's normal layout.
        // Other children are re-laid at their current left and top, so a relayout does not undo a
        // drop. If any child sits at (0,0), super.onLayout runs afterwards and positions all
        // children by the layout rules again.
        boolean superLayout = false;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child.getLeft() == 0 && child.getTop() == 0) {
                superLayout = true;
            } else {
                child.layout(child.getLeft(), child.getTop(), child.getLeft() + child.getMeasuredWidth(), child.getTop() + child.getMeasuredHeight());
            }
        }

        if (superLayout) {
            super.onLayout(changed, l, t, r, b);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every event first. The result is true only when the touch point lies
        // inside a child's bounds, and those bounds use getX/getY, so they include translation.
        // Touches on empty space are not consumed.
        dragHelper.processTouchEvent(event);
        Rect touchRect = new Rect();
        int count = getChildCount();
        boolean isClicked = false;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            touchRect.set((int) (child.getX()), (int) (child.getY()), (int) (child.getX()) + child.getWidth(), (int) (child.getY()) + child.getHeight());
            if (touchRect.contains((int) event.getX(), (int) event.getY())) {
                isClicked = true;
                break;
            }
        }
        return isClicked;
    }
}
