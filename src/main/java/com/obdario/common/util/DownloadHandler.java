/*
 * Receives download status messages from DownloadTask and relays them to a DownloadCallback,
 * handing a finished file back to its DownloadCache for playback.
 */
package com.obdario.common.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

class DownloadHandler extends Handler {

    final DownloadCache.DownloadCallback callback;
    final DownloadCache owner;

    DownloadHandler(DownloadCache owner, DownloadCache.DownloadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2022:
                if (this.callback != null) {
                    this.callback.onProgress();
                }
                break;
            // The path arrives in msg.obj. Playback starts only if the path is non-empty and the
            // file exists; otherwise the callback gets onError(0), just as for a failure.
            case 2023:
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        owner.playFile(file, this.callback);
                        // Breaking here skips the error report below.
                        break;
                    }
                }

                if (this.callback != null) {
                    this.callback.onError(0);
                }
                break;
            case 2024:
                if (this.callback != null) {
                    this.callback.onError(0);
                }
        }

    }
}
