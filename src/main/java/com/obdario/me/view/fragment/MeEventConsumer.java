/*
 * Updates the Me screen's menu and badge state in response to bus events. Each incoming object is
 * cast to EventMsg (a ClassCastException is thrown otherwise) and dispatched on its integer type,
 * as the inline comments label: 1001 clears the family menu icon, 1002 sets it from a String
 * payload, and 1000 refreshes the unread count. The handler reads and mutates MeFragment's items,
 * adapter, topBinder and newPointCount directly. items is null-checked, but adapter and topBinder
 * are dereferenced without checks, so both must exist before events arrive. Unknown types fall
 * through and do nothing.
 */
package com.obdario.me.view.fragment;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.me.model.bean.MeMenuBean;

import io.reactivex.functions.Consumer;

class MeEventConsumer implements Consumer<Object> {
    final MeFragment fragment;
    MeEventConsumer(MeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void accept(@NonNull Object object) throws Exception {
        EventMsg eventMsg = (EventMsg) object;
        Logger.debugWithTag("MeFragment", "registerRxBus");
        switch (eventMsg.getType()) {
            case 1001: //清除家族菜单图标
                // An empty or null item list skips the search entirely.
                if (fragment.items != null && fragment.items.size() > 0) {
                    for (int i = 0; i < fragment.items.size(); i++) {
                        Object object2 = fragment.items.get(i);
                        if (object2 instanceof MeMenuBean) {
                            MeMenuBean meMenuBean = (MeMenuBean) object2;
                            if ("family".equals(meMenuBean.getType())) {
                                meMenuBean.setSubicon("");
                                fragment.adapter.notifyDataSetChanged();
                                // This break only exits the for loop, so just the first bean whose
                                // type is "family" is changed; the break after the loop ends the
                                // switch case.
                                break;
                            }
                        }
                    }
                }
                break;
            case 1002: //更新家族菜单图标
                if (fragment.items != null && fragment.items.size() > 0) {
                    // A null or non-String payload leaves every item untouched and triggers no
                    // adapter refresh.
                    if (null != eventMsg.getMsg() && eventMsg.getMsg() instanceof String) {
                        for (int i = 0; i < fragment.items.size(); i++) {
                            Object object2 = fragment.items.get(i);
                            if (object2 instanceof MeMenuBean) {
                                MeMenuBean meMenuBean = (MeMenuBean) object2;
                                if ("family".equals(meMenuBean.getType())) {
                                    meMenuBean.setSubicon((String) eventMsg.getMsg());
                                    meMenuBean.setSubtext("");
                                    fragment.adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 1000://刷新未读数
                Logger.debugWithTag("MeFragment", "REFRESH_NEW_COUNT");
                // Without a holder, neither the nav refresh nor the saving of newPointCount
                // happens for this event.
                if (null == fragment.topBinder.getHolder()) {
                    break;
                }
                fragment.topBinder.getHolder().getNavAdapter().notifyDataSetChanged();
                AppPrefs.updateMeNewPointCount(fragment.newPointCount);
                break;
        }
    }
}
