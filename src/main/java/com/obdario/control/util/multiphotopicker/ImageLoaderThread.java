/*
 * Runs a looper thread whose handler, for each message, submits the loader's next task to its
 * thread pool and then blocks on the pool semaphore until a permit comes back.
 */
package com.obdario.control.util.multiphotopicker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageLoaderThread extends Thread {
    final MultipicImageLoader loader;

    ImageLoaderThread(MultipicImageLoader multipicimageloader) {
        loader = multipicimageloader;
    }

    public void run() {
        Looper.prepare();
        loader.poolThreadHandler = new Handler() {
            public void handleMessage(Message message) {
                loader.threadPool.execute(loader.getTask());
                try {
                    loader.poolSemaphore.acquire();
                } catch (InterruptedException interruptedexception) {
                    return;
                }
            }
        };
        // Released only after the handler is assigned, so code waiting on handlerSemaphore never
        // posts to a null poolThreadHandler.
        loader.handlerSemaphore.release();
        Looper.loop();
    }
}
