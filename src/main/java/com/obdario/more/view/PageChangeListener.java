package com.obdario.more.view;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final LikeListActivity activity;

    PageChangeListener(LikeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The selected page becomes the current tab: its title is highlighted, its first page is
     * loaded if it has not been yet, and its empty hint is brought up to date.
     */
    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        activity.updateTabStyle(position);
        activity.loadCurrentTabIfNeeded();
        activity.updateEmptyView();
    }
}
