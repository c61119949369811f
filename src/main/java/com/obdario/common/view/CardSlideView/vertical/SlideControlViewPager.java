package com.obdario.common.view.CardSlideView.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (setSlideEnabled(false)); it keeps a list of
 * page change listeners.
 */
public class SlideControlViewPager extends ViewPager {

    /** Page changes of the pager. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private boolean slideEnabled = true;

    public SlideControlViewPager(Context context) {
        super(context);
    }

    public SlideControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public boolean isSlideEnabled() {
        return slideEnabled;
    }

    public void addPageChangeListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public void removePageChangeListener(OnPageChangeListener listener) {
        removeOnPageChangeListener(listener);
    }

    /** Shows the page, with or without the scrolling. */
    public void scrollToItem(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnabled && super.onTouchEvent(ev);
    }
}
