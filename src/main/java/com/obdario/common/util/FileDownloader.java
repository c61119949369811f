/*
 * Downloads a URL to a local file on a background thread and reports progress, success or failure
 * to a ResultCallback. start spawns a thread running download, which streams the response into the
 * file in 5 KB chunks and can continue a partial file with a Range request. Each report goes
 * through postProgress, postSuccess or postError. If the constructor was asked for main-thread
 * callbacks, the reports are queued to a main-looper Handler; otherwise the listener is called
 * directly on the download thread. state mirrors the last report so that callers can poll it with
 * getState.
 */
package com.obdario.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.common.util.callback.ResultCallback;
import com.obdario.http.HttpNet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloader {
    private String url = null;
    private ResultCallback listener = null;
    private Thread thread = null;
    private String path = null;
    private boolean resumable = false;
    private Object tag;
    private long totalLength = 0L;
    // 2022: progress, 2023: finished, 2024: failed
    private int state = 2024;
    private Handler handler = null;

    public FileDownloader(String url, ResultCallback listener, boolean isMainThreadCallback) {
        this.url = url;
        this.listener = listener;
        if (isMainThreadCallback) {
            // Bound to the main looper, so these listener calls and state updates run on the UI
            // thread.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (FileDownloader.this.listener != null) {
                        switch(msg.what) {
                        case 2022:
                            if (FileDownloader.this.state != 2022) {
                                FileDownloader.this.state = 2022;
                            }

                            FileDownloader.this.listener.onProgress(msg.arg1);
                            break;
                        case 2023:
                            FileDownloader.this.state = 2023;

                            // An IOException thrown by onSuccess is swallowed, so it never turns a
                            // finished download into a failure.
                            try {
                                FileDownloader.this.listener.onSuccess((String)msg.obj);
                            } catch (IOException e) {
                            }

                            return;
                        case 2024:
                            FileDownloader.this.state = 2024;
                            FileDownloader.this.listener.onFailure(msg.arg1);
                            // After a failure the listener gets onFailure and then onRetry with
                            // the target path and the same error code.
                            FileDownloader.this.listener.onRetry((String)msg.obj, msg.arg1);
                        }

                    }
                }
            };
        }

    }

    public String getPath() {
        return this.path;
    }

    public Object getTag() {
        return this.tag;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Returns true only after the whole stream was written. Every failure path posts a 2024 error
     * with a code: 0 for a malformed URL or rejected redirect, 1 for FileNotFoundException, 2 for
     * any other IOException, and 3 when createFile fails.
     */
    public boolean download() {
        long downloadedLength;
        File file;
        try {
            // Without an explicit path, the file goes to the APK directory as obdario.apk.
            if (StringUtils.isNullString(this.path)) {
                this.path = StorageUtils2.apksDir + "obdario.apk";
            }

            file = new File(this.path);
            // The second argument is true for non-resumable downloads. A false return skips
            // everything and falls through to error code 3.
            if (StorageUtils2.createFile(file, !this.resumable)) {
                if (this.resumable) {
                    try {
                        // The existing file's length is the resume offset; if it cannot be read,
                        // the download starts from byte 0.
                        downloadedLength = (new RandomAccessFile(file, "r")).length();
                    } catch (Exception e) {
                        downloadedLength = 0L;
                    }
                } else {
                    downloadedLength = 0L;
                }

                HttpURLConnection connection = (HttpURLConnection)(new URL(this.url)).openConnection();
                connection.setRequestProperty("User-Agent", HttpNet.getUserAgent());
                connection.setRequestProperty("X-API-UA", HttpNet.getUserAgent());
                // A Range header is sent only when bytes are already on disk, asking for the rest
                // up to totalLength.
                if (downloadedLength > 0L) {
                    connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-" + this.totalLength);
                }

                // Only one redirect hop is followed, and only for https URLs. The Location is
                // resolved against the current URL and must stay https, or a MalformedURLException
                // reports error code 0.
                if (this.url.startsWith("https:")
                        && (connection.getResponseCode() == 301 || connection.getResponseCode() == 302)) {
                    URL redirectUrl = new URL(new URL(this.url), connection.getHeaderField("Location"));
                    if (!"https".equalsIgnoreCase(redirectUrl.getProtocol())) {
                        throw new MalformedURLException("Redirect target is not https: " + redirectUrl);
                    }
                    this.url = redirectUrl.toString();

                    Logger.errorWithTag("FileDownloader", "重定向:" + this.url + " getResponseCode==" + connection.getResponseCode());
                    // The new connection needs the same headers and Range as the first one,
                    // because request properties do not carry over to a new connection.
                    connection = (HttpURLConnection) (new URL(this.url)).openConnection();
                    connection.setRequestProperty("User-Agent", HttpNet.getUserAgent());
                    connection.setRequestProperty("X-API-UA", HttpNet.getUserAgent());
                    if (downloadedLength > 0L) {
                        connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-" + this.totalLength);
                    }
                }

                InputStream inputStream = connection.getInputStream();
                byte[] size = new byte[5120];
                long lastSum;
                int sum;
                // lastSum is the total used as the percentage divisor: totalLength when resuming,
                // otherwise the response Content-Length.
                if (this.resumable) {
                    lastSum = this.totalLength;
                    if (downloadedLength > 0L) {
                        // For example, 300 bytes on disk out of 1000 total reports 30 percent
                        // before any new data arrives.
                        sum = (int)(downloadedLength * 100L / lastSum);
                        this.postProgress(2022, sum);
                    } else {
                        sum = 0;
                    }
                } else {
                    lastSum = (long)connection.getContentLength();
                    sum = 0;
                }

                // Append mode keeps the bytes already on disk, so a resumed download continues
                // after them.
                FileOutputStream fos = new FileOutputStream(this.path, true);
                long trunkLen = 0L;

                while(true) {
                    int readlen = inputStream.read(size);
                    switch(readlen) {
                    case -1:
                        inputStream.close();
                        fos.close();
                        this.postSuccess(2023, this.path);
                        return true;
                    default:
                        fos.write(size, 0, readlen);
                        fos.flush();
                        trunkLen += (long)readlen;
                        // Progress is posted only when the whole percentage rises. For example,
                        // 51200 of 102400 bytes gives 50, so there is at most about one message
                        // per percent.
                        int progress = (int)(trunkLen * 100L / lastSum);
                        if (progress > sum) {
                            this.postProgress(2022, progress);
                            sum = progress;
                        }
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            this.postError(2024, this.path, 0);
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.postError(2024, this.path, 1);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            this.postError(2024, this.path, 2);
            return false;
        }

        this.postError(2024, this.path, 3);
        return false;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void start() {
        this.thread = new Thread() {
            @Override
            public void run() {
                FileDownloader.this.download();
            }
        };
        this.thread.start();
    }

    /**
     * Without a handler, the listener is called on the calling thread, and only for messageId
     * 2022. The other post methods follow the same pattern for 2023 and 2024.
     */
    private void postProgress(int messageId, int progress) {
        if (this.handler != null) {
            Message msg = new Message();
            msg.what = messageId;
            msg.arg1 = progress;
            this.handler.sendMessage(msg);
        } else if (this.listener != null && messageId == 2022) {
            if (this.state != 2022) {
                this.state = 2022;
            }

            this.listener.onProgress(progress);
        }

    }

    private void postSuccess(int messageId, Object data) {
        if (this.handler != null) {
            Message msg = new Message();
            msg.what = messageId;
            msg.obj = data;
            this.handler.sendMessage(msg);
        } else if (this.listener != null && messageId == 2023) {
            this.state = 2023;

            try {
                this.listener.onSuccess((String)data);
            } catch (IOException e) {
            }
        }

    }

    private void postError(int messageId, Object data, int errorCode) {
        if (this.handler != null) {
            Message msg = new Message();
            msg.what = messageId;
            msg.obj = data;
            msg.arg1 = errorCode;
            this.handler.sendMessage(msg);
        } else if (this.listener != null && messageId == 2024) {
            this.state = 2024;
            this.listener.onFailure(errorCode);
            this.listener.onRetry((String)data, errorCode);
        }

    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
