/*
 * Tracks scrolling of the details list for the activity. It records the first visible row per tab
 * and the latest scroll state. A fling hides the keyboard. When the list comes to rest with its
 * last row visible, it may start a delayed page load for the current tab.
 */
package com.obdario.dynamic.view;

import android.widget.AbsListView;

import com.google.android.gms.common.internal.AppPrefs;

class DetailsScrollListener implements AbsListView.OnScrollListener { DetailsScrollListener(Dynamic_Details_Activity activity) { this.activity = activity; }
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Tab 1 keeps its position in praiseSelectPos; every other tab, including 0 and 2, shares
    // commentSelectPos.
    if (activity.tabIndex == 1) {
      activity.praiseSelectPos = firstVisibleItem;
    } else {
      activity.commentSelectPos = firstVisibleItem;
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    activity.scrollState = scrollState;
    // A fling sets userScrolled, and commentEdit is handed to AppPrefs.hideKeyboard only when present.
    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
      // userScrolled is only set to true here, never cleared.
      activity.userScrolled = true;
      if (activity.inputEditText != null) AppPrefs.hideKeyboard(activity, activity.inputEditText);
    } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
        && activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1) {
      // list modes: 0, 1 and 2 each track their own "more" flag
      boolean noMore = (activity.tabIndex == 1) ? !activity.praiseEmpty :
        (activity.tabIndex == 0 ? !activity.loadFinished : activity.tabIndex == 2 && !activity.guardEmpty);
      // Tab 1 loads when praiseEmpty is false, tab 0 when loadFinished is false, tab 2 when
      // guardEmpty is false; any other tab index yields false and never loads.
      if (noMore && !activity.refreshing) {
        // Setting refreshing before the delay makes further idle-at-bottom events skip this branch
        // until refreshing is cleared again.
        activity.refreshing = true;
        activity.allLoaded = false;
        // The footer is switched to its loading state at once, before the 500 ms delay.
        activity.setFooterLoading(0);
        activity.listView.postDelayed(new Runnable() {
          @Override
          public void run() {
            // tabIndex is read again when the Runnable runs, so a tab change during the 500 ms
            // picks the load for the new tab.
            if (activity.tabIndex == 2) {
              activity.loadWatchList(1);
            } else {
              activity.loadComments(5);
            }
          }
        }, 500);
      }
    }
  }

  private final Dynamic_Details_Activity activity;
}
