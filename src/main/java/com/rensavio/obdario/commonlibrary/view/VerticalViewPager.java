package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A view pager that pages vertically; the same pager as
 * com.obdario.common.view.CardSlideView.vertical.VerticalViewPager.
 */
public class VerticalViewPager extends com.obdario.common.view.CardSlideView.vertical.VerticalViewPager {
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
