/*
 * Adds grid spacing to RecyclerView items from each item's column, which is its adapter position
 * modulo the span count. Horizontal space per column is split so the gaps between columns come out
 * equal. The flipped mode also gives the outer edges full spacing. The first row gets top spacing,
 * and every item gets bottom spacing.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

/**
 * 用于recyclerview Gridlayout Item间距的设置
 * 默认等间距
 **/
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int verticalSpacing;
    private int spacing;
    private boolean flipped;
    /**
     * The default is always overwritten by the constructor.
     */
    private boolean includeEdge = true;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean flipped, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.flipped = flipped;
        this.includeEdge = includeEdge;
        // Vertical spacing always equals horizontal spacing.
        verticalSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        CommonUtils.logInfoInt("position:", position, "GridSpacingItemDecoration");
        int column = position % spanCount;//计算position位于第几列

        if (flipped) {//每个item间距相等
            // With spacing 30 and spanCount 3, columns get left/right of 30/10, 20/20 and 10/30,
            // so both outer edges and each gap between items are 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // With spacing 30 and spanCount 3, columns get left/right of 0/20, 10/10 and 20/0, so
            // gaps are 30 and the outer edges get none.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position < spanCount && includeEdge) {
                // 第一排item仅在includeEdge时添加顶部间距
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        }
    }
}
