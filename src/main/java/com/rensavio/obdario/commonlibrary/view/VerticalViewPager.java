package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager that pages vertically; the same pager as
 * com.obdario.common.view.CardSlideView.vertical.VerticalViewPager.
 */
public class VerticalViewPager extends com.obdario.common.view.CardSlideView.vertical.VerticalViewPager {
    /**
     * False keeps the pager on its page: touches are not taken for paging.
     */
    public boolean scrollEnabled = true;

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
