/*
 * Forwards a click on a recent-message row to the adapter's item click listener at the holder's
 * real position, reaching the adapter through the holder.
 */
package com.obdario.chat.adapter;

import android.view.View;

import app.shared.util.helper.HelperUtils;

class RecentItemSimpleClickListener implements View.OnClickListener {
    final RecentMessageNewAdapter.RecentMessageViewHolder holder;

    RecentItemSimpleClickListener(RecentMessageNewAdapter.RecentMessageViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (this.holder.adapter.getOnItemClickListener() != null) {
            int realPosition = this.holder.adapter.getRealPosition(holder);
            HelperUtils.logInfoInt("position -1,", realPosition, "RecentMessageNewAdapter");
            // A real position of -1 is logged and then ignored, so the listener is never called
            // with it.
            if (realPosition == -1) {
                return;
            }
            this.holder.adapter.getOnItemClickListener().onItemClick(this.holder.adapter, view, realPosition);
        }
    }
}
