// Stand-in for the app's EpMedia fork (JitPack-only, no ffmpeg here): only the members this app calls. A plain stand-in: edits pass the source file through unchanged.
// execCmd(cmd); exec(video, option, listener); OutputOption (bitRate, setWidth, setHeight; the fork's
// obfuscated getters d() = width, a() = height).
package com.xiachufang.utils.video;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EpEditor {

    public static class OutputOption {
        public final String outPath;
        public int bitRate;
        public int frameRate;
        private int width;
        private int height;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int d() {
            return width;
        }

        public int a() {
            return height;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** execCmd: there is no ffmpeg here, so a command is not run and reports false. */
    public static boolean execCmd(String cmd) {
        return false;
    }

    /** exec: the source is copied to the output path unchanged (no crop, clip or re-encode). */
    public static void exec(final EpVideo video, final OutputOption option, final OnEditorListener listener) {
        run(video, option, new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }

    public static void exec(final EpVideo video, final OutputOption option, final VideoCutListener listener) {
        run(video, option, new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }

    private static void run(final EpVideo video, final OutputOption option, final Runnable ok, final Runnable failed) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = copy(new File(video.getVideoPath()), new File(option.outPath));
                MAIN.post(done ? ok : failed);
            }
        }, "EpEditor").start();
    }

    private static boolean copy(File from, File to) {
        if (!from.isFile()) {
            return false;
        }
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
