/*
 * Reacts to EventMsg objects for the nearby user fragment. Type 1000 starts a pull-to-refresh,
 * type 1002 schedules a loading-state reset one second later, and other types are ignored.
 */
package com.obdario.nearby.view;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;

import io.reactivex.functions.Consumer;

class EventMsgConsumer implements Consumer<Object> {
    final NearByUserFragment fragment;

    EventMsgConsumer(NearByUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        // Every object passed in must be an EventMsg; anything else fails this cast.
        EventMsg eventMsg = (EventMsg)o;
        switch (eventMsg.getType()) {
            case 1000:
                // The refresh is skipped while data is already loading or while the fragment is
                // hidden, so a second load does not start on top of a running one.
                if (!fragment.isLoadingData && this.fragment.isVisibleToUser) {
                    fragment.refreshLayout.autoRefresh();
                    AppLogs.log(5, "NearByUserFragment", " 1.准备调用 getServerNearbyUserInfo() 获取网络数据 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                }
                break;
            case 1002:
                fragment.playHandler.postDelayed(new DelayedRefreshRunnable(this), 1000L);
                break;
            default:
                break;
        }
    }
}
