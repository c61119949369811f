/*
 * Adds no behaviour of its own, only the two constructors passed to NestedRecyclerView.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same non-scrolling, full-height RecyclerView as NestedRecyclerView.
 */
public class NestedBaseRecyclerView extends NestedRecyclerView {

    public NestedBaseRecyclerView(Context context) {
        super(context);
    }

    public NestedBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
