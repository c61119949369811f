/*
 * Recomputes the root height minus the status bar height minus extraIndex on every global layout.
 * When the result differs from extraCount, three values are stored: the result itself, the root
 * height (into blogCount) and dynamicEditLayout's height (into pageSize). Then commentHelper
 * scrolls to its position.
 */
package com.obdario.dynamic.view;

import android.view.ViewTreeObserver;

class MyBlogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MyBlogActivity activity;

    MyBlogLayoutListener(MyBlogActivity myBlogActivity) {
        this.activity = myBlogActivity;
    }

    @Override
    public void onGlobalLayout() {
        int statusBarHeight = this.activity.getStatusBarHeight();
        int rootHeight = this.activity.commentTotalLayout.getRootView().getHeight();
        // For example, a root of 2000, a status bar of 80 and an extraIndex of 0 give 1920.
        int height = rootHeight - statusBarHeight - this.activity.extraIndex;
        // Only react when the height difference actually changed
        if (height != this.activity.extraCount) {
            this.activity.extraCount = height;
            this.activity.blogCount = rootHeight;
            this.activity.pageSize = this.activity.dynamicEditLayout.getHeight();
            if (this.activity.commentHelper != null) {
                this.activity.commentHelper.scrollToPosition();
            }
        }
    }
}
