/*
 * Reacts to the message-fee switch. When the activity's resumed3 flag is set, it first gives
 * feedback; then, in every case, it persists the choice. The choice is stored as "1" or "0" in
 * four places: UserSetDao, the activity's updateMsgPriceEnable, the cached userSet, and
 * ActivityManager2.
 */
package com.obdario.more.view;

import android.widget.CompoundButton;

import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;

/**
 * 消息收费开关监听
 */
class MessageFeeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreSettingActivity this$0;

    MessageFeeSwitchListener(MoreSettingActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppLogs.log(5, "Taylor", "onCheckedChanged" + isChecked);
        // With resumed3 false, no toast or dialog appears, but the save steps after this block
        // still run.
        if (this.this$0.resumed3) {
            // 每种状态第一次切换时给出提示，之后只弹 toast
            if (com.google.android.gms.common.internal.AppPrefs.getInt("messageHasSet_" + isChecked, 0) <= 0) {
                // The flag is written before any feedback, so each state's first-time branch runs
                // at most once while the stored value stays 1.
                com.google.android.gms.common.internal.AppPrefs.putInt("messageHasSet_" + isChecked, 1);
                if (isChecked) {
                    ToastUtil.showToast("消息收费已开启");
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this.this$0);
                    confirmDialog.setTitle("消息收费已关闭");
                    confirmDialog.setMessage("您已关闭消息收费，如果想聊天赚钱记得来此开启哦。");
                    confirmDialog.setCancelable(true);
                    confirmDialog.setPositiveButton("我知道了", null, null);
                    confirmDialog.setType(CustomzieHelp.DialogType.ok, null);
                    confirmDialog.show();
                }
            } else if (isChecked) {
                ToastUtil.showToast("消息收费已开启");
            } else {
                ToastUtil.showToast("消息收费已关闭");
            }
        }
        String msgPriceEnable = isChecked ? "1" : "0";
        UserSetDao.save(msgPriceEnable);
        MoreSettingActivity.updateMsgPriceEnable(this.this$0, msgPriceEnable);
        this.this$0.userSet.msg_price_enable = msgPriceEnable;
        ActivityManager2.getInstance().update(this.this$0.userSet);
    }
}
