package com.rensavio.android.sdk.network;

import android.text.TextUtils;

import com.rensavio.android.sdk.app.SdkConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File helpers of the SDK: an existence check and the report log that Logger appends to.
 */
public class FileUtils {

    /** True when path names an existing file; false for a null or empty path. */
    public static boolean exists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Appends one line to the report log "logs/<key>.log" in the app's files folder. Nothing is
     * written without an app context or a key.
     */
    public static synchronized void writeLog(String content, String key) {
        if (SdkConfig.appContext == null || TextUtils.isEmpty(key)) {
            return;
        }
        File dir = new File(SdkConfig.appContext.getFilesDir(), "logs");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, key + ".log"), true);
            writer.write(content);
            writer.write("\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
