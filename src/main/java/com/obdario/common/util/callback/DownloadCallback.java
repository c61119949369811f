package com.obdario.common.util.callback;

/**
 * The FileDownloader listener under the name the service imports; see
 * {@link com.obdario.common.util.download.DownloadCallback}.
 */
public class DownloadCallback extends com.obdario.common.util.download.DownloadCallback {
}
