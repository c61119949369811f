/*
 * Receives ViewPager scroll, state and selection callbacks and leaves all three empty, so paging
 * has no effect here; the constructor's list view argument is not kept.
 */
package com.obdario.chatroom.entity.binder;

import androidx.viewpager.widget.ViewPager;

class FamilyListPageChangeListener implements ViewPager.OnPageChangeListener {

    FamilyListPageChangeListener(FamilyListVP4RListView listView) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
