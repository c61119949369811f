// Stand-in for SVGAPlayer 2.x (not served): only the members this app calls. A plain renderer: it reads an animation's size, fps and frame count and plays its timeline (callbacks fire as the SDK's do); the sprites are not drawn.
// Companion stands for the Kotlin companion object as Java code sees it (SVGAParser.Companion.shareParser()).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads an animation from the app's assets, a URL or a stream, off the main thread. */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface ParseCallback extends ParseCompletion {
    }

    public static final class Companion {
        private SVGAParser shared;

        public synchronized SVGAParser shareParser() {
            if (shared == null) {
                shared = new SVGAParser(null);
            }
            return shared;
        }
    }

    public static final Companion Companion = new Companion();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        final Context ctx = context;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (ctx == null) {
                    fail(callback);
                    return;
                }
                InputStream in = null;
                try {
                    in = ctx.getAssets().open(name);
                    done(SVGAVideoEntity.parse(readAll(in)), callback);
                } catch (IOException | RuntimeException e) {
                    fail(callback);
                } finally {
                    close(in);
                }
            }
        });
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(20000);
                    connection.setReadTimeout(20000);
                    in = connection.getInputStream();
                    done(SVGAVideoEntity.parse(readAll(in)), callback);
                } catch (IOException | RuntimeException e) {
                    fail(callback);
                } finally {
                    close(in);
                }
            }
        });
    }

    /**
     * The cacheKey is ignored in this stub, so each call parses the stream afresh; SVGAPlayer
     * instead uses the key to store the unpacked animation in its cache directory and reuse it.
     */
    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey, final ParseCompletion callback, final boolean closeInputStream) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    done(SVGAVideoEntity.parse(readAll(inputStream)), callback);
                } catch (IOException | RuntimeException e) {
                    fail(callback);
                } finally {
                    if (closeInputStream) {
                        close(inputStream);
                    }
                }
            }
        });
    }

    private void done(final SVGAVideoEntity entity, final ParseCompletion callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(entity);
                }
            }
        });
    }

    private void fail(final ParseCompletion callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
