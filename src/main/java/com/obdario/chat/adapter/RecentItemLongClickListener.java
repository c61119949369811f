/*
 * Forwards a long press on a recent-message row to the adapter's long-click listener at the
 * holder's real position, returning that listener's answer.
 */
package com.obdario.chat.adapter;

import android.view.View;

class RecentItemLongClickListener implements View.OnLongClickListener {

    final RecentMessageNewAdapter.RecentMessageViewHolder holder;

    RecentItemLongClickListener(RecentMessageNewAdapter.RecentMessageViewHolder holder, RecentMessageNewAdapter adapter){
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.holder.adapter.getOnItemLongClickListener() != null) {
            int realPosition = this.holder.adapter.getRealPosition(holder);
            if (realPosition == -1) {
                return false;
            }
            return this.holder.adapter.getOnItemLongClickListener().onItemLongClick(this.holder.adapter, view, realPosition);
        }
        // Returning false, here and for a real position of -1, leaves the long press unconsumed.
        return false;
    }
}
