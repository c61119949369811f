/*
 * ViewPager for zoomable pictures. Both touch entry points catch the IllegalArgumentException
 * multi-finger gestures can raise and treat that event as neither intercepted nor handled, so the
 * page does not crash.
 */
package com.obdario.more.view.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放大图片时多指手势可能让 ViewPager 抛出 IllegalArgumentException（pointerIndex out of range），
 * 这里吞掉该异常，不拦截这次事件。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false reports the event as not consumed; paging for that event is skipped.
            return false;
        }
    }
}
