package com.obdario.common.util;

/**
 * Holder of the FileDownloader result listener type used by the chat and share screens.
 */
public class DownloadProgressHandler {

    /** A FileDownloader listener: success with the saved path, failure with a code, progress. */
    public static abstract class ResultCallback extends com.obdario.common.util.callback.ResultCallback {
    }
}
