package com.dorrerel.tools;

import com.rensavio.android.sdk.app.SdkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Files of the call module: the log folder and appending log entries to a file in it.
 */
public class FileManager {

    /** The folder of the call module's log files, in the app's files folder. */
    public static final String LOG_PATH = SdkConfig.appContext == null
            ? "" : SdkConfig.appContext.getFilesDir().getAbsolutePath() + "/dorrerel/log";

    private static final FileManager INSTANCE = new FileManager();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    /** Appends the text to the file, making its folder when missing. */
    public synchronized void writeLogToSdCard(String path, String text) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file, true);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
