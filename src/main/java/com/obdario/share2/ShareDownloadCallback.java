/*
 * Follows a video download for ShareHelper. Progress updates the dialog's progress view, failure
 * shows a toast and closes the dialog, and success either ends the save at once or passes the file
 * to the watermark step. The watermark outcome goes to ShareHelper's progressHandler as messages
 * with what codes 2, 1 and 3, so that handler decides what the screen does next.
 */
package com.obdario.share2;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import app.common.text.util.CommonUtils;

import com.obdario.common.util.DownloadProgressHandler;
import com.obdario.common.util.StorageUtils2;
import com.obdario.share.listener.VideoProcessListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;

import java.io.File;
import java.io.IOException;

class ShareDownloadCallback extends DownloadProgressHandler.ResultCallback {
    final ShareHelper shareHelper;

    ShareDownloadCallback(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onFailure(int i) {
        ToastUtil.show("保存失败！");
        this.shareHelper.dismissDialog();
    }

    @Override
    public void onProgress(int i) {
        CommonUtils.logWithLevel("progress==", i, 5, "ShareHelper");
        // Progress is drawn only while an activity, dialog and progress view exist, the dialog
        // interval is zero or less, and the value is below shareHelper.progress; with progress 80,
        // a value of 85 is dropped.
        if (this.shareHelper.activity == null || this.shareHelper.progressDialog == null || this.shareHelper.progressDialog.getProgressView() == null || this.shareHelper.progressDialog.getInterval() > 0 || i >= this.shareHelper.progress) {
            return;
        }
        this.shareHelper.progressDialog.getProgressView().setValue(i);
    }

    @Override
    public void onSuccess(final String str) {
        AppLogs.log(5, "ShareHelper", "视频文件已经下载完成 downloadComplete==" + str + "，准备添加水印");
        // With no watermark bean or invite code, the downloaded file is final: the dialog closes,
        // a media-scan broadcast asks the system to index the file, and a success toast is shown.
        if (this.shareHelper.watermarkBean == null || TextUtils.isEmpty(this.shareHelper.watermarkBean.getInvite_code())) {
            this.shareHelper.dismissDialog();
            ApplicationBase.instance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(str))));
            ToastUtil.show("保存成功！");
            return;
        }
        Message obtainMessage = this.shareHelper.progressHandler.obtainMessage();
        // what 2 is sent before addVideoWatermark starts.
        obtainMessage.what = 2;
        this.shareHelper.progressHandler.sendMessage(obtainMessage);
        try {
            com.obdario.common.util.CommonUtils.addVideoWatermark(str, this.shareHelper.watermarkBean, new VideoProcessListener() {
                @Override
                public void onError(String errorMsg) {
                }

                @Override
                public void onFinish(boolean isWatermark) {
                    // In both branches the downloaded source file is deleted and getResult() is
                    // sent as obj; what 3 is used when no watermark was applied and what 1 when it
                    // was.
                    if (!isWatermark) {
                        StorageUtils2.getInstance().deleteFile(str);
                        Message obtainMessage2 = ShareDownloadCallback.this.shareHelper.progressHandler.obtainMessage();
                        obtainMessage2.what = 3;
                        obtainMessage2.obj = getResult();
                        ShareDownloadCallback.this.shareHelper.progressHandler.sendMessage(obtainMessage2);
                        return;
                    }
                    AppLogs.log(5, "ShareHelper", "水印添加完成");
                    StorageUtils2.getInstance().deleteFile(str);
                    Message obtainMessage3 = ShareDownloadCallback.this.shareHelper.progressHandler.obtainMessage();
                    obtainMessage3.what = 1;
                    obtainMessage3.obj = getResult();
                    ShareDownloadCallback.this.shareHelper.progressHandler.sendMessage(obtainMessage3);
                }
            });
        } catch (IOException e2) {
            // On IOException the dialog closes and the file without a watermark is still scanned,
            // but no toast is shown.
            this.shareHelper.dismissDialog();
            ApplicationBase.instance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(str))));
        }
    }
}
