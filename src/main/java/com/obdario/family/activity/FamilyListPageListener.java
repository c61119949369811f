/*
 * Pager listener for FamilyListActivity that reacts only to page selection, where it may fetch
 * that page's family list; both scroll callbacks do nothing.
 */
package com.obdario.family.activity;

import androidx.viewpager.widget.ViewPager;

import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;

class FamilyListPageListener implements ViewPager.OnPageChangeListener {
    final FamilyListActivity activity;

    FamilyListPageListener(FamilyListActivity familyListActivity) {
        this.activity = familyListActivity;
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * The page index is used directly on activity.layouts, so that list must hold one
     * FamilyListFrameLayout per page in page order; while a layout's offset reads 0, each
     * selection fetches again.
     */
    public void onPageSelected(int index) {
        // load the page's list the first time it is shown
        if (((FamilyListFrameLayout) this.activity.layouts.get(index)).getOffset() == 0) {
            ((FamilyListFrameLayout) this.activity.layouts.get(index)).getFamilyList();
        }
    }
}
