/*
 * Download callback for one blog's media file in the dynamic list fragment. On success it saves
 * the file path in AppPrefs as the blog's audio path, whatever the type is. It then posts message
 * 2023 to the fragment's handler, with the type in arg1 and the path in obj. On failure it posts
 * message 2024 carrying only the type in arg1.
 */
package com.obdario.dynamic.view;

import android.os.Message;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.http.HttpNet;

import java.io.File;

import org.xutils.common.Callback;

class DynamicListFragmentImageCallback implements Callback.CommonCallback<File> {
    final DynamicListFragmentNew fragment;
    final int type;
    final BlogEntity blogEntity;

    DynamicListFragmentImageCallback(DynamicListFragmentNew dynamicListFragmentNew, int i2, BlogEntity blogEntity) {
        this.fragment = dynamicListFragmentNew;
        this.type = i2;
        this.blogEntity = blogEntity;
    }

    @Override
    public void onSuccess(File file) {
        if (file != null) {
            String path = file.getPath();
            if (StringUtils.isNotNullString(path)) {
                AppPrefs.putBlogAudioPath(this.blogEntity.getId(), path);
                // Message.obtain takes a pooled message instead of allocating a new one. Sending
                // it through the handler moves the result onto the handler's thread.
                Message obtain = Message.obtain();
                obtain.what = 2023;
                obtain.arg1 = this.type;
                obtain.obj = path;
                this.fragment.handler.sendMessage(obtain);
            }
        }
    }

    @Override
    public void onError(Throwable th, boolean z) {
        HttpNet.getHttpErrorCode(th);
        Message obtain = Message.obtain();
        obtain.what = 2024;
        obtain.arg1 = this.type;
        this.fragment.handler.sendMessage(obtain);
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
    }

    @Override
    public void onFinished() {
    }
}
