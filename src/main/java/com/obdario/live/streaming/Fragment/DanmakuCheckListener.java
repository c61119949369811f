/*
 * Reacts to the danmaku checkbox. It stores the box's state for the current user and room, then
 * sets the text watcher's maximum length and the input hint to match. It shows a toast when the
 * text already typed exceeds the new limit. Noble users get 40 and a fixed hint whatever the box
 * says; others get 40 with a level-based hint when checked, or 200 when unchecked.
 */
package com.obdario.live.streaming.Fragment;

import android.widget.CompoundButton;

import app.text.CommonUtils;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;

class DanmakuCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ContentFragment fragment;

    DanmakuCheckListener(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // The key joins user id, room id and a suffix, so the choice is kept per user per room,
        // e.g. user 7 in room 42 gives '7_42_danmaku_check'.
        AppPrefs.putBoolean(ApplicationBase.getUserLoginInfo().getUserid() + "_" + fragment.roomId + "_danmaku_check", isChecked);
        if (fragment.isNobleUser()) {
            //贵族
            fragment.textWatcher.maxLength = 40;
            fragment.messageInput.setHint("\u548c\u5927\u5bb6\u8bf4\u70b9\u4ec0\u4e48\u5427");
            // Length is measured by the watcher's getTextLength, not String.length, and only a
            // toast is shown; the typed text is left as it is.
            if (fragment.textWatcher.getTextLength(fragment.messageInput.getText().toString()) > fragment.textWatcher.maxLength) {
                ToastUtil.show("\u6700\u591a\u53ea\u80fd\u8f93\u516520\u4e2a\u5b57");
            }
        } else {
            if (isChecked) {
                fragment.textWatcher.maxLength = 40;
                // The hint appends currentLevel between fixed pieces, so a change to currentLevel
                // shows up only on the next toggle.
                fragment.messageInput.setHint(CommonUtils.newBuilderOne("\u76f4\u64ad\u95f4\u5f39\u5e55 ").append(fragment.currentLevel).append("\u804a\u8c46").append("/\u6761").toString());
                if (fragment.textWatcher.getTextLength(fragment.messageInput.getText().toString()) > fragment.textWatcher.maxLength) {
                    ToastUtil.show("\u6700\u591a\u53ea\u80fd\u8f93\u516520\u4e2a\u5b57");
                }
            } else {
                fragment.textWatcher.maxLength = 200;
                fragment.messageInput.setHint("\u548c\u5927\u5bb6\u8bf4\u70b9\u4ec0\u4e48\u5427");
                if (fragment.textWatcher.getTextLength(fragment.messageInput.getText().toString()) > fragment.textWatcher.maxLength) {
                    ToastUtil.show("\u6700\u591a\u53ea\u80fd\u8f93\u5165100\u4e2a\u5b57");
                }
            }
        }
    }
}
