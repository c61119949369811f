/*
 * Scroll handler that loads the next page of FamilyAtMeActivity messages once the list is scrolled
 * to its first item.
 */
package com.obdario.family.activity;

import android.widget.AbsListView;

class FamilyAtMeScrollListener implements AbsListView.OnScrollListener {
    final FamilyAtMeActivity activity;

    FamilyAtMeScrollListener(FamilyAtMeActivity familyAtMeActivity) {
        this.activity = familyAtMeActivity;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // onScroll can fire repeatedly while at the top, so without the loading check each call
        // would add another page to pageOffset.
        if (i == 0 && this.activity.hasMore && !this.activity.loading) {
            this.activity.pageOffset += this.activity.pageSize;
            this.activity.loadMessages();
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
