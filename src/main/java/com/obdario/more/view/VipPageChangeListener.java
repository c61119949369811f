package com.obdario.more.view;

import androidx.viewpager.widget.ViewPager;

class VipPageChangeListener implements ViewPager.OnPageChangeListener {
    final VipActivity activity;

    VipPageChangeListener(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * A swipe stores the page as the current tab and moves the tab highlight to it.
     */
    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.selectTab(position);
    }
}
