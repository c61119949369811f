/*
 * Download callback for one blog's media in MyRelativeBlogActivity. Type 1 stores the path as the
 * blog's video path, and any other type stores it as the audio path, both in AppPrefs under the
 * blog id. It then sends message 2023 to the activity's uiHandler, with the type in arg1 and the
 * path in obj.
 */
package com.obdario.dynamic.view;

import android.os.Message;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.http.HttpNet;

import java.io.File;

import org.xutils.common.Callback;

class MyRelativeBlogImageCallback implements Callback.CommonCallback<File> {
    final MyRelativeBlogActivity activity;
    final int type;
    final BlogEntity blogEntity;

    MyRelativeBlogImageCallback(MyRelativeBlogActivity myRelativeBlogActivity, int i, BlogEntity blogEntity) {
        this.activity = myRelativeBlogActivity;
        this.type = i;
        this.blogEntity = blogEntity;
    }

    @Override
    public void onSuccess(File file) {
        // A null file or an empty path stores nothing and sends no message.
        if (file != null) {
            String path = file.getPath();
            if (StringUtils.isNotNullString(path)) {
                if (this.type == 1) {
                    AppPrefs.putBlogVideoPath(this.blogEntity.getId(), path);
                } else {
                    AppPrefs.putBlogAudioPath(this.blogEntity.getId(), path);
                }
                Message obtain = Message.obtain();
                obtain.what = 2023;
                obtain.arg1 = this.type;
                obtain.obj = path;
                this.activity.uiHandler.sendMessage(obtain);
            }
        }
    }

    @Override
    public void onError(Throwable th, boolean z) {
        // Failures send no message, so uiHandler only ever hears about successes.
        HttpNet.getHttpErrorCode(th);
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
    }

    @Override
    public void onFinished() {
    }
}
