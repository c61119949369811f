/*
 * Plays a video passed in the intent. A local path plays at once; an http URL is first downloaded
 * through the system DownloadManager. onCreate looks up an earlier download record for the URL in
 * the per-user downloads table. A successful download plays straight away; otherwise the screen
 * registers a completion receiver, enqueues a new download if needed, and polls progress every 500
 * ms with ProgressPoller. When this download succeeds, the receiver stops polling and plays the
 * saved file, and if a chat screen is open it starts a 15-second countdown that marks the message,
 * deletes the file and closes the screen. A retract event from RxEventBus stops playback and shows
 * a dialog through RetractEventConsumer.
 */
package com.obdario.ranking.views.activitys;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.DownloadsDao;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.DownloadHelper;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import app.text.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;
import com.yqritc.scalablevideoview.ScalableVideoView;

import io.reactivex.Observable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.storage.base.util.io.FileHelper;

/**
 * 视频播放
 */
public class PlayVideoActiviy extends BaseActivity {

    /**
     * Package-private so VideoSourceTask can reach it; its background shows the cover image until
     * playback starts, and VideoSourceTask then clears it.
     */
    FrameLayout rootBox;

    /**
     * Package-private for RetractEventConsumer and VideoSourceTask; finish sets it to null, so
     * later playVideo calls are skipped.
     */
    ScalableVideoView videoView;

    private RoundProgressBar progressBar;
    private DownloadsDao downloadsDao;
    private DownloadManager downloadManager;
    private DownloadHelper downloadHelper;
    private DownloadCompleteReceiver downloadReceiver;
    private String sourcePath;
    private ScheduledExecutorService progressExecutor;
    private String msgId;
    /**
     * -1 means no DownloadManager id is known; the completion receiver only reacts to a broadcast
     * carrying this exact id.
     */
    private long downloadId = -1;
    /**
     * When this is 1 and msgId is non-empty, the finished file path is also stored through
     * AppPrefs.putBlogVideoPath.
     */
    private int itemIndex;
    /**
     * Taken from the stored download record, or set to the new file when a download is enqueued;
     * the receiver plays and later deletes this path.
     */
    private String localFilePath = null;
    private String coverUrl = "";

    private Observable<EventMsg> eventSubscription;

    private DisplayImageOptions imageOptions = CommonUtils.diskImageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Rewinds and stops a playing video, then releases the view and nulls it. Because the field
     * becomes null, a second call from the back key, the dialog or finishHandler skips the
     * release.
     */
    @Override
    public void finish() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.seekTo(0);
                videoView.stop();
            }
            videoView.release();
            videoView = null;
        }
        super.finish();
    }

    public void onClick(View v) {
        finish();
    }

    /**
     * 是否已经显示过撤回弹框
     */
    private boolean retractShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        initialize(savedInstanceState, false);

        // Reads the message id, the list index, the cover URL and the video path or URL from the
        // launching intent.
        msgId = getIntent().getStringExtra("msgId");
        itemIndex = getIntent().getIntExtra("index", 0);
        coverUrl = getIntent().getStringExtra("cover_url");
        sourcePath = getIntent().getStringExtra("file_path");

        AppLogs.print("视频file source path: " + sourcePath);

        // Both the path and the message id are required; returning right after finish keeps the
        // rest of onCreate from running without a layout.
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(msgId)) {
            showToastResId(R.string.video_file_not_exists);
            finish();
            return;
        }

        setContentView(R.layout.activity_play_video);

        rootBox = (FrameLayout) findViewById(R.id.root_box);

        // Shows the cover image as the root background while the video is still downloading or
        // preparing.
        if (!StringUtils.isNullString(coverUrl)) {
            ImageLoader.getInstance().loadImage(coverUrl, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    BitmapDrawable bd = new BitmapDrawable(loadedImage);
                    rootBox.setBackground(bd);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }

        videoView = findViewById(R.id.video_view);

        try {
            videoView.setDataSource("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar = findViewById(R.id.progressView);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadHelper = new DownloadHelper(downloadManager);
        // The downloads table is opened in the database of the user id stored in shared
        // preferences, so download records are kept per user.
        downloadsDao = new DownloadsDao(
                UserDatabaseManager.getInstance().getDatabase(
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")),
                this);

        // Any source starting with "http" (including https) is treated as remote; everything else
        // is played as a local path.
        if (sourcePath.startsWith("http")) {
            // 获取本地
            DownloadsDao.DownloadInfo downloadInfo = downloadsDao.getDownload(sourcePath);
            if (downloadInfo != null) {
                downloadId = downloadInfo.getDownloadId();
                localFilePath = downloadInfo.getFilePath();
            }
            // Stays -1 when there is no record, which later selects the enqueue branch.
            int downloadStatus = -1;
            if (downloadId != -1) {
                downloadStatus = downloadHelper.getDownloadStatus(downloadId);
            }
            // Example: a stored record whose status is RUNNING gives isDownloading true, so a
            // receiver is registered and polling starts, but no new download is enqueued.
            boolean isDownloading = downloadInfo == null || downloadStatus != DownloadManager.STATUS_SUCCESSFUL;
            AppLogs.print("====isDownloading=====" + isDownloading);
            if (!isDownloading) {
                playVideo(downloadInfo.getFilePath());
            } else {
                downloadReceiver = new DownloadCompleteReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                registerReceiver(downloadReceiver, filter);
                // A new download starts only when there is no known status or the old one failed
                // or paused. Pending or running downloads are simply awaited.
                if (downloadStatus == -1 || downloadStatus == DownloadManager.STATUS_FAILED || downloadStatus == DownloadManager.STATUS_PAUSED) {
                    File dir = new File(StorageUtils2.RECEIVED_VIDEO_DIR);
                    if (!dir.exists() || !dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    // The file is named from the current time in milliseconds with an .mp4
                    // extension inside the received-video directory.
                    File saveFile = new File(dir, System.currentTimeMillis() + ".mp4");
                    localFilePath = saveFile.getPath();
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sourcePath));
                    request.setDestinationUri(Uri.fromFile(saveFile));
                    // The download is hidden from the downloads UI and the notification shade, so
                    // the round progress bar is its only visible progress.
                    request.setVisibleInDownloadsUi(false);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                    downloadId = downloadManager.enqueue(request);
                    AppLogs.log(Log.WARN, "PlayVideoActiviy", "download file path = " + localFilePath);
                    AppLogs.log(Log.WARN, "PlayVideoActiviy", "download file downloadId = " + downloadId);

                    // Saving the id and path under the URL lets a later visit find and reuse this
                    // download instead of starting another.
                    DownloadsDao.DownloadInfo download = new DownloadsDao.DownloadInfo();
                    download.setDownloadId(downloadId);
                    download.setFilePath(localFilePath);
                    download.setFileUrl(sourcePath);
                    downloadsDao.saveDownload(download);
                }

                // Calls showNextGift immediately and then every 500 ms until the receiver or
                // onDestroy shuts the pool down.
                progressExecutor = Executors.newScheduledThreadPool(3);
                progressExecutor.scheduleAtFixedRate(new ProgressPoller(this), 0, 500, TimeUnit.MILLISECONDS);
            }
        } else {
            AppLogs.print("==2222222222===mFileSourcePath====" + sourcePath);
            playVideo(sourcePath);
        }

        // 注册撤回消息监听
        eventSubscription = RxEventBus.getInstance().subscribe(PlayVideoActiviy.class.getName());
        // RetractEventConsumer holds the activity strongly; onDestroy unregisters this
        // subscription from the bus.
        eventSubscription.subscribe(new RetractEventConsumer(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and the executor may already have been released by the receiver after a
        // successful download, hence the null checks.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        if (progressExecutor != null) {
            progressExecutor.shutdown();
            progressExecutor = null;
        }
        if (eventSubscription != null) {
            RxEventBus.getInstance().unregister(PlayVideoActiviy.class.getName(), eventSubscription);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and consumes the event; every other key is
        // passed to the default handling.
        switch (keyCode) {
            // 拦截返回键
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 刷新下载进度
     */
    public void showNextGift() {
        // Called from the poller's pool thread, so the view update is moved onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
                int[] downloadArray = downloadHelper.getDownloadBytes(downloadId);
                // Progress is the first element over the second as a percentage. Example: 250 of
                // 1000 bytes gives 25. A zero or negative value gives 0, and a first value above
                // the second is capped at 100.
                progressBar.setProgress(downloadArray[0] <= 0 || downloadArray[1] <= 0 ? 0 :
                        downloadArray[0] <= downloadArray[1] ? (int) (((double) downloadArray[0] / downloadArray[1]) * 100) : 100);
            }
        });
    }

    ActionListener playCallback = new ActionListener() {
        @Override
        public void onAction(int nTaskId, Object value) {
            switch (nTaskId) {
                case 100: {
                    boolean played = (boolean) value;
                }
                break;
            }
        }
    };

    /**
     * 直接播放视频
     */
    private void playVideo(String source) {
        // Posting runs VideoSourceTask on the UI thread after the view is ready; a null view means
        // finish has already run.
        if (videoView != null) {
            videoView.post(new VideoSourceTask(this, source));
        }
    }

    /**
     * Holds the activity only weakly so the scheduled thread does not keep a closed screen alive;
     * ticks after collection do nothing.
     */
    static class ProgressPoller implements Runnable {
        private WeakReference<Activity> activityRef;

        public ProgressPoller(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity != null && activity instanceof PlayVideoActiviy) {
                PlayVideoActiviy playVideoActiviy = (PlayVideoActiviy) activity;
                playVideoActiviy.showNextGift();
            }
        }
    }

    /**
     * 下载完成回调
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to -1 when missing; only completions of this screen's own
            // download id are handled.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownloadId != -1 && completeDownloadId == downloadId) {

                // The completion broadcast is also sent for failed downloads, so the status is
                // checked before the file is used.
                if (downloadHelper.getDownloadStatus(completeDownloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    // 回显下载好的视频
                    if (NewChatBaseActivity.currentChatActivity != null) {
                        NewChatBaseActivity.currentChatActivity.updateVideoPath(msgId, localFilePath);
                    }
                    if (itemIndex == 1 && StringUtils.isNotNullString(msgId)) {
                        AppPrefs.putBlogVideoPath(msgId, localFilePath);
                    }
                    // Stops listening and polling before the progress bar is hidden and playback
                    // starts.
                    if (downloadReceiver != null) {
                        unregisterReceiver(downloadReceiver);
                        downloadReceiver = null;
                    }
                    if (progressExecutor != null) {
                        progressExecutor.shutdown();
                        progressExecutor = null;
                    }
                    progressBar.setVisibility(View.GONE);
                    playVideo(localFilePath);

                    AppLogs.print("==1111111111===mFilePath====" + localFilePath);
                    AppLogs.print("==1111111111===mFileSourcePath====" + sourcePath);

                    // Only when a chat screen is open: a background thread sleeps 15 times one
                    // second. If it is interrupted, it skips the rest of the wait and carries on.
                    // It then updates the message state, deletes the local file and broadcasts
                    // fireMessageAction with the message id.
                    if (NewChatBaseActivity.currentChatActivity != null) { // 计时15秒后删除
                        Thread thread = new Thread() {
                            public int countdown = 15;
                            @Override
                            public void run() {
                                try {
                                    while (countdown > 0) {
                                        Thread.sleep(1000L);
                                        countdown = countdown - 1;
                                    }
                                } catch (InterruptedException e) {
                                }
                                CommonUtils.loadChatBean(ApplicationBase.instance, "userid").updateState(msgId, 6);
                                FileHelper.deleteFile(localFilePath);
                                Intent intent = new Intent(IntentActions.fireMessageAction);
                                intent.putExtra("msgId", msgId);
                                ApplicationBase.instance.sendBroadcast(intent);
                                // If the retract dialog is showing, the screen is left open for
                                // the user to dismiss; otherwise message 1 asks finishHandler to
                                // close it on the main thread.
                                if (!retractShown) {
                                    finishHandler.sendEmptyMessage(1);
                                }
                            }
                        };
                        thread.start();
                    }
                }
            }
        }
    }

    /**
     * 显示撤回弹框
     */
    final void showRetractDialog(String message) {
        // A one-button dialog: touching outside does not dismiss it, but back still cancels it,
        // and only the OK button finishes the screen.
        ConfirmDialog sexConfirmDialog = new ConfirmDialog(this);
        sexConfirmDialog.setTitle("撤回提示");
        sexConfirmDialog.setContentText(message);
        sexConfirmDialog.setCanceledOnTouchOutside(false);
        sexConfirmDialog.setCancelable(true);
        sexConfirmDialog.setButtonText("确定", null, null);
        sexConfirmDialog.setDialogType(CustomzieHelp.DialogType.ok, new ConfirmDialog.DialogPickListener() {
            @Override
            public void onPick(CustomzieHelp.DialogPick dialogPick, ConfirmDialog dialog, Object data, Object flag) {
                if (CustomzieHelp.DialogPick.ok.equals(dialogPick)) {
                    finish();
                }
            }
        });
        sexConfirmDialog.show();
        // Marking retractShown stops the countdown thread from closing the screen behind this
        // dialog.
        AppPrefs.putBoolean("retract_first", false);
        retractShown = true;
    }

    /**
     * Created while the activity is constructed on the main thread, so messages from the countdown
     * thread are handled there; what == 1 closes the screen.
     */
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 关闭播放界面
            if (msg.what == 1) {
                finish();
            }
        }
    };
}
