/*
 * Reacts to a CompoundButton on MoreSettingActivity by writing its state into the activity's
 * shared fields and then persisting it. When the activity's resumed3 flag is set, it also tells
 * the user about the change and calls the static MoreSettingActivity.updateNotDisturb. The
 * UserSetDao write and the userSet save happen on every call. Changes made while resumed3 is false
 * show no dialog or toast and skip the static update, but they are still stored.
 */
package com.obdario.more.view;

import android.widget.CompoundButton;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.control.util.ToastUtil;

class AudioCallSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreSettingActivity activity;

    AudioCallSwitchListener(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // The mapping is inverted: checked (flag true) stores 0 and unchecked stores 1. The same
        // value then goes to the DAO and to userSet.Not_Disturb_Start_Boolean.
        activity.notDisturbFlag = !flag ? 1 : 0;
        if (activity.resumed3) {
            // 每种状态第一次切换时弹窗说明，之后只提示 toast
            if (AppPrefs.getInt("audioHasSet_" + flag, 0) <= 0) {
                // The key includes the boolean, so "audioHasSet_true" and "audioHasSet_false" are
                // tracked separately. For example, the first switch-on reads 0 for
                // "audioHasSet_true", writes 1 and shows the dialog, and every later switch-on
                // falls through to the toast.
                AppPrefs.putInt("audioHasSet_" + flag, 1);
                ConfirmDialog confirmdialog = new ConfirmDialog(activity);
                if (flag) {
                    confirmdialog.setTitle("\u8BED\u97F3\u63A5\u542C\u5DF2\u5F00\u542F");
                    confirmdialog.setContentText("\u60A8\u5DF2\u5F00\u542F\u8BED\u97F3\u63A5\u542C\uff0C\u8BB0\u5F97\u53CA\u65F6\u63A5\u542C\u964C\u53CB\u6765\u7535\u54E6\uff0C\u70B9\u51FB\u53F3\u4FA7\u4EF7\u683C\u53EF\u4EE5\u8BBE\u7F6E\u60A8\u60F3\u8981\u7684\u4EF7\u683C\u3002");
                } else {
                    confirmdialog.setTitle("\u8BED\u97F3\u63A5\u542C\u5DF2\u5173\u95ED");
                    confirmdialog.setContentText("\u60A8\u5DF2\u5173\u95ED\u8BED\u97F3\u63A5\u542C\uff0C\u5982\u679C\u60F3\u901A\u8BDD\u8D5A\u94B1\u8BB0\u5F97\u6765\u6B64\u5F00\u542F\u54E6\u3002");
                }
                confirmdialog.setCancelable(true);
                confirmdialog.setButtonText("\u6211\u77E5\u9053\u4E86", null, null);
                confirmdialog.setDialogType(CustomzieHelp.DialogType.ok, null);
                confirmdialog.show();
            } else if (flag) {
                ToastUtil.show("\u8BED\u97F3\u63A5\u542C\u5DF2\u5F00\u542F");
            } else {
                ToastUtil.show("\u8BED\u97F3\u63A5\u542C\u5DF2\u5173\u95ED");
            }
            // Passes 1 as the second argument, together with the activity's current start and end
            // times, which matches m_not_disturb_all below.
            MoreSettingActivity.updateNotDisturb(activity, activity.notDisturbFlag, 1, activity.notDisturbStartTime, activity.notDisturbEndTime);
        }
        UserSetDao.updateNotDisturb(activity.notDisturbFlag, 1, activity.notDisturbStartTime, activity.notDisturbEndTime);
        activity.userSet.Not_Disturb_Start_Boolean = activity.notDisturbFlag;
        // Always 1 here, whichever way the switch moved.
        activity.userSet.m_not_disturb_all = 1;
        activity.userSet.m_not_disturb_start = activity.notDisturbStartTime;
        activity.userSet.m_not_disturb_end = activity.notDisturbEndTime;
        // Runs only after every userSet field is updated, so the saved object holds the new flag
        // and the times together.
        ActivityManager2.getInstance().saveUserSetting(activity.userSet);
    }
}
