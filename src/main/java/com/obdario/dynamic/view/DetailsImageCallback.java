/*
 * Receives the downloaded audio file for the blog on the details screen. It records the file's
 * local path on the activity and also persists it in AppPrefs under the activity's blogId.
 */
package com.obdario.dynamic.view;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.http.HttpNet;

import java.io.File;

import org.xutils.common.Callback;

class DetailsImageCallback implements Callback.CommonCallback<File> {
    final Dynamic_Details_Activity activity;

    DetailsImageCallback(Dynamic_Details_Activity dynamic_Details_Activity) {
        this.activity = dynamic_Details_Activity;
    }

    @Override
    public void onSuccess(File file) {
        // A null file or an empty path leaves both localSoundPath and the stored path unchanged.
        if (file != null) {
            String path = file.getPath();
            if (StringUtils.isNotNullString(path)) {
                this.activity.localSoundPath = path;
                AppPrefs.putBlogAudioPath(this.activity.blogId, path);
            }
        }
    }

    @Override
    public void onError(Throwable th, boolean z) {
        // A failure only goes to HttpNet.getHttpErrorCode. No path is stored and the user is not
        // told.
        HttpNet.getHttpErrorCode(th);
    }

    @Override
    public void onCancelled(Callback.CancelledException cancelledException) {
    }

    @Override
    public void onFinished() {
    }
}
