/*
 * On every layout pass it places all adapter items again from the top-left, wrapping each item
 * that would cross the right padding edge onto a new line. Line height is the tallest item on that
 * line, margins included. maxLines stops placement once a further line would be needed, and
 * changing it requests a new layout.
 */
package com.obdario.common.util.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the rows of a RecyclerView out like words in a paragraph: left to right, wrapping to a new
 * line when a row does not fit; at most maxLines lines are shown (0: no limit).
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int maxLines;

    public FlowLayoutManager() {
        setAutoMeasureEnabled(true);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view is scrapped and every item is laid out again from position 0, so no
        // state survives from one pass to the next.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        // Lines are counted from 1, so with maxLines 2 the break happens when the counter would
        // reach 3.
        int line = 1;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The wrap happens only if the line already holds an item. An item wider than the
            // content width therefore still sits alone on its own line instead of forcing an empty
            // one. For example, with a width of 300, no padding and items 120 wide, the third item
            // gives 240+120>300, so it wraps to left 0.
            if (left + w > getPaddingLeft() + width && left > getPaddingLeft()) {
                line++;
                // The item that would open the extra line is recycled, and the loop ends, so later
                // items are never added.
                if (maxLines > 0 && line > maxLines) {
                    removeAndRecycleView(child, recycler);
                    break;
                }
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // The margins shift the drawn box, while w and h, which include the margins, advance
            // the cursor.
            layoutDecorated(child, left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + getDecoratedMeasuredWidth(child), top + lp.topMargin + getDecoratedMeasuredHeight(child));
            left += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
