/*
 * PagerAdapter whose pages are views supplied up front. instantiateItem adds the view at that
 * position to the container and returns it as the page key. isViewFromObject matches views by
 * identity, and destroyItem removes the view again. A view can have only one parent, so it must
 * not be attached anywhere else when its page is created.
 */
package com.obdario.more.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 以现成的 View 作为页面的 ViewPager 适配器
 */
public class VipViewPagerAdapter extends PagerAdapter {

    private final List<View> pageViews;

    public VipViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
