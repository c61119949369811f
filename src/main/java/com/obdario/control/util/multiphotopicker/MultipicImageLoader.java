/*
 * Loads local image files into ImageViews, scaled down to the view's size and cached in memory by
 * path. loadImage serves cache hits at once. Misses become runnables in a task list, and addTask
 * signals poolThreadHandler; getTask hands tasks out in FIFO or LIFO order. poolSemaphore starts
 * with one permit per pool thread, and every runnable that getTask hands out releases one when it
 * is done. Decoded bitmaps go back to the main thread through uiHandler, which sets a bitmap only
 * if the view's tag still names that path.
 */
package com.obdario.control.util.multiphotopicker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 本地图片加载：内存缓存（LRU）+ 线程池，任务按 FIFO 或 LIFO 取出，按控件大小缩小解码
 */
public class MultipicImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * Created only once; later getInstance calls ignore their arguments.
     */
    private static MultipicImageLoader instance;

    private final BitmapLruCache lruCache;

    final ExecutorService threadPool;

    private final LinkedList<Runnable> tasks = new LinkedList<>();

    private final Type type;

    Handler poolThreadHandler;

    final Semaphore poolSemaphore;

    /**
     * Starts with no permits; addTask waits on it until poolThreadHandler exists.
     */
    final Semaphore handlerSemaphore = new Semaphore(0);

    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ImageHolder holder = (ImageHolder) msg.obj;
            // The view may have been reused for another path since the task was queued. A stale
            // bitmap is then skipped here, though it stays in the cache.
            if (holder.path.equals(holder.imageView.getTag())) {
                holder.imageView.setImageBitmap(holder.bitmap);
            }
        }
    };

    private static class ImageHolder {
        Bitmap bitmap;
        ImageView imageView;
        String path;
    }

    private MultipicImageLoader(int threadCount, Type type) {
        // A null type falls back to LIFO, so the most recently requested images load first.
        this.type = type == null ? Type.LIFO : type;
        new ImageLoaderThread(this).start();
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE); // a heap of 2 GB or more overflowed the cast
        // The limit passed to BitmapLruCache is one eighth of maxMemory, after the cap on the line
        // above.
        lruCache = new BitmapLruCache(this, maxMemory / 8);
        // threadCount must be at least 1, or newFixedThreadPool throws.
        threadPool = Executors.newFixedThreadPool(threadCount);
        poolSemaphore = new Semaphore(threadCount);
    }

    public static synchronized MultipicImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new MultipicImageLoader(threadCount, type);
        }
        return instance;
    }

    /**
     * 把 path 的图片显示到 imageView（以 tag 防止复用的控件显示错图）
     */
    public void loadImage(final String path, final ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        // Setting the tag before the cache check marks this path as the one the view wants now, so
        // uiHandler drops any older pending load for the same view.
        imageView.setTag(path);
        Bitmap bitmap = lruCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] size = getImageViewSize(imageView);
                    Bitmap bm = decode(path, size[0], size[1]);
                    if (bm != null) {
                        // The bitmap is cached before the message is posted, so a later request
                        // for the same path hits the cache even if this view has moved on.
                        lruCache.put(path, bm);
                        ImageHolder holder = new ImageHolder();
                        holder.bitmap = bm;
                        holder.imageView = imageView;
                        holder.path = path;
                        Message message = Message.obtain();
                        message.obj = holder;
                        uiHandler.sendMessage(message);
                    }
                } finally {
                    // Released in finally, so a failed or null decode still gives back the pool
                    // permit.
                    poolSemaphore.release();
                }
            }
        });
    }

    private synchronized void addTask(Runnable runnable) {
        tasks.add(runnable);
        try {
            if (poolThreadHandler == null) {
                // Blocks until a permit appears on handlerSemaphore, then puts it back so later
                // callers pass without waiting. If the wait is interrupted, the task stays in the
                // list and no message is sent for it.
                handlerSemaphore.acquire();
                handlerSemaphore.release();
            }
        } catch (InterruptedException e) {
            return;
        }
        poolThreadHandler.sendEmptyMessage(0x110);
    }

    synchronized Runnable getTask() {
        if (tasks.isEmpty()) {
            // When nothing is queued, the returned runnable only gives back its permit, so the
            // permit count comes out the same whichever runnable runs.
            return new Runnable() {
                @Override
                public void run() {
                    poolSemaphore.release();
                }
            };
        }
        // FIFO serves the oldest request first and LIFO the newest.
        return type == Type.FIFO ? tasks.removeFirst() : tasks.removeLast();
    }

    private int[] getImageViewSize(ImageView imageView) {
        DisplayMetrics metrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Falls back from the laid-out width to a positive layout width, then to maxWidth, then to
        // the screen width; MATCH_PARENT and WRAP_CONTENT are negative and so are skipped.
        // getMaxWidth is Integer.MAX_VALUE when unset, which is why that value is also replaced.
        // Height follows the same steps.
        int width = imageView.getWidth();
        if (width <= 0 && params != null) {
            width = params.width;
        }
        if (width <= 0) {
            width = imageView.getMaxWidth();
        }
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = metrics.widthPixels;
        }
        int height = imageView.getHeight();
        if (height <= 0 && params != null) {
            height = params.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = metrics.heightPixels;
        }
        return new int[]{width, height};
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For example, a 4000x3000 file for a 1080x1920 view gives 4000/1080 rounded to 4 and
        // 3000/1920 rounded to 2. inSampleSize is then 4, and about 1000x750 is decoded. A file
        // that cannot be read leaves outWidth and outHeight at -1, so the sample stays 1 and the
        // decode returns null.
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            sample = Math.max(Math.round(options.outWidth * 1f / reqWidth), Math.round(options.outHeight * 1f / reqHeight));
        }
        options.inSampleSize = Math.max(sample, 1);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
