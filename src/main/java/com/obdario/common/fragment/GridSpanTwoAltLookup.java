/*
 * Span lookup that gives every grid position a span of 2, whatever the position.
 */
package com.obdario.common.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

class GridSpanTwoAltLookup extends GridLayoutManager.SpanSizeLookup {
    GridSpanTwoAltLookup(RechargeFragmentDialog dialog) {
    }

    @Override
    public int getSpanSize(int position) {
        return 2;
    }
}
