/*
 * Overrides only onMeasure, so paging and adapter behaviour stay as ViewPager defines them.
 */
package com.obdario.more.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 会员页的 ViewPager：高度随当前页内容（取各页中最高者），以便放在滚动容器里
 */
public class VipViewPager extends ViewPager {

    public VipViewPager(Context context) {
        super(context);
    }

    public VipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its full natural height. Every attached
            // child is measured, so offscreen pages the pager keeps also count toward the maximum.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is forced only when the parent did not already fix one and some child has
        // height. With no children, an EXACTLY spec, or all heights at zero, the original spec is
        // kept.
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
