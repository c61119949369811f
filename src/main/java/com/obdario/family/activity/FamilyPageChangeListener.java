/*
 * Page-change handler for the family list ViewPager that fetches a page's family list when that
 * page is selected and its offset is still 0.
 */
package com.obdario.family.activity;

import androidx.viewpager.widget.ViewPager;

import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;

class FamilyPageChangeListener implements ViewPager.OnPageChangeListener {
    final FamilyActivity activity;

    FamilyPageChangeListener(FamilyActivity familyActivity) {
        this.activity = familyActivity;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        // Every entry in pages must be a FamilyListFrameLayout. This handler leaves a page with a
        // nonzero offset as it is, so returning to it does not fetch again.
        if (((FamilyListFrameLayout) this.activity.pages.get(i)).getOffset() == 0) {
            ((FamilyListFrameLayout) this.activity.pages.get(i)).getFamilyList();
        }
    }
}
