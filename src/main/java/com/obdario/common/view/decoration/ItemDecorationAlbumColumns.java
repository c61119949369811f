package com.obdario.common.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of the given number of columns: size pixels between
 * columns and between rows, none at the outer edges.
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private final int size;
    private final int columns;

    public ItemDecorationAlbumColumns(int size, int columns) {
        this.size = size;
        this.columns = Math.max(1, columns);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % columns;
        outRect.left = column * size / columns;
        outRect.right = size - (column + 1) * size / columns;
        if (position >= columns) {
            outRect.top = size;
        }
    }
}
