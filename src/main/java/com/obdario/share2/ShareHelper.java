/*
 * Saves a watermarked copy of shared images or videos to the camera folder, then offers to go on
 * sharing the file through a chosen channel. A caller sets the activity, share type, channel and
 * URLs, then calls executeWatermarkTask. The WatermarkAsyncTask built there gets this helper as
 * its callback, and doAfterAscTask stores the returned WatermarkBean and picks a flow by
 * shareType. Image flows download through FileDownloader and watermark in an AsyncTask; the video
 * flow downloads, watermarks through CommonUtils and reports back through ProgressHandler. Results
 * show as a toast or as the save-success dialog, whose button leads to shareToChannel.
 */
package com.obdario.share2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.dialog.LoadingDialog2;
import com.obdario.common.dialog.SaveSuccessDialog;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapHelper;
import com.obdario.control.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.dynamic.view.MyRelativeBlogActivity;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.more.asynctask.WatermarkAsyncTask;
import com.obdario.more.view.PhotosActivity;
import com.obdario.share.listener.VideoProcessListener;
import com.ms.rensavio.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import base.android.app.util.CollectionUtils;
import base.support.outline.OutlineHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

public class ShareHelper implements AsyncTaskCallback {
    /**
     * Message codes for progressHandler: SUCCESS finishes the bar at 100, PROGRESS moves it one
     * step per second, and FAILED resets it and shows a failure toast.
     */
    private static final int MESSAGE_WHAT_SUCCESS = 1;
    private static final int MESSAGE_WHAT_PROGRESS = 2;
    private static final int MESSAGE_WHAT_FAILED = 3;

    /**
     * Starting value of the progress field; download progress is shown only while below it, and
     * the per-second ticks count up from it toward 100.
     */
    private static final long DEFAULT_FINAL_PROGRESS = 80;
    /**
     * Interval passed to the dialog in the video flow; with 0, the download's onProgress is
     * allowed to set the bar itself.
     */
    private static final long DEFAULT_PROGRESS_INTTERVAL = 0;
    private static final String TAG = "ShareHelper";

    /**
     * Images of a blog post, downloaded and watermarked one after another by shareEntityImage,
     * starting at index 0.
     */
    private List<BlogImageEntity> imageEntities;
    /**
     * Either the class name of the screen that started the share or one of the literals
     * save_image, save_video or web. doAfterAscTask branches on it, save_video swaps the success
     * dialog for a toast, and web keeps the activity open after shareToChannel.
     */
    String shareType;
    /**
     * Values 1 to 5 pick the success dialog's button and the target in shareToChannel; any other
     * value leaves the button unstyled, and shareToChannel then only finishes the activity.
     */
    int shareChannel;
    private String imageUrl;
    private String qrCodeUrl;
    private String watermarkText;
    private String videoUrl;

    /**
     * Needed for the dialogs and for sharing; when null, progress updates, the success dialog and
     * the handler's success path return early.
     */
    Activity activity;

    /**
     * Set by doAfterAscTask before a flow starts; saveWatermarkedBitmap and the video watermarking
     * read it, and its tips text becomes the success dialog's description when not empty.
     */
    WatermarkAsyncTask.WatermarkBean watermarkBean;

    /**
     * 分享是否开启
     */
    String shareEnabled;
    /**
     * 分享Url
     */
    private String shareUrl;
    /**
     * App id used both to create the Weixin API object and to register the app in shareToChannel.
     */
    String wxAppId;
    /**
     * Holds only the most recently shown dialog; showProgressDialog replaces it without dismissing
     * the earlier one.
     */
    LoadingDialog2 progressDialog;

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates this helper; background callbacks post here to touch the dialog.
     */
    ProgressHandler progressHandler = new ProgressHandler();
    private String defaultTips = "";

    class ProgressHandler extends Handler {

        public ProgressHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_WHAT_SUCCESS:
                    //完成
                    if (activity == null) {
                        return;
                    }
                    if (progressDialog == null) {
                        return;
                    }
                    // Forcing 100 makes any tick still queued stop at the progress check in the
                    // PROGRESS case.
                    progress = 100;

                    progressDialog.getProgressView().setValue(progress);
                    dismissDialog();
                    // The success message carries the output path as a String; the media scan
                    // broadcast makes that file show in the gallery.
                    if (msg.obj instanceof String) {
                        String path = (String) msg.obj;
                        ApplicationBase.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                    }
                    // The video save flow ends with a toast; every other type opens the
                    // continue-share dialog with an empty path, so its button leads shareToChannel
                    // to launch the target app without an image.
                    if (!"save_video".equals(getShareType())) {
                        showShareDialog("");
                    } else {
                        ToastUtil.showToast("保存成功！");
                    }

                    break;
                case MESSAGE_WHAT_PROGRESS:

                    // Ticks stop at 100 or once the activity or dialog is gone; otherwise the bar
                    // moves one step and the next tick is queued a second later. From 80 it takes
                    // 20 ticks to reach 100, the first sent at once and the rest a second apart.
                    if (progress >= 100) {
                        return;
                    }
                    if (activity == null) {
                        return;
                    }
                    if (progressDialog == null) {
                        return;
                    }
                    progress += 1;
                    progressDialog.getProgressView().setValue(progress);
                    progressHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_PROGRESS, 1000L);

                    break;
                case MESSAGE_WHAT_FAILED:
                    progress = 0;
                    if (progressDialog != null) {
                        progressDialog.getProgressView().setValue(progress);
                    }

                    dismissDialog();
                    ToastUtil.showToast("保存失败！");

                    break;
            }
        }
    }

    /**
     * Shared by the handler ticks and the download callback: onProgress shows only values below
     * it, and the success message sets it to 100.
     */
    int progress = (int) DEFAULT_FINAL_PROGRESS;

    /**
     * Deletes the file only if it exists; a failed delete is ignored.
     */
    private void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Shows the continue-share dialog once a file is saved; holds the helper and the saved file's
     * path for the dialog's share button.
     */
    abstract static class SaveConsumer implements Consumer<Integer> {
        final ShareHelper shareHelper;
        /**
         * Holds the saved file's path despite its name; it is empty when the flow ends without a
         * single image file, as after a video or a multi-image share.
         */
        final String position;

        SaveConsumer(ShareHelper shareHelper, String path) {
            this.shareHelper = shareHelper;
            this.position = path;
        }
    }

    /**
     * The continue-share button: shares the saved file through the chosen channel.
     */
    static void shareSavedFile(ShareHelper shareHelper, String path) {
        shareHelper.shareToChannel(path);
    }

    private void showShareDialog(String path) {
        // The dialog appears about 500 ms after the call, on the main thread. An interrupted sleep
        // still emits. The continue-share button shares the saved file at path.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e1) {

                }
                e.onNext(0);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveConsumer(this, path) {
            @Override
            public void accept(Integer integer) {
                // The activity may be unset by the time the delayed callback runs, and the dialog
                // cannot be built without it.
                if (activity == null) {
                    return;
                }
                SaveSuccessDialog saveSuccessDialog = new SaveSuccessDialog(activity);
                saveSuccessDialog.setCanceledOnTouchOutside(false);
                SaveSuccessDialog.SaveDialogInfo saveDialogInfo = new SaveSuccessDialog.SaveDialogInfo();
                saveDialogInfo.setTitle("已保存至相册");
                // The description prefers the watermark tips and falls back to defaultTips, which
                // setDefaultTips keeps non-null.
                saveDialogInfo.setDesc(watermarkBean != null && !TextUtils.isEmpty(watermarkBean.getTips()) ? watermarkBean.getTips() : OutlineHelper.newBuilderOne("").append(defaultTips).toString());
                // Each channel gets its own button text, icon and background; a channel outside 1
                // to 5 leaves them unset.
                switch (shareChannel) {
                    case 1:
                        saveDialogInfo.setButtonText("继续分享到微信");
                        saveDialogInfo.setIconRes(R.drawable.fx_share_icon_weixin);
                        saveDialogInfo.setBackgroundRes(R.drawable.shape_share_wx_bg);
                        break;
                    case 2:
                        saveDialogInfo.setButtonText("继续分享到QQ好友");
                        saveDialogInfo.setIconRes(R.drawable.fx_share_icon_qq);
                        saveDialogInfo.setBackgroundRes(R.drawable.shape_share_qq_bg);
                        break;
                    case 3:
                        saveDialogInfo.setButtonText("继续分享到新浪微博");
                        saveDialogInfo.setIconRes(R.drawable.fx_share_icon_weibo);
                        saveDialogInfo.setBackgroundRes(R.drawable.shape_share_wb_bg);
                        break;
                    case 4:
                        saveDialogInfo.setButtonText("继续分享到朋友圈");
                        saveDialogInfo.setIconRes(R.drawable.fx_share_icon_pyq);
                        saveDialogInfo.setBackgroundRes(R.drawable.shape_share_pyq_bg);
                        break;
                    case 5:
                        saveDialogInfo.setButtonText("继续分享到QQ空间");
                        saveDialogInfo.setIconRes(R.drawable.fx_share_icon_qqzone);
                        saveDialogInfo.setBackgroundRes(R.drawable.shape_share_qq_zone_bg);
                        break;
                }
                // The listener receives this SaveConsumer, which carries the helper and the saved
                // path used when the button shares the file.
                saveSuccessDialog.setClickListener(new ShareDialogCallback(this));
                saveSuccessDialog.showWithInfo(saveDialogInfo);
            }
        });
    }

    @Override
    public void doAfterAscTask(BaseBean oResult) {
        // Only a WatermarkBean result starts a flow, and it is stored first because the
        // watermarking steps read it; other results and unknown share types do nothing.
        if (oResult instanceof WatermarkAsyncTask.WatermarkBean) {
            watermarkBean = (WatermarkAsyncTask.WatermarkBean) oResult;
            // Single-image screens share imageUrl in mode 0, the video player screen watermarks
            // its video, and the blog screens go through startShareMedia, which chooses between
            // the video and the image list.
            if (PhotosActivity.class.getName().equals(shareType)) {
                shareImage(0);
            } else if (PLVideoTextureViewActivity.class.getName().equals(shareType)) {
                downloadVideoAndWatermark();
            } else if (MyBlogActivity.class.getName().equals(shareType)) {
                startShareMedia();
            } else if (MyRelativeBlogActivity.class.getName().equals(shareType)) {
                startShareMedia();
            } else if (DynamicListFragmentNew.class.getName().equals(shareType)) {
                startShareMedia();
            } else if (Multipic_LookBigImage.class.getName().equals(shareType)) {
                shareImage(0);
            } else if (Dynamic_Details_Activity.class.getName().equals(shareType)) {
                startShareMedia();
            } else if ("save_image".equals(shareType)) {
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("file://")) {

                    showProgressDialog(70L);
                    FileDownloader picdownloader = new FileDownloader(imageUrl, new ShareSaveCallback(this, 0), true);
                    picdownloader.setPath(StorageUtils2.cameraDir + "/obdario_" + System.currentTimeMillis() + ".jpg");
                    picdownloader.start();
                } else {
                    if (imageUrl != null && imageUrl.contains("file://")) {
                        String path = imageUrl.replace("file://", "");
                        if (!TextUtils.isEmpty(path)) {
                            (new ShareImageTask(0)).execute(new String[]{path});
                        } else {
                            ToastUtil.showToast("保存失败！");
                            dismissDialog();
                        }


                    } else {
                        ToastUtil.showToast("保存失败！");
                    }
                }
            } else if ("save_video".equals(shareType)) {
                // An empty videoUrl does nothing, with no toast; otherwise the video is downloaded
                // into the camera folder under a millisecond timestamp name.
                if (!TextUtils.isEmpty(videoUrl)) {
                    showProgressDialog(0L);

                    FileDownloader downloader = new FileDownloader(videoUrl, new ShareDownloadCallback(this), true);
                    downloader.setPath(StorageUtils2.cameraDir + "/" + System.currentTimeMillis() + ".mp4");
                    downloader.start();
                }
            }
        }
    }

    /**
     * Blog posts with a video go through the video watermark flow; otherwise their images are
     * processed in order from index 0 in mode 0.
     */
    private void startShareMedia() {
        if (!TextUtils.isEmpty(videoUrl)) {

            downloadVideoAndWatermark();
        } else {
            showProgressDialog(70L);
            shareEntityImage(0, 0);

        }
    }

    /**
     * 下载视频
     */
    public void downloadVideoAndWatermark() {
        // Does nothing without a video URL; the download lands in the camera folder under a
        // millisecond timestamp name.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        showProgressDialog(DEFAULT_PROGRESS_INTTERVAL);

        FileDownloader downloader = new FileDownloader(videoUrl, new ResultCallback() {
            @Override
            public void onSuccess(String downloadComplete2) {
                AppLogs.log(5, TAG, "视频文件已经下载完成 downloadComplete==" + downloadComplete2 + "，准备添加水印");
                // Starts the per-second ticks from the current progress value while the watermark
                // is added.
                Message msg = progressHandler.obtainMessage();
                msg.what = MESSAGE_WHAT_PROGRESS;
                progressHandler.sendMessage(msg);
                try {
                    // The listener's result is posted to progressHandler rather than handled here,
                    // so the dialog is touched on the handler's thread whichever thread calls
                    // onFinish. The raw download is deleted in both outcomes.
                    CommonUtils.addVideoWatermark(downloadComplete2, watermarkBean, new VideoProcessListener() {
                        @Override
                        public void onFinish(boolean result) {
                            if (result) {
                                AppLogs.log(5, TAG, "水印添加完成");
                                StorageUtils2.getInstance().deleteFile(downloadComplete2);
                                Message msg = progressHandler.obtainMessage();
                                msg.what = MESSAGE_WHAT_SUCCESS;
                                msg.obj = getResult();
                                progressHandler.sendMessage(msg);
                            } else {
                                StorageUtils2.getInstance().deleteFile(downloadComplete2);
                                Message msg = progressHandler.obtainMessage();
                                msg.what = MESSAGE_WHAT_FAILED;
                                msg.obj = getShareType();
                                progressHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {

                        }
                    });
                } catch (IOException e) {
                    // If watermarking cannot start, the unwatermarked download is kept, scanned
                    // into the gallery and offered through the continue-share dialog.
                    dismissDialog();
                    ApplicationBase.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(downloadComplete2))));
                    showShareDialog("");
                }

            }

            @Override
            public void onFailure(int progress) {
                ToastUtil.showToast("保存失败！");
                dismissDialog();

            }

            @Override
            public void onProgress(int progress) {
                OutlineHelper.logWithValue("progress==", progress, 5, TAG);
                if (activity == null) {
                    return;
                }
                if (progressDialog == null) {
                    return;
                }
                if (progressDialog.getProgressView() == null) {
                    return;
                }
                // Download progress is shown only when the dialog's interval is 0 or less and the
                // value is below the progress field. With progress at 80, a report of 50 moves the
                // bar to 50 while 85 is dropped, leaving the rest to the ticks.
                if (progressDialog.getInterval() > 0L) {
                    return;
                }
                if (progress >= ShareHelper.this.progress) {
                    return;
                }
                progressDialog.getProgressView().setValue(progress);
            }
        }, true);
        downloader.setPath(StorageUtils2.cameraDir + "/" + System.currentTimeMillis() + ".mp4");
        downloader.start();
    }

    public void setShareEnabled(String enabled) {
        this.shareEnabled = enabled;
    }

    public void setDefaultTips(String defaultTips) {
        // Null and empty both become the empty string, so defaultTips is never null.
        this.defaultTips = TextUtils.isEmpty(defaultTips) ? "" : defaultTips;

    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShareUrl() {

        return shareUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * Must be set before the watermark result arrives, since doAfterAscTask reads it then.
     */
    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    /**
     * Does nothing when no dialog was ever shown.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setImageEntities(List<BlogImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
    }


    public void shareImage(final int mode) {
        // Without write permission to external storage the method only opens the permission screen
        // and returns; the share has to be started again after the grant.
        if (!CollectionUtils.hasPermission(SdkConfig.appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            OutlineHelper.navigateTo("/app/PermissionsActivity", "KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE");
            return;
        }
        // The image goes to the camera folder as obdario_<millis>.jpg and ShareImageTask then
        // processes it in the same mode; a failed download closes the dialog without a toast.
        if (!TextUtils.isEmpty(imageUrl)) {
            AppLogs.log(5, TAG, OutlineHelper.newBuilderOne("imageUrl==").append(imageUrl).toString());
            showProgressDialog(70L);
            FileDownloader picdownloader = new FileDownloader(imageUrl, new ResultCallback() {
                @Override
                public void onSuccess(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        (new ShareImageTask(mode)).execute(new String[]{s});
                    } else {
                        ToastUtil.showToast("分享失败");
                        dismissDialog();
                    }
                }

                @Override
                public void onFailure(int progress) {

                    dismissDialog();

                }

                @Override
                public void onProgress(int progress) {

                }
            }, true);
            picdownloader.setPath(StorageUtils2.cameraDir + "/obdario_" + System.currentTimeMillis() + ".jpg");
            picdownloader.start();
        } else {
            ToastUtil.showToast("分享失败");
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    /**
     * Returns without a new dialog when the activity is missing or finishing, so the flow then
     * goes on with the previous progressDialog or none.
     */
    public void showProgressDialog(long intterval) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        progressDialog = new LoadingDialog2(activity);

        progressDialog.startProgress(intterval);


    }

    public void setWatermarkText(String watermarkText) {
        this.watermarkText = watermarkText;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public String getShareType() {
        return shareType;
    }

    /**
     * Turns a downloaded or local image into the saved output: mode 0 applies the WatermarkBean
     * watermark, and any other mode overlays the QR code and the watermark text. onPostExecute
     * gets the path back on the main thread.
     */
    class ShareImageTask extends AsyncTask {


        private int shareMode;

        public ShareImageTask(int share) {
            super();
            shareMode = share;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute passes a String[], but the raw AsyncTask type delivers Object[]; copyOf with
            // String[].class rebuilds it as a String array.
            String[] paths = java.util.Arrays.copyOf(params, params.length, String[].class);
            if (paths.length > 0) {
                if (shareMode == 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(paths[0]);
                    if (bitmap != null) {
                        // An empty string from saveWatermarkedBitmap means the write failed, which
                        // onPostExecute reports as a failed save.
                        String watermarkFilePath = saveWatermarkedBitmap(bitmap);
                        OutlineHelper.logWithSuffix(OutlineHelper.newBuilderOne("deleteFile=="), paths[0], "ShareHelper");
                        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.contains("file://")) {
                            deleteFile(paths[0]);
                        }
                        return watermarkFilePath;
                    }
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(paths[0]);
                    if (bitmap != null) {
                        Bitmap watermarkBitmap = null;
                        // The QR bitmap is requested at 246 by 246 and placed centered
                        // horizontally with its bottom 120 pixels above the image's bottom edge;
                        // for a 1080 by 1920 image it goes at x 417, y 1554.
                        if (CollectionUtils.isNotEmpty(qrCodeUrl)) {
                            watermarkBitmap = ImageUtils.overlayBitmap(bitmap, com.google.android.gms.common.internal.AppPrefs.createQrCode(URLDecoder.decode(qrCodeUrl), 246, 246), (bitmap.getWidth() - 246) / 2, bitmap.getHeight() - 246 - 120);
                        }
                        if (CollectionUtils.isNotEmpty(watermarkText)) {
                            // Text is drawn on the QR result when there is one, else on the
                            // decoded bitmap; with neither option set, the plain bitmap is saved.
                            watermarkBitmap = watermarkBitmap == null ? bitmap : watermarkBitmap;
                            watermarkBitmap = ImageUtils.addWatermarkText(watermarkBitmap, URLDecoder.decode(watermarkText), 60.0F);
                        }
                        watermarkBitmap = watermarkBitmap == null ? bitmap : watermarkBitmap;
                        // This mode saves into the obdario folder at the external storage root,
                        // not into the camera folder used by mode 0.
                        return saveBitmapToFile(watermarkBitmap);
                    }
                }
            }
            // An empty string means there was no input path or the image could not be decoded.
            return "";
        }

        @Override
        protected void onPostExecute(Object obj) {
            // Both outcomes close the dialog first. The save_image type ends with a toast; other
            // types insert the image into the album and hand its path to the continue-share
            // dialog.
            String path = (String) obj;
            super.onPostExecute(path);
            dismissDialog();
            if ("save_image".equals(getShareType())) {
                if (!StringUtils.isEmpty(path)) {
                    ImageUtils.insertImageToAlbum(ApplicationBase.instance, path);
                    ToastUtil.showToast("保存成功！");
                } else {
                    ToastUtil.showToast("保存失败！");
                }
            } else {
                if (!StringUtils.isEmpty(path)) {
                    ImageUtils.insertImageToAlbum(ApplicationBase.instance, path); //插入相册
                    showShareDialog(path);
                } else {
                    ToastUtil.showToast("保存失败！");
                }
            }

        }
    }

    /**
     * Starting point for the share flows: the task is built with this helper as its callback, and
     * doAfterAscTask acts on a WatermarkBean result.
     */
    public void executeWatermarkTask(String savePath, String text) {
        WatermarkAsyncTask watermarkAsyncTask = new WatermarkAsyncTask(this);
        watermarkAsyncTask.executeTask(new String[]{savePath, text});
    }

    /**
     * Processes imageEntities[i] and, through MultiImageShareTask, calls itself with i + 1; once i
     * reaches the list size, or the list is null, the dialog closes and the continue-share dialog
     * opens with an empty path. For three images, calls with 0, 1 and 2 download and save, and the
     * call with 3 opens the dialog. A null entity or one without a large URL stops the chain at
     * that index without closing the dialog.
     */
    public void shareEntityImage(final int i, final int mode) {
        OutlineHelper.logWithValue("i==", i, 5, "Morgan");
        if (imageEntities != null && imageEntities.size() > i) {
            BlogImageEntity entity = imageEntities.get(i);
            if (entity != null && !TextUtils.isEmpty(entity.getLarge())) {
                AppLogs.log(5, TAG, OutlineHelper.newBuilderOne("entity.getLarge()==").append(entity.getLarge()).toString());
                FileDownloader picdownloader = new FileDownloader(entity.getLarge(), new ResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            (new MultiImageShareTask(i, mode)).execute(new String[]{s});
                        } else {
                            ToastUtil.showToast("分享失败");
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(int progress) {

                        dismissDialog();

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                }, true);
                // Each image in the chain gets its own timestamped name in the camera folder.
                picdownloader.setPath(StorageUtils2.cameraDir + "/obdario_" + System.currentTimeMillis() + ".jpg");
                picdownloader.start();
            }
        } else {
            dismissDialog();
            showShareDialog("");
        }

    }


    private class MultiImageShareTask extends AsyncTask {
        private int position;
        private int mode;

        public MultiImageShareTask(int i, int share) {
            super();
            position = i;
            mode = share;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Modes other than 0 keep the download as it is; mode 0 replaces it with a watermarked
            // copy and deletes the download.
            String[] paths = java.util.Arrays.copyOf(params, params.length, String[].class);
            if (paths.length > 0) {
                if (mode != 0) {
                    return paths[0];
                }
                Bitmap bitmap = BitmapFactory.decodeFile(paths[0]);
                if (bitmap != null) {
                    String watermarkFilePath = saveWatermarkedBitmap(bitmap);
                    deleteFile(paths[0]);
                    return watermarkFilePath;
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(Object obj) {
            String path = (String) obj;
            super.onPostExecute(path);
            // Each saved image is scanned into the gallery before the next one starts; an empty
            // path ends the chain with a failure toast.
            if (!StringUtils.isEmpty(path)) {
                ApplicationBase.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                // Increments the field and passes the next index; later images are always
                // processed in mode 0, whatever mode the chain started with.
                shareEntityImage(++position, 0);
            } else {
                ToastUtil.showToast("分享失败");
                dismissDialog();
            }

        }
    }

    public void handleBlogEntity(BlogEntity blogEntity) {
    }

    /**
     * 按分享渠道分享图片，或直接打开对应应用，然后关闭当前页面（web 除外）
     */
    private void shareToChannel(String path) {
        // Channels 1, 2, 4 and 5 share the image only when shareEnabled is exactly "1" and a path
        // is present; otherwise, and always for channel 3, they just launch the target app.
        // Channels 1 and 4 both use the Weixin API, with channel 4 passing true as the last
        // argument.
        switch (shareChannel) {
            case 1:
            case 4:
                if ("1".equals(shareEnabled) && CollectionUtils.isNotEmpty(path)) {
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
                    wxApi.registerApp(wxAppId);
                    ShareUtils.sendWeixinImage(wxApi, BitmapHelper.loadBitmap(path), "", shareChannel == 4);
                } else {
                    ShareUtils.launchWeixin();
                }
                break;
            case 2:
                if ("1".equals(shareEnabled) && CollectionUtils.isNotEmpty(path)) {
                    ShareUtils.shareLocalImageToQQ(activity, path);
                } else {
                    ShareUtils.launchQQ();
                }
                break;
            case 3:
                ShareUtils.launchWeibo();
                break;
            case 5:
                if ("1".equals(shareEnabled) && CollectionUtils.isNotEmpty(path)) {
                    ShareUtils.publishToQzone2(activity, path);
                } else {
                    ShareUtils.launchQQ();
                }
                break;
        }
        // The starting activity is finished after any channel, including unknown ones, unless the
        // share type is web.
        if (activity != null && !"web".equals(shareType)) {
            activity.finish();
        }
    }

    /**
     * Draws the watermark on src, writes it to the camera folder as obdario_<millis>.jpg,
     * replacing any file of that name, and returns its path or an empty string.
     */
    private String saveWatermarkedBitmap(Bitmap src) {
        FileOutputStream out = null;
        boolean success = false;
        // Needs watermarkBean to be set; its invite code and watermark are drawn onto the source.
        Bitmap finalBitmap = CommonUtils.createWatermarkBitmap(watermarkBean.getInvite_code(), src, watermarkBean.getWatermark());
        String saveFilePath = "";
        String saveFileName = OutlineHelper.newBuilderOne("obdario_").append(System.currentTimeMillis()).append(".jpg").toString();
        String saveFileDir = OutlineHelper.appendToString(new StringBuilder(), StorageUtils2.cameraDir, "/");
        File saveFileDirectory = new File(saveFileDir);
        if (!saveFileDirectory.exists()) {
            saveFileDirectory.mkdirs();
        }

        File saveFile = new File(OutlineHelper.concatStrings(saveFileDir, saveFileName));
        if (saveFile.exists()) {
            saveFile.delete();
        }
        try {
            out = new FileOutputStream(saveFile);
            // 从文件名获取图片类型
            if (null != saveFileName && !"".equals(saveFileName)) {
                int i = saveFileName.lastIndexOf(".");
                if (i != -1 && i + 1 < saveFileName.length()) {
                    if ("png".equals(saveFileName.substring(i + 1)
                            .toLowerCase())) {
                        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } else if ("jpg".equals(saveFileName.substring(i + 1)
                            .toLowerCase())
                            || "jpeg".equals(saveFileName.substring(i + 1)
                            .toLowerCase())) {
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
            }
            // Success only means no exception was thrown while opening and compressing; on failure
            // the returned path stays empty.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed even after an exception, each step catching its own
            // IOException.
            if (null != out) {
                try {
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (success) {
            saveFilePath = OutlineHelper.concatStrings(saveFileDir, saveFileName);
        }
        return saveFilePath;
    }

    private String saveBitmapToFile(Bitmap src) {
        File saveDir = new File(Environment.getExternalStorageDirectory(),
                "obdario");
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
        // The file is written as JPEG at quality 100 into the "obdario" folder at the root of
        // external storage. mkdir creates only that one level.
        String saveFileName = System.currentTimeMillis() + ".jpg";
        File saveFile = new File(saveDir, saveFileName);
        try {
            try {
                FileOutputStream fout = new FileOutputStream(saveFile);
                src.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
        }
        return saveFile.getAbsolutePath();
    }

    /**
     * The screen the share was started from (its class name).
     */
    private String fromClass;

    /**
     * The user whose content is shared.
     */
    private String userId;

    public void setFromClass(String fromClass) {
        this.fromClass = fromClass;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
