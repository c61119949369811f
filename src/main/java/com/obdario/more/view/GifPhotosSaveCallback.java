/*
 * Reports the outcome of saving a GIF to the phone. On success it shows a confirmation toast and
 * broadcasts a media-scanner intent with a file Uri built from the saved path, so the file is
 * offered to the media index. Progress and failure do nothing, and the constructor keeps no
 * activity.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.net.Uri;

import com.obdario.common.util.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;

import java.io.File;

/**
 * 保存到手机 回调
 */
class GifPhotosSaveCallback extends ResultCallback {

    GifPhotosSaveCallback(GifPhotosActivity activity) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess(String absolutePath) {
        ToastUtil.showToast("保存成功");
        ApplicationBase.instance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(absolutePath))));
    }

    @Override
    public void onFailure(int statusCode) {
    }
}
