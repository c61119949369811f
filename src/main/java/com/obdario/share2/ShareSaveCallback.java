/*
 * Handles the result of saving a share file: a non-empty path starts a ShareImageTask for the
 * stored position, while a failure or an empty path closes ShareHelper's dialog. Progress is
 * ignored.
 */
package com.obdario.share2;

import android.text.TextUtils;

import com.obdario.common.util.DownloadProgressHandler;
import com.obdario.control.util.ToastUtil;

class ShareSaveCallback extends DownloadProgressHandler.ResultCallback {
    final ShareHelper shareHelper;
    final int position;

    ShareSaveCallback(ShareHelper shareHelper, int i) {
        this.shareHelper = shareHelper;
        this.position = i;
    }

    @Override
    public void onFailure(int i) {
        this.shareHelper.dismissDialog();
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onSuccess(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.shareHelper.new ShareImageTask(this.position).execute(new String[]{str});
            return;
        }
        // An empty path counts as a failed save and also shows a toast.
        ToastUtil.show("保存失败！");
        this.shareHelper.dismissDialog();
    }
}
