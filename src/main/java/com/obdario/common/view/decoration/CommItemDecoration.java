/*
 * Draws solid divider strips between RecyclerView items and reserves the space for them. The
 * constructor fixes the orientation, color and thickness. getItemOffsets adds dividerSize to each
 * child's bottom edge (vertical) or right edge (horizontal). onDraw then paints a rectangle of the
 * same thickness next to each child, spanning the parent's padded width or height. Both draw paths
 * reuse one Rect and one Paint on every frame.
 */
package com.obdario.common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 类描述：RecyclerView  Item Decoration
 */

public class CommItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels; it stays 1 when the constructor receives a size of zero or less.
     */
    private int dividerSize = 1;
    private Paint paint;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private int orientation;

    private CommItemDecoration(int orientation, @ColorInt int color, int size) {
        // init paint
        paint = new Paint();
        this.orientation = orientation;
        // Sizes of zero or below are ignored, so a size of -3 still yields a 1px divider.
        if (size > 0) {
            this.dividerSize = size;
        }
        paint.setColor(color);
    }

    /**
     * @param context
     * @param color   Color int.
     * @param size    divider size.
     * @return horizontal divider.
     */
    public static CommItemDecoration horizontal(Context context, @ColorInt int color, int size) {
        return new CommItemDecoration(LinearLayoutManager.HORIZONTAL, color, size);
    }

    /**
     * @param context
     * @param color   Color int.
     * @param size    divider size.
     * @return vertical divider.
     */
    public static CommItemDecoration vertical(Context context, @ColorInt int color, int size) {
        return new CommItemDecoration(LinearLayoutManager.VERTICAL, color, size);
    }

    /**
     * For horizontal lists each divider is a vertical strip that starts at the child's right edge
     * plus its right margin and is dividerSize wide, running from the top padding to the height
     * minus the bottom padding. Example: child right 200, rightMargin 4, size 2 gives a strip from
     * x 204 to 206.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The cast relies on RecyclerView giving its children RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            bounds.set(left, top, right, bottom);
            canvas.drawRect(bounds, paint);
        }
    }

    /**
     * Vertical counterpart: each strip starts at the child's bottom plus its bottom margin and
     * spans the padded width.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            bounds.set(left, top, right, bottom);
            canvas.drawRect(bounds, paint);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Any orientation other than VERTICAL is treated as horizontal, which matches the branch
        // in onDraw.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Space is added only below each child, including the last one, which is where
            // drawVertical paints.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    /**
     * onDraw paints beneath the item views, so the strips are visible only in the offset gaps.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }

    }
}
