/*
 * Handles the choice made in the video action dialog for one BlogEntity. Flag 0 does nothing. Flag
 * 1 saves the video through ShareHelper, which adds the current user's watermark. Flag 2 records
 * event 23 and reports the blog. Unknown flags are ignored.
 */
package com.obdario.live.Fragment;

import android.Manifest;
import android.app.Activity;

import com.obdario.common.dialog.ActionDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.share2.ShareHelper;
import app.text.CommonUtils;
import base.android.app.util.CollectionUtils;

/**
 * 保存视频对话框
 */
class SVideoRoomSaveDialogListener implements ActionDialog.ActionCallBack {
    final SVideoRoomView view;
    final BlogEntity entity;

    SVideoRoomSaveDialogListener(SVideoRoomView sVideoRoomView, BlogEntity blogEntity) {
        this.view = sVideoRoomView;
        this.entity = blogEntity;
    }

    @Override
    public void CallBack(int flag, ActionDialog dialog, Object obj, Object obj2) {
        switch (flag) {
            case 0:
                return;
            case 1:
                // Without the write storage permission, the app only navigates to the permissions
                // screen and returns, so the user must choose save again after granting it.
                if (!CollectionUtils.hasPermission(view.context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    CommonUtils.navigateTo("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                ShareHelper shareHelper = new ShareHelper();
                // The activity is set only when the context is an Activity; otherwise ShareHelper
                // runs without one.
                if (view.context instanceof Activity) {
                    shareHelper.setActivity((Activity) view.context);
                }
                shareHelper.setShareType("save_video");
                shareHelper.setVideoUrl(entity.getVideo_url());
                shareHelper.setShareUrl(entity.getUserid());

                // The watermark task runs with the signed-in user's id and an empty second
                // argument.
                shareHelper.executeWatermarkTask(ApplicationBase.getUserInfo().getUserid(), "");

                return;
            case 2:
                EventTracker.trackEvent(23);
                PLVideoTextureViewActivity activity = (PLVideoTextureViewActivity) view.context;
                StringUtils.parseLongOrDefault(entity.getId());
                view.reportBlog();
                return;
            default:
                return;
        }
    }
}
