package com.obdario.common.util.download;

import com.obdario.common.util.callback.ResultCallback;

import java.io.IOException;

/**
 * A FileDownloader listener whose callbacks all default to doing nothing, so a listener
 * overrides only what it needs. A failure reaches onFailure, then onFailed, then onError.
 */
public class DownloadCallback extends ResultCallback {

    /** The download of fileUrl begins. */
    public void onStart(String fileUrl) throws IOException {
    }

    /** The file is saved at filePath. */
    @Override
    public void onSuccess(String filePath) throws IOException {
    }

    @Override
    public void onFailure(int errorCode) {
        onFailed(errorCode);
    }

    public void onFailed(int errorCode) {
        onError("", errorCode);
    }

    public void onError(String url, int errorType) {
    }

    /** The download stopped after finishedLength bytes. */
    public void onStop(int finishedLength) {
    }
}
