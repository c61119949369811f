package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.DensityUtils;

/**
 * 契合度分值网格的间距：每项四周留出相同的空白
 */
public class FitDegreeRecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public FitDegreeRecyclerItemDecoration(Context context) {
        space = DensityUtils.dp2px(context, 4);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
