/*
 * Opens the fragment's menu for a long-pressed row. The row is read from the adapter's data at the
 * pressed position and passed, with that position, to showMessageMenu. The method returns true in
 * every case.
 */
package com.obdario.chat.activity.fragment;

import android.view.View;

import com.rensavio.obdario.commonlibrary.view.refresh.adapter.BaseRensaVioAdapter;
import com.rensavio.obdario.commonlibrary.view.refresh.adapter.OnItemLongClickListener;
import com.obdario.chat.entity.RecentMessage;

class RecentMsgItemLongClickListener implements OnItemLongClickListener {
    final RecentMsgFragment fragment;

    RecentMsgItemLongClickListener(RecentMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(BaseRensaVioAdapter adapter, View view, int position) {
        RecentMessage message = (RecentMessage) adapter.getData().get(position);
        fragment.showMessageMenu(message, position);
        return true;
    }
}
