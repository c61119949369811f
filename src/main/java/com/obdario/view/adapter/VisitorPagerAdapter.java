/*
 * Pager adapter over a fixed list of visitor views that adds views as pages are created and
 * removes them as pages are destroyed, matching pages to views by identity.
 */
package com.obdario.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.view.BaseActivity;

import java.util.List;

public class VisitorPagerAdapter extends PagerAdapter {
    private List<View> views;

    public VisitorPagerAdapter(List<View> views, BaseActivity activity) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
