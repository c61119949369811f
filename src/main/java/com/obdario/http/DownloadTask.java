/*
 * Downloads one URL to a file, or decodes it as an image. start() or execute() runs downloadFile()
 * on a new thread and reports through the optional Handler: progress while copying, then success
 * with the saved path or failure. The fields are read by that thread, so set the URL, path, type
 * and handler before starting. downloadFile() copies into a .tmp file beside the target and
 * replaces the target only after the whole body has been read. download() is a separate
 * synchronous path that returns a Bitmap and writes nothing to disk.
 */
package com.obdario.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件到 savePath，在后台线程运行，通过 handler 报告：
 * 2022 进度（arg1 为百分比），2023 完成（obj 为文件路径，arg1 为 type），2024 失败（arg1 为 type）。
 * download() 同步下载图片并返回 Bitmap。
 */
public class DownloadTask {

    /**
     * Values of Message.what. The receiver tells the three kinds of report apart by these.
     */
    public static final int MSG_PROGRESS = 2022;
    public static final int MSG_SUCCESS = 2023;
    public static final int MSG_FAILED = 2024;

    private String url;
    private String savePath;
    private Handler handler;
    /**
     * Caller-chosen value that is sent back unchanged as arg1 of the success and failure messages.
     */
    private int type = 0;

    public DownloadTask() {
    }

    public DownloadTask(String str, Handler handler) {
        this.url = str;
        this.handler = handler;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public String getUrl() {
        return url;
    }

    /**
     * setPath and setTargetPath set the same field. A null or empty path makes downloadFile()
     * derive one from the URL.
     */
    public void setSavePath(String str) {
        this.savePath = str;
    }

    public void setPath(String str) {
        this.savePath = str;
    }

    public void setTargetPath(String str) {
        this.savePath = str;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setType(int i) {
        this.type = i;
    }

    public void setMediaType(int i) {
        this.type = i;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void execute() {
        start();
    }

    /**
     * Each call starts a fresh thread and a fresh download. No reference to the thread is kept, so
     * it cannot be cancelled from here.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null covers an empty URL, an unsuccessful answer and any exception alike, so the
                // failure message carries no reason.
                String path = downloadFile();
                if (path != null) {
                    send(MSG_SUCCESS, type, path);
                } else {
                    send(MSG_FAILED, type, null);
                }
            }
        }, "DownloadTask").start();
    }

    /**
     * Without a handler the download still runs and writes its file; only the reports are dropped.
     */
    private void send(int what, int arg1, Object obj) {
        if (handler == null) {
            return;
        }
        // The handler delivers the message on its looper's thread, not on the download thread.
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        handler.sendMessage(message);
    }

    private String defaultSavePath() {
        String name = url;
        int index = name.lastIndexOf('/');
        if (index >= 0) {
            name = name.substring(index + 1);
        }
        index = name.indexOf('?');
        if (index >= 0) {
            name = name.substring(0, index);
        }
        if (name.length() == 0) {
            name = String.valueOf(url.hashCode());
        }
        // getExternalCacheDir() returns null when external storage is unavailable; internal cache
        // is used then.
        File dir = ApplicationBase.instance.getExternalCacheDir();
        if (dir == null) {
            dir = ApplicationBase.instance.getCacheDir();
        }
        return new File(dir, name).getAbsolutePath();
    }

    /**
     * 同步下载到 savePath，返回路径，失败时为 null
     */
    public String downloadFile() {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        String path = savePath != null && savePath.length() > 0 ? savePath : defaultSavePath();
        File file = new File(path);
        File temp = new File(path + ".tmp");
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is not checked. If the folder cannot be made, opening the
                // temp file throws and the catch below reports failure.
                parent.mkdirs();
            }
            Response response = HttpClient.get(url.trim());
            ResponseBody body = response.body();
            // The response is closed here because the try block that closes it further down is
            // never reached on this path.
            if (!response.isSuccessful() || body == null) {
                response.close();
                return null;
            }
            // contentLength() is -1 when the server sends no length. In that case no progress is
            // reported, only the final outcome.
            long total = body.contentLength();
            long sum = 0L;
            // Starting at -1 makes the first chunk report. After that a message goes out only when
            // the whole percent changes. Example with total 20000 and full 8192-byte reads: 40,
            // 81, 100.
            int lastPercent = -1;
            byte[] buf = new byte[8192];
            try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(temp)) {
                int len;
                while ((len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    sum += len;
                    if (total > 0) {
                        // The product is computed in long so files over about 21 MB don't overflow
                        // before the division.
                        int percent = (int) (sum * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            send(MSG_PROGRESS, percent, null);
                        }
                    }
                }
                os.flush();
            } finally {
                // The streams are closed first by try-with-resources; then this releases the
                // connection, whether the copy finished or threw.
                response.close();
            }
            // The old file is removed before the rename because renameTo onto an existing file
            // depends on the platform.
            if (file.exists()) {
                file.delete();
            }
            if (!temp.renameTo(file)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Request and copy errors both end here: the error is logged and the partly written
            // .tmp file is deleted.
            AppLogs.logException(e);
            temp.delete();
            return null;
        }
    }

    /**
     * 同步下载图片
     */
    public Bitmap download() {
        // Blocks the calling thread. On Android's main thread, network access throws; that lands
        // in the catch and returns null.
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        try {
            Response response = HttpClient.get(url.trim());
            try {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                // decodeStream returns null for bytes that are not a decodable image, so null
                // means a failed request or an unreadable image. The whole stream is read before
                // finally closes the response.
                return BitmapFactory.decodeStream(body.byteStream());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            AppLogs.logException(e);
            return null;
        }
    }
}
