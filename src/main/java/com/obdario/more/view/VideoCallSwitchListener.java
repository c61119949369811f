/*
 * Handles a CompoundButton on MoreSettingActivity in the same pattern as AudioCallSwitchListener,
 * but it stores the state in activity.videoSwitch. When resumed3 is set, the user gets a
 * first-time dialog or a toast and the static MoreSettingActivity.updateVideoSwitch is called.
 * UserSetDao.updateVideoSwitch and the userSet save run on every change, whatever resumed3 is.
 */
package com.obdario.more.view;

import android.widget.CompoundButton;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.manager.ActivityManager2;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.control.util.ToastUtil;

class VideoCallSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MoreSettingActivity activity;

    VideoCallSwitchListener(MoreSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // Checked stores 0 and unchecked stores 1, the same inverted mapping as notDisturbFlag in
        // AudioCallSwitchListener.
        activity.videoSwitch = !flag ? 1 : 0;
        if (activity.resumed3) {
            // 每种状态第一次切换时弹窗说明，之后只提示 toast
            if (AppPrefs.getInt("videoHasSet_" + flag, 0) <= 0) {
                // The keys are "videoHasSet_true" and "videoHasSet_false", separate from the audio
                // keys, so each state of this switch gets its own single dialog.
                AppPrefs.putInt("videoHasSet_" + flag, 1);
                ConfirmDialog confirmdialog = new ConfirmDialog(activity);
                if (flag) {
                    confirmdialog.setTitle("\u89C6\u9891\u63A5\u542C\u5DF2\u5F00\u542F");
                    confirmdialog.setContentText("\u60A8\u5DF2\u5F00\u542F\u89C6\u9891\u63A5\u542C\uff0C\u8BB0\u5F97\u53CA\u65F6\u63A5\u542C\u964C\u53CB\u6765\u7535\u54E6\uff0C\u70B9\u51FB\u53F3\u4FA7\u4EF7\u683C\u53EF\u4EE5\u8BBE\u7F6E\u60A8\u60F3\u8981\u7684\u4EF7\u683C\u3002");
                } else {
                    confirmdialog.setTitle("\u89C6\u9891\u63A5\u542C\u5DF2\u5173\u95ED");
                    confirmdialog.setContentText("\u60A8\u5DF2\u5173\u95ED\u89C6\u9891\u63A5\u542C\uff0C\u5982\u679C\u60F3\u901A\u8BDD\u8D5A\u94B1\u8BB0\u5F97\u6765\u6B64\u5F00\u542F\u54E6\u3002");
                }
                confirmdialog.setCancelable(true);
                confirmdialog.setButtonText("\u6211\u77E5\u9053\u4E86", null, null);
                confirmdialog.setDialogType(CustomzieHelp.DialogType.ok, null);
                confirmdialog.show();
            } else if (flag) {
                ToastUtil.show("\u89C6\u9891\u63A5\u542C\u5DF2\u5F00\u542F");
            } else {
                ToastUtil.show("\u89C6\u9891\u63A5\u542C\u5DF2\u5173\u95ED");
            }
            MoreSettingActivity.updateVideoSwitch(activity, activity.videoSwitch);
        }
        UserSetDao.updateVideoSwitch(activity.videoSwitch);
        // Copied into userSet before saveUserSetting so the saved settings match the value written
        // to the DAO.
        activity.userSet.video_switch = activity.videoSwitch;
        ActivityManager2.getInstance().saveUserSetting(activity.userSet);
    }
}
