/*
 * On each global layout pass, computes the visible height from the root height minus the status
 * bar and commentIndex. When that height changes, it stores the new sizes and scrolls the comment
 * input.
 */
package com.obdario.dynamic.view;

import android.view.ViewTreeObserver;

class MyBlogLayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener { MyBlogLayoutChangeListener(MyRelativeBlogActivity activity) { this.activity = activity; }
  @Override
  public void onGlobalLayout() {
    int statusBarHeight = activity.getStatusBarHeight();
    int spanCount = activity.commentTotalLayout.getRootView().getHeight();
    // For a 2000 px root, an 80 px status bar and commentIndex 0, height is 1920.
    int height = spanCount - statusBarHeight - activity.commentIndex;
    // Global layout fires often, so passes where the height is unchanged return before touching
    // any state.
    if (height == activity.pageIndex) return;
    activity.pageIndex = height;
    activity.topHeight = spanCount;
    // bottomHeight is read from editLayout's current height on every change.
    activity.bottomHeight = activity.editLayout.getHeight();
    if (activity.commentInput != null) activity.commentInput.scrollToPosition();
  }

  private final MyRelativeBlogActivity activity;
}
