/*
 * Grid span lookup that returns 2 for each position, so every item occupies two spans.
 */
package com.obdario.common.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanTwoLookup extends GridLayoutManager.SpanSizeLookup {
    GridSpanTwoLookup(RechargeFragmentDialog dialog) {
    }

    @Override
    public int getSpanSize(int position) {
        return 2;
    }
}
