/*
 * Routes events from an RxJava stream to the main tab screen. Each EventMsg type code either
 * switches to a named tab, refreshes the message badge, updates a red dot, or passes the message
 * to one of the activity's handlers; unknown codes are ignored.
 */
package com.obdario.view.activity;

import androidx.annotation.NonNull;

import com.obdario.common.manager.ActivityManager2;
import com.obdario.common.model.bean.EventMsg;

import io.reactivex.functions.Consumer;

class MainTabEventConsumer implements Consumer<Object> {
    final MainTabActivity activity;

    MainTabEventConsumer(MainTabActivity activity) {
        this.activity = activity;
    }

    public void accept(@NonNull Object paramAnonymousObject) throws Exception {
        // The cast assumes every item on the stream is an EventMsg; anything else throws
        // ClassCastException out of accept.
        EventMsg eventMsg = (EventMsg) paramAnonymousObject;
        switch (eventMsg.getType()) {
            default:
                return;
            case 1001:
                activity.selectTab("ranks");
                return;
            case 1003:
                activity.selectTab("live");
                return;
            case 1009:
                activity.refreshMessageBadge();
                return;
            case 1008:
                // The red dot changes only when the payload is a Boolean; any other payload is
                // dropped without effect.
                if (eventMsg.getMsg() instanceof Boolean) {
                    Boolean bo = (Boolean) eventMsg.getMsg();
                    activity.setYinyuanRedDot(bo);
                }
                return;
            case 1006:
                activity.handleMsgEvent1006(eventMsg);
                return;
            case 1007:
                activity.handleMsgEvent1007(eventMsg);
                return;
            case 1004:
                activity.selectTab("message");
                // Besides switching to the message tab, this case empties the stack held by
                // ActivityManager2.
                ActivityManager2.getInstance().clearStack();
                return;
            case 1005:
                activity.selectTab("task");
                return;
            case 1000:
                activity.selectTab("yinyuan");
                return;
            case 1002:
                activity.selectTab("my");
                return;
            case 1010:
                activity.selectTab("blog");
                return;
        }
    }
}
