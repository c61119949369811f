/*
 * RxJava consumer for HandleTagActivity that reacts only to EventMsg objects of type 1 that carry
 * WXEntryActivity.WithdrawData: status 1 passes the data to fetchWxUserInfo, and status 2 shows a
 * failure toast and closes the activity.
 */
package com.obdario.me.view.activity;

import androidx.annotation.NonNull;

import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.util.ToastUtil;
import com.ms.rensavio.wxapi.WXEntryActivity;

import io.reactivex.functions.Consumer;

class HandleTagEventConsumer  implements Consumer<Object> {
    final HandleTagActivity activity;

    HandleTagEventConsumer(HandleTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(@NonNull Object t) throws Exception {
        // Any object that is not an EventMsg throws ClassCastException here; other message types
        // and other statuses are ignored.
        EventMsg msg = (EventMsg) t;
        if (msg.getType() == 1) {
            if (msg.getMsg() instanceof WXEntryActivity.WithdrawData) {
                WXEntryActivity.WithdrawData data = (WXEntryActivity.WithdrawData) msg.getMsg();
                switch (data.getStatus()) {
                    case 1: // 成功
                        activity.fetchWxUserInfo(data);
                        break;
                    case 2: // 失败
                        ToastUtil.show("绑定微信失败！");
                        activity.finish();
                        break;
                }
            }
        }
    }
}
