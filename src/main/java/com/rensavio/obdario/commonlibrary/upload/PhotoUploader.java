/*
 * Uploads a batch of photos in parallel and reports each result, and the batch outcome, to one
 * UploadListener. uploadPhotos records the batch and queues one UploadTask per photo on a fixed
 * thread pool. Each task hands its photo's local path to the module service, and UploadCallback or
 * the empty-path check posts a result message to handler. handler updates the shared lists and
 * pendingCount on its looper thread; at 0 it sorts, calls onFinished and clears. The instance is
 * shared, so each new batch resets the previous one's state.
 */
package com.rensavio.obdario.commonlibrary.upload;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import base.common.lang.util.CollectionUtils;
import app.text.CommonUtils;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.util.ClickUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoUploader {
    /**
     * Upper bound on pool threads, three per processor plus two; with 4 processors it is 14.
     */
    private static final int MAX_THREADS = ((Runtime.getRuntime().availableProcessors() * 3) + 2);
    private static volatile PhotoUploader instance;
    /**
     * Set true once a batch finishes. Tasks still waiting in the pool check it in run and skip
     * their upload.
     */
    private boolean cancelled = false;
    private ExecutorService executor;
    private UploadListener listener;
    /**
     * Fetched once through ARouter by its route path when the singleton is built; every upload
     * goes through it.
     */
    private IObdarioModuleSeivice service = ((IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation());

    protected PhotoUploader() {
    }

    /**
     * Double-checked locking on a volatile field, so threads racing on first use still share one
     * instance.
     */
    public static PhotoUploader getInstance() {
        if (instance == null) {
            synchronized (PhotoUploader.class) {
                if (instance == null) {
                    instance = new PhotoUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Only true has an effect. It shuts the pool down, which lets already queued tasks finish but
     * accepts no new ones, and it drops the listener so later result messages are ignored. The
     * next uploadPhotos call then builds a new pool.
     */
    public void stopUploading(boolean relese) {
        if (relese) {
            ExecutorService executorService = this.executor;
            if (executorService != null) {
                executorService.shutdown();
            }
            this.executor = null;
            this.listener = null;
        }
    }

    /**
     * An empty local path is reported as a failure at once with message 2, with the index in both
     * arg1 and arg2. Otherwise the result arrives later through UploadCallback.
     */
    private void uploadPhoto(String type, int flag, PhotoBean photoBean) {
        Logger.debugWithTag("com.rensavio.obdario.commonlibrary.c.a", CommonUtils.newBuilderOne("UploadApi ---- thread").append(ClickUtils.isMainThread()).toString());
        String path = photoBean.getLocalPath();
        if (!CollectionUtils.isNotEmpty(path)) {
            this.handler.sendMessage(this.handler.obtainMessage(2, flag, flag, photoBean));
        } else {
            this.service.uploadPhotos(type, path, new UploadCallback(this, flag, photoBean));
        }
    }

    /**
     * Shared between uploadPhotos and handler. The first three collect results of the running
     * batch; allPhotos keeps the photos as they were passed in.
     */
    private List<PhotoBean> uploadedList = new ArrayList<PhotoBean>();
    private List<PhotoBean> failedList = new ArrayList<PhotoBean>();
    private List<PhotoBean> processedList = new ArrayList<PhotoBean>();
    private List<PhotoBean> allPhotos = new ArrayList<PhotoBean>();
    private int poolSize = MAX_THREADS;

    public class UploadTask implements Runnable {
        int index = 0;
        PhotoBean photo;
        String uploadKey;

        public UploadTask(String str, int flag, PhotoBean photoBean) {
            this.uploadKey = str;
            this.index = flag;
            this.photo = photoBean;
            // Stamps the photo with its position in the batch, which sortByUploadFlag later uses
            // to restore input order.
            photoBean.upload_flag = this.index;
        }

        @Override
        public void run() {
            Logger.errorWithTag("com.rensavio.obdario.commonlibrary.c.a", CommonUtils.newBuilderOne("UploadRunnable run:").append(PhotoUploader.this.cancelled).toString());
            if (!PhotoUploader.this.cancelled) {
                Logger.errorWithTag("com.rensavio.obdario.commonlibrary.c.a", CommonUtils.newBuilderOne("单个图片 位置：flag=").append(this.index).append("").append(this.photo.getPath()).toString());
                PhotoUploader.this.uploadPhoto(this.uploadKey, this.index, this.photo);
            }
        }
    }

    /**
     * Number of results still outstanding. Messages 1, 2 and 3 each lower it by one; message 0
     * does not.
     */
    private int pendingCount = 0;
    // Collects the per-photo results on the main thread and reports once every photo is done
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message codes are: 0 queued (processedList, onItemQueued), 1 uploaded, 2 failed, and
            // 3 cancelled. Codes 2 and 3 both go to failedList, and each branch runs only while a
            // listener is set.
            int what = message.what;
            if (what != 0) {
                if (what != 1) {
                    if (what == 2) {
                        if (PhotoUploader.this.listener != null) {
                            int position = message.arg1;
                            PhotoBean photoBean = (PhotoBean) message.obj;
                            PhotoUploader.this.failedList.add(photoBean);
                            PhotoUploader.this.pendingCount--;
                            PhotoUploader.this.listener.onItemFailed(position, photoBean);
                        }
                    } else if (what == 3 && PhotoUploader.this.listener != null) {
                        int position = message.arg1;
                        PhotoBean photoBean = (PhotoBean) message.obj;
                        PhotoUploader.this.failedList.add(photoBean);
                        PhotoUploader.this.pendingCount--;
                        PhotoUploader.this.listener.onItemCancelled(position, photoBean);
                    }
                } else if (PhotoUploader.this.listener != null) {
                    int position = message.arg1;
                    PhotoBean photoBean = (PhotoBean) message.obj;
                    PhotoUploader.this.uploadedList.add(photoBean);
                    PhotoUploader.this.pendingCount--;
                    PhotoUploader.this.listener.onItemUploaded(position, photoBean);
                }
            } else if (PhotoUploader.this.listener != null) {
                int position = message.arg1;
                PhotoBean photoBean = (PhotoBean) message.obj;
                PhotoUploader.this.processedList.add(photoBean);
                PhotoUploader.this.listener.onItemQueued(position, photoBean);
            }
            if (PhotoUploader.this.pendingCount == 0 && PhotoUploader.this.listener != null) {
                PhotoUploader photoUploader = PhotoUploader.this;
                photoUploader.sortByUploadFlag(photoUploader.processedList);
                PhotoUploader photoUploader2 = PhotoUploader.this;
                photoUploader2.sortByUploadFlag(photoUploader2.uploadedList);
                // Marks the batch done before notifying, so tasks not yet run skip their upload.
                PhotoUploader.this.cancelled = true;
                // onFinished gets the same list objects that are cleared right after it returns,
                // so a listener must copy any uploaded or failed results it wants to keep.
                PhotoUploader.this.listener.onFinished(PhotoUploader.this.allPhotos, PhotoUploader.this.uploadedList, PhotoUploader.this.failedList);
                PhotoUploader.this.uploadedList.clear();
                PhotoUploader.this.processedList.clear();
                PhotoUploader.this.failedList.clear();
                PhotoUploader.this.stopUploading(false);
            }
        }
    };

    public interface UploadListener {
        void onFinished(List<PhotoBean> all, List<PhotoBean> uploaded, List<PhotoBean> failed);

        void onItemCancelled(int position, PhotoBean photoBean);

        void onItemFailed(int position, PhotoBean photoBean);

        void onItemQueued(int position, PhotoBean photoBean);

        void onItemUploaded(int position, PhotoBean photoBean);

        void onStart(List<PhotoBean> list);
    }

    /**
     * Resets the counter and result lists first, then rejects a null listener. An empty photo list
     * returns after that reset without calling the listener.
     */
    public void uploadPhotos(String type, List<PhotoBean> photos, UploadListener uploadListener) {
        this.pendingCount = 0;
        this.uploadedList.clear();
        this.processedList.clear();
        this.failedList.clear();
        if (uploadListener == null) {
            throw new IllegalArgumentException("You must to implement imageUploadingListener!");
        } else if (!CollectionUtils.isEmpty(photos)) {
            this.listener = uploadListener;
            Log.e("com.rensavio.obdario.commonlibrary.c.a", CommonUtils.newBuilderOne("").append(MAX_THREADS).toString());
            // Pool size is the smaller of the batch size and MAX_THREADS; 3 photos with a cap of
            // 14 give 3 threads.
            if (photos.size() < MAX_THREADS) {
                this.poolSize = photos.size();
            } else {
                this.poolSize = MAX_THREADS;
            }
            // An existing pool is reused as it is, so its thread count stays at the size chosen
            // for the batch that created it.
            if (this.executor == null) {
                this.executor = Executors.newFixedThreadPool(this.poolSize);
            }
            this.cancelled = false;
            this.pendingCount = photos.size();
            this.allPhotos.clear();
            this.allPhotos.addAll(photos);
            StringBuilder builder = new StringBuilder();
            builder.append("最终 poolcount=");
            builder.append(this.poolSize);
            builder.append("总共需要上传");
            CommonUtils.appendThree(builder, this.pendingCount, "", ",cancelTask:");
            Log.e("com.rensavio.obdario.commonlibrary.c.a", builder.append(this.cancelled).toString());
            this.listener.onStart(photos);
            for (int i = 0; i < photos.size(); i++) {
                Logger.errorWithTag("com.rensavio.obdario.commonlibrary.c.a", "");
                UploadTask uploadTask = new UploadTask(type, i, photos.get(i));
                ExecutorService executorService = this.executor;
                if (executorService != null) {
                    executorService.execute(uploadTask);
                    // The calling thread sleeps 100 ms after each submission, so queuing 10 photos
                    // blocks the caller for about one second.
                    SystemClock.sleep(100);
                } else {
                    Logger.errorWithTag("com.rensavio.obdario.commonlibrary.c.a", "executorService为空啊");
                }
            }
        }
    }

    /**
     * Sorts in place by ascending upload_flag, comparing each slot with every later one and
     * swapping when out of order. Flags [2, 0, 1] become [0, 2, 1] after the first pass and [0, 1,
     * 2] after the second.
     */
    private void sortByUploadFlag(List<PhotoBean> list) {
        PhotoBean photoBean;
        int size = list.size();
        int i = 0;
        while (i < size - 1) {
            int next = i + 1;
            for (int j = next; j < size; j++) {
                if (list.get(i).upload_flag > list.get(j).upload_flag) {
                    photoBean = list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, photoBean);
                }
            }
            i = next;
        }
    }
}
