/*
 * Watches the fragment's second RecyclerView until scrolling stops. When it goes idle with a
 * scroll pending, the recorded target is carried out once through smoothMoveToPosition. Otherwise
 * the first visible message position, adjusted for the header, is saved as lastUnreadPosition, but
 * only when the last visible row is not the end of the message list.
 */
package com.obdario.chat.activity.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.control.tools.AppLogs;

class RecentMsgScrollListener extends RecyclerView.OnScrollListener {
    final RecentMsgFragment fragment;

    RecentMsgScrollListener(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is RecyclerView.SCROLL_STATE_IDLE.
        if (newState == 0) {
            boolean pendingScroll = fragment.scrollPending;
            int position = 0;
            if (pendingScroll) {
                // The flag is cleared before scrolling, so the idle event that ends the smooth
                // scroll does not start another one.
                fragment.scrollPending = false;
                fragment.smoothMoveToPosition(fragment.recyclerView2, fragment.scrollTargetPosition);
            } else {
                RecyclerView.LayoutManager layoutManager = fragment.recyclerView2.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int firstVisiblePosition = manager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = manager.findLastVisibleItemPosition();
                    AppLogs.log("RecentMsgFragment", "i=====firstItemPosition=====" + firstVisiblePosition);
                    // The header row is not part of the message list
                    if (fragment.adapter.getHeaderLayout() != null) {
                        firstVisiblePosition--;
                        lastVisiblePosition--;
                    }
                    // A negative first position, from a visible header or from -1 (no position) on
                    // an empty list, leaves position at 0.
                    if (firstVisiblePosition >= 0) {
                        position = firstVisiblePosition;
                    }
                    // Example: with a header, adapter rows 3 to 12 visible and 20 messages, first
                    // becomes 2 and last becomes 11, then 12. Since 12 is below 20,
                    // lastUnreadPosition is set to 2. If last were adapter row 20, it would become
                    // 20, and the saved value would stay unchanged.
                    lastVisiblePosition++;
                    if (lastVisiblePosition < fragment.recentMessages.size()) {
                        fragment.lastUnreadPosition = position;
                    }
                }
            }
        }
    }
}
