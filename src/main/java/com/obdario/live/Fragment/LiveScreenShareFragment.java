/*
 * Lets the user share a recorded live-screen clip to the app's own feed or to external share
 * targets. The host must call setRecordView before onCreateView, which reads the recording path,
 * shows a cropped first frame, reveals the share buttons named in the loaded share list, and
 * starts an EpEditor job that crops the clip and cuts it to one minute. A tap on a target goes to
 * onShareTargetSelected, which either shares at once with a known ShareEntity or starts a publish
 * task (request 101) and a video upload (request 100). Both tasks report to onResult, which feeds
 * handleUploadResult: a successful upload starts a second publish (request 102), and a successful
 * 101 publish builds the ShareEntity and completes the external share. The static sharing flag
 * blocks further taps while an upload is running, and is cleared when the 100 result arrives or
 * the fragment is destroyed.
 */
package com.obdario.live.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import base.app.util.image.ImageUtils;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.FileHelper;
import com.obdario.async.PublishDynamicTask;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.streaming.view.RecordView;
import com.obdario.callback.DataCallback;
import com.obdario.share2.ShareUtils;
import com.obdario.task2.VideoDynamicUploadTask;
import com.obdario.view.ScreenUtil;
import com.obdario.view.adapter.ViewPagerAdapter;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.bugly.crashreport.BuglyLog;
import com.xiachufang.utils.video.EpEditor;
import com.xiachufang.utils.video.EpVideo;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives task results through DataCallback.onResult and Weibo share outcomes through
 * WbShareCallback; its AdapterView item callback does nothing.
 */
public class LiveScreenShareFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback, WbShareCallback {
    /**
     * Created and registered in onCreateView; shareToWeibo sends its message through this handler.
     */
    private WbShareHandler weiboShareHandler;
    /**
     * Static, so it is shared by every instance; set true when an upload starts, cleared when the
     * upload result arrives or in onDestroy, and every button in clickListener returns early while
     * it is true.
     */
    public static boolean sharing;// 是否正在分享
    /**
     * Starts as the path passed in the arguments, is cleared to "" when clip processing starts,
     * and becomes the processed output via onStateReady; onShareTargetSelected uploads only a
     * non-empty path.
     */
    String videoPath = null;
    @Nullable
    private View rootView;
    private LinearLayout videoTotalLayout;
    private EditText inputEdit;
    private LinearLayout resetLayout;//重新录制
    private RelativeLayout progressLayout;
    private RelativeLayout screenVideoLayout;
    private ImageView waitImage;// 等待
    private ImageView firstFrameImage;
    private ScalableVideoView videoView;// 视频view

    private String content = "";
    private int shareTarget = -1;// 0:动态 1:微信朋友圈 2:qqzone 3:微信 4:qq 5:新浪微博
    private Bitmap thumbnail = null;
    private int dynamicType = 1;// 分享目标为动态时为0，否则为1
    private LinearLayout weixinPyqLayout, sinaLayout, weixinFriendLayout, qqLayout, qqzoneLayout, dynamicLayout;
    private String uploadUrl;// 视频上传后的地址
    /**
     * Filled from the 101 publish result and passed into the 102 publish task.
     */
    private String blogId;// 上传上来后生成的blog_Id

    /**
     * Stays null until a 101 publish succeeds; once set, and while shareEnabled holds, taps share
     * directly without publishing again.
     */
    private ShareEntity shareEntity;// 分享实体

    private ProgressDialog progressDialog;
    /**
     * Read from the arguments and sent as a string with the 102 publish.
     */
    private int recordTime = 0;
    private String nickName = "";// 主播昵称
    private String anchorId = "";// 主播ID
    /**
     * Chooses which close broadcast the reset button sends.
     */
    private int showIndex;
    /**
     * Set true when a publish starts and false only when the 101 publish reports an error.
     */
    boolean publishing = false;// 是否正在发布

    private ViewPager viewPager = null;
    private LinearLayout pointLayout = null;// 点的布局
    private ImageView pointImages[];// 点的图片
    /**
     * Index of the page currently shown in the pager, kept by onPageSelected.
     */
    private int pageIndex = 0;

    private int shareFrom = 0;// 分享来源，为1时统计分享事件
    private int shared = 0;// 是否已分享到动态

    /**
     * Binds the share buttons found in the given view to clickListener; the five external targets
     * start hidden and onCreateView shows only those named in the share list, while the feed and
     * reset buttons stay visible.
     */
    private void initShare(View view) {
        weixinPyqLayout = (LinearLayout) view.findViewById(R.id.layout_weixin_pyq);
        weixinPyqLayout.setVisibility(View.GONE);
        qqzoneLayout = (LinearLayout) view.findViewById(R.id.layout_qqzone);
        qqzoneLayout.setVisibility(View.GONE);
        weixinFriendLayout = (LinearLayout) view.findViewById(R.id.layout_weixin_friend);
        weixinFriendLayout.setVisibility(View.GONE);
        qqLayout = (LinearLayout) view.findViewById(R.id.layout_qq);
        qqLayout.setVisibility(View.GONE);
        dynamicLayout = (LinearLayout) view.findViewById(R.id.layout_dynamic);
        resetLayout = (LinearLayout) view.findViewById(R.id.layout_reset);
        sinaLayout = (LinearLayout) view.findViewById(R.id.layout_sina);
        sinaLayout.setVisibility(View.GONE);
        weixinPyqLayout.setOnClickListener(clickListener);
        qqzoneLayout.setOnClickListener(clickListener);
        weixinFriendLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        dynamicLayout.setOnClickListener(clickListener);
        resetLayout.setOnClickListener(clickListener);
        sinaLayout.setOnClickListener(clickListener);
    }

    /**
     * Builds a two-page pager from one inflated layout and adds one dot per page to show the
     * current page.
     */
    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.live_share_viewpaper);
        pointLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_point);
        List<View> viewList = new ArrayList<View>();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The share buttons live inside this inflated layout, so initShare must run on it rather
        // than on the fragment's root view.
        View v = inflater.inflate(R.layout.fragment_live_screen_share_new, null);
        LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.layout_live_share_one);
        LinearLayout layout2 = (LinearLayout) v.findViewById(R.id.layout_live_share_two);
        viewList.add(layout1);
        viewList.add(layout2);
        initShare(v);
        // The dot size is 7 dp converted to pixels; the margins of 6 below are raw pixels, not dp.
        int dp35 = com.obdario.common.util.AppUtils.dpToPx(getActivity(), 7.0F);
        pointImages = new ImageView[viewList.size()];
        for (int i = 0; i < viewList.size(); i++) {
            pointImages[i] = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(6, 0, 6, 0);
            layoutParams.width = dp35;
            layoutParams.height = dp35;
            pointImages[i].setLayoutParams(layoutParams);
            pointImages[i].setImageResource(R.drawable.live_srceen_share_show_unselected);
            pointLayout.addView(pointImages[i]);
        }
        // The pager opens on page 0, so the first dot starts selected.
        pointImages[0].setImageResource(R.drawable.live_srceen_share_show_selected);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(viewList, null);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Exactly one dot shows the selected image: the one whose index equals the new
                // page.
                pageIndex = arg0;
                for (int i = 0; i < pointImages.length; i++) {
                    pointImages[i].setImageResource(pageIndex == i ? R.drawable.live_srceen_share_show_selected : R.drawable.live_srceen_share_show_unselected);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Must be set through setRecordView before onCreateView, which reads recordPath from it;
     * onStateReady and deleteRecordFile read it as well.
     */
    RecordView recordView;
    /**
     * Each share button stores its target code in shareTarget and hands it to
     * onShareTargetSelected; taps on the video view and on layout_video_total match no case and do
     * nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_weixin_pyq:
                    if (sharing) {
                        return;
                    }
                    shareTarget = 1;
                    onShareTargetSelected(shareTarget);
                    break;
                case R.id.layout_qqzone:
                    if (sharing) {
                        return;
                    }
                    shareTarget = 2;
                    onShareTargetSelected(shareTarget);
                    break;
                case R.id.layout_weixin_friend:
                    if (sharing) {
                        return;
                    }
                    shareTarget = 3;
                    onShareTargetSelected(shareTarget);
                    break;
                case R.id.layout_qq:
                    if (sharing) {
                        return;
                    }
                    shareTarget = 4;
                    onShareTargetSelected(shareTarget);
                    break;
                case R.id.layout_sina:
                    if (sharing) {
                        return;
                    }
                    shareTarget = 5;
                    onShareTargetSelected(shareTarget);
                    break;
                case R.id.layout_dynamic:
                    if (sharing) {
                        return;
                    }
                    shareTarget = 0;
                    onShareTargetSelected(shareTarget);
                    break;
                case R.id.layout_reset:
                case R.id.layout_screen_video_total:
                    if (sharing) {
                        return;
                    }
                    // With showIndex 1 the current-activity close action is broadcast with index
                    // 9; any other value sends the general close action with index 11 and from 1.
                    if (showIndex == 1) {
                        Intent intent = new Intent(IntentActions.currentActivityCloseNoticeAction);
                        intent.putExtra("index", 9);
                        ApplicationBase.instance.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(IntentActions.closeNoticeAction);
                        intent.putExtra("index", 11);
                        intent.putExtra("from", 1);
                        ApplicationBase.instance.sendBroadcast(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; keys that are missing give null for strings and 0 for
        // ints, so shareFrom and showIndex default to 0.
        videoPath = getArguments().getString("mVideoPath");
        recordTime = getArguments().getInt("mRecordTime");
        showIndex = getArguments().getInt("mShowindex");
        shareFrom = getArguments().getInt("mShareFrom");
        nickName = getArguments().getString("nickName");
        anchorId = getArguments().getString("anchorId");
        String share_roomid = getArguments().getString("share_roomid");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the root view and sets up its widgets; recordView must already be set, since
        // recordPath is read near the end of this method.
        rootView = inflater.inflate(R.layout.fragment_live_screen_share, container, false);
        videoTotalLayout = (LinearLayout) rootView.findViewById(R.id.layout_video_total);
        screenVideoLayout = (RelativeLayout) rootView.findViewById(R.id.layout_screen_video_total);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.layout_progress_vidoe);
        firstFrameImage = (ImageView) rootView.findViewById(R.id.img_video_first);
        inputEdit = (EditText) rootView.findViewById(R.id.et_input);
        waitImage = (ImageView) rootView.findViewById(R.id.wait_img);
        screenVideoLayout.setOnClickListener(clickListener);
        videoTotalLayout.setOnClickListener(clickListener);
        videoView = (ScalableVideoView) rootView.findViewById(R.id.video_view);
        videoView.setOnClickListener(clickListener);
        try {
            videoView.setDataSource("");
        } catch (Exception ex) {
        }
        initViewPager(rootView);
        // The initial preview comes from the path in the arguments; the video view is hidden in
        // both branches, so only the still image is ever shown.
        if (StringUtils.isNotNullString(videoPath)) {
            thumbnail = ImageUtils.getVideoThumbnail(videoPath);
            if (thumbnail != null && thumbnail.getWidth() > 0 && thumbnail.getHeight() > 0) {// 不为空的话就取缩略图

                // Keeps the top-left 80% of the frame in each dimension; for a 1080x1920 thumbnail
                // the crop is 864x1536.
                double scale = 0.8;
                Bitmap bm = thumbnail;
                int targetWidth = (int) (bm.getWidth() * scale);// 目标宽度

                int targetHeight = (int) (bm.getHeight() * scale);// 目标高度
                int thumbnailWidth = bm.getWidth();
                int thumbnailHeight = bm.getHeight();
                if (targetWidth > thumbnailWidth) {
                    targetWidth = thumbnailWidth;
                }
                if (targetHeight > thumbnailHeight) {
                    targetHeight = thumbnailHeight;
                }
                BuglyLog.e("ImageUtils", "怀疑这里存在OOM ImageUtils cropBitmap() ");
                // With a null matrix and filter off, createBitmap copies only the top-left region
                // without scaling.
                thumbnail = Bitmap.createBitmap(bm, 0, 0, targetWidth, targetHeight, null, false);
                firstFrameImage.setImageBitmap(thumbnail);
            }
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.GONE);
            firstFrameImage.setVisibility(View.VISIBLE);
        }
        weiboShareHandler = new WbShareHandler(getActivity());
        weiboShareHandler.registerApp();
        // Maps each type string to a position, then reveals the matching button; unknown types
        // keep pos -1, match no case and leave the layouts unchanged.
        List<ShareEntity> shares = ShareUtils.loadShareList();
        if (shares != null && shares.size() > 0) {
            for (int i = 0; i < shares.size(); i++) {
                String type = shares.get(i).getType();
                int pos = -1;

                switch (type) {
                    case "weixin_moments":
                        pos = 0;
                        break;
                    case "weixin":
                        pos = 1;
                        break;
                    case "qzone":
                        pos = 2;
                        break;
                    case "qq":
                        pos = 3;
                        break;
                    case "sina_weibo":
                        pos = 4;
                        break;
                }

                switch (pos) {
                    case 0:// 微信朋友圈
                        weixinPyqLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:// 微信
                        weixinFriendLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2: // Qzone
                        qqzoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3: // QQ
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4: // 新浪微博
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // Horizontal progress from 0 to 100 that neither the back key nor an outside touch can
        // dismiss.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("正在处理");
        File file = new File(recordView.recordPath);
        // Only an existing recording is processed: it is cropped to 720x1024 from the origin and
        // written to a fresh output path made by createOutputPath.
        if (file.exists()) {// 录制视频存在时再压缩处理
            EpVideo epVideo = new EpVideo(recordView.recordPath);
            epVideo.crop(720.0F, 1024.0F, 0.0F, 0.0F);
            recordView.createOutputPath();
            AppLogs.log(5, "Jordan", "videoOutPath==" + recordView.outputPath);
            long duration = com.google.android.gms.common.internal.AppPrefs.getMediaDuration(recordView.recordPath);
            // 裁剪
            if (duration > 60000L) {// 超过一分钟，裁剪超出部分
                epVideo.clip(0.0F, 60.0F);
            }
            // Clearing the path stops a tap during processing from uploading the raw recording;
            // onStateReady sets it to the output later.
            videoPath = "";
            // Processing runs through EpEditor, and its progress and result are reported to
            // LiveScreenShareListener, which holds this fragment.
            EpEditor.exec(epVideo, new EpEditor.OutputOption(recordView.outputPath), new LiveScreenShareListener(this));
        }
        return rootView;
    }

    @Override
    public void onHandled() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is static, so it is reset here to keep the next instance of this screen from
        // starting with taps blocked.
        sharing = false;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Set false when the 100 upload reports an error; the next tap then takes the publish path,
     * which sets it back to true.
     */
    private boolean shareEnabled = true;// 视频上传失败时为false

    /**
     * With a ShareEntity in hand and sharing enabled, the target is shared at once; otherwise a
     * 101 publish starts, and if a video path exists an upload (100) starts too. For example, a
     * first tap on WeChat with no entity sends both requests, and shareByType(3) runs later from
     * handleUploadResult when the 101 publish succeeds.
     */
    private void onShareTargetSelected(int shareTarget) {
        AppLogs.log(5, "Jordan", "------screenShare-------");
        if (shareEntity != null && shareEnabled) {
            shareByType(shareTarget);
        } else {
            AppLogs.log(5, "Jordan", "-------------");
            shareEnabled = true;
            publishing = true;
            new PublishDynamicTask(LiveScreenShareFragment.this, 101, "video", anchorId).execute();
            if (!StringUtils.isNullString(videoPath)) {
                sharing = true;
                uploadVideo(videoPath);// 上传视频
            }
        }

        // Share events are counted only when the arguments carried shareFrom 1; each target has
        // its own event id.
        if (shareFrom == 1) {
            switch (shareTarget) {
                case 0:// 动态
                    EventTracker.onEvent(91);
                    break;
                case 1:// 微信朋友圈
                    EventTracker.onEvent(96);
                    break;
                case 2:// qzone
                    EventTracker.onEvent(93);
                    break;
                case 3:// 微信
                    EventTracker.onEvent(95);
                    break;
                case 4:// qq
                    EventTracker.onEvent(92);
                    break;
                case 5:// 新浪微博
                    EventTracker.onEvent(97);
                    break;
            }
        }
    }

    // 保存视频到相册
    final void saveVideoToAlbum() {
        // Copies videoPath into the camera folder on a background thread, keeping the source file
        // name or using the current time plus ".mp4", and then asks the media scanner to index the
        // copy.
        new Thread(new Runnable() {
            /**
             * Starts executing the active part of the class' code. This method is
             * called when a thread is started that has been created with a class which
             * implements {@code Runnable}.
             */
            @Override
            public void run() {
                // Stops at once if the fragment is no longer attached.
                if (getActivity() == null) {
                    return;
                }
                String mVideoDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
                // Nothing is copied when the camera folder does not exist; oldPath is the copy's
                // destination there and newPath is the source.
                if (new File(mVideoDir).exists()) {
                    String abName = StorageUtils2.getInstance().getFileName(videoPath);
                    if (StringUtils.isNullString(abName)) {
                        abName = System.currentTimeMillis() + ".mp4";
                    }
                    String oldPath = mVideoDir + "/" + abName;
                    String newPath = videoPath;
                    InputStream inBuff = null;
                    OutputStream outBuff = null;
                    int result = -1;
                    try {
                        // Creates the destination's parent folders when FileHelper reports they
                        // are needed; any error here is ignored and the copy still runs.
                        if (FileHelper.needCreateDir(oldPath)) {
                            File rootFile = new File(oldPath).getParentFile();
                            if (rootFile != null) {
                                rootFile.mkdirs();
                            }
                        }
                    } catch (Exception e) {
                    }
                    // 复制文件
                    try {
                        // 新建文件输入流
                        inBuff = new FileInputStream(newPath);

                        // 新建文件输出流
                        outBuff = new FileOutputStream(oldPath);

                        // 缓冲数组
                        byte[] b = new byte[1024 * 3];
                        int len;
                        // Copies in 3 KB chunks until read returns -1 at the end of the file.
                        while ((len = inBuff.read(b)) > 0) {
                            outBuff.write(b, 0, len);
                        }
                        // Reached only after the whole file has been written; any exception leaves
                        // result at -1.
                        result = 0;
                    } catch (Exception e) {
                        result = -1;
                    } finally {
                        // Each stream is closed in its own try, so a failure closing the output
                        // still lets the input be closed.
                        try {
                            if (outBuff != null) {
                                outBuff.close();
                            }
                        } catch (Exception e) {
                        }
                        try {
                            if (inBuff != null) {
                                inBuff.close();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The media scan broadcast goes out only after a full copy.
                    if (result == 0) {
                        AppLogs.log(5, "Jordan", "mVideoPath==" + oldPath);
                        // 最后通知图库更新
                        ApplicationBase.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(oldPath))));
                    }
                }
            }
        }).start();
    }

    /**
     * 分享到新浪微博
     */
    public void shareToWeibo() {
        // Needs a non-null shareEntity; the text is the entity's body followed by its URL, or a
        // fixed promo line when the body is empty.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        String shareBody = StringUtils.isNullString(shareEntity.getBody())
                ? "[花心][花心]快快快~从未见过的即时语音社交APP-爱聊，点击传送门，感受不一样的超快感[阴险]>>"
                : shareEntity.getBody() + shareEntity.getUrl();
        TextObject textObject = new TextObject();
        textObject.text = shareBody;
        weiboMessage.textObject = textObject;

        String imgurl = shareEntity.getImgurl();
        ImageObject imageObject = new ImageObject();

        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.obdario_icon)
                .showImageForEmptyUri(R.drawable.obdario_icon).showImageOnFail(R.drawable.obdario_icon).build();
        ImageView imageView = new ImageView(ApplicationBase.instance);
        // The imageObject handed to WeiboImageLoadingListener is the same object attached to the
        // message below; the ImageView is off-screen and exists only for the loader.
        imageLoader.displayImage(imgurl, imageView, options, new WeiboImageLoadingListener(imageObject));
        weiboMessage.imageObject = imageObject;

        weiboShareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Entry point used by shareByType for target 5.
     */
    public void doShareToWeibo() {
        shareToWeibo();
    }

    @Override
    public void onWbShareSuccess() {
        String previousPage = "";
        // Reports a Weibo share that succeeded, with an empty previous-page value.
        ShareUtils.reportShare("sina_weibo", previousPage);
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {

    }

    // 设置录制视图
    public void setRecordView(RecordView recordView) {
        // Must run before onCreateView, which reads this view's recordPath.
        this.recordView = recordView;
    }

    // 上传视频
    private void uploadVideo(String video_url) {
        // Uses request code 100, so the result arrives in onResult as an upload result.
        new VideoDynamicUploadTask(LiveScreenShareFragment.this, 100).upload(new String[]{video_url});
    }

    // 删除录制的原视频文件
    private void deleteRecordFile() {
        // Removes the raw recording if it exists; an empty path or a missing file leaves nothing
        // to do.
        if (!StringUtils.isNullString(recordView.recordPath)) {
            File file = new File(recordView.recordPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Targets 1 to 5 read their share fields from shareEntity, which must be non-null. Target 0
     * only shows a toast if a share to the feed already happened, because the feed post itself is
     * made by the publish task.
     */
    private void shareByType(int index) {
        String title;// 标题(短标题)
        String body;// 内容(长标题)
        String url;// 分享地址
        String imgurl;
        String appId;
        if (index != 0) {
            // The WeChat targets replace an empty title with this default and an empty app id with
            // DisplayOptions.userKey; Moments turns an empty body into "" while the WeChat friend
            // target uses a fixed text.
            String defaultTitle = "如此之快你敢试吗？";
            switch (index) {
                case 1:// 微信朋友圈
                    title = shareEntity.getTitle();//短标题
                    body = shareEntity.getBody();// 长标题
                    url = shareEntity.getUrl();
                    imgurl = shareEntity.getImgurl();
                    appId = shareEntity.getAppid();
                    if (StringUtils.isNullString(title)) {
                        title = defaultTitle;
                    }
                    if (StringUtils.isNullString(body)) {
                        body = "";
                    }
                    if (StringUtils.isNullString(appId)) {
                        appId = DisplayOptions.userKey;
                    }
                    // The Moments call gets the title twice and the body twice, in place of
                    // separate short and long fields.
                    ShareUtils.shareWebpageToWeixinByApi(getActivity(), imgurl, url, title, title, body, body, appId);
                    break;
                case 3:// 微信
                    title = shareEntity.getTitle();//短标题
                    body = shareEntity.getBody();// 长标题
                    url = shareEntity.getUrl();
                    imgurl = shareEntity.getImgurl();
                    appId = shareEntity.getAppid();
                    if (StringUtils.isNullString(title)) {
                        title = defaultTitle;
                    }
                    if (StringUtils.isNullString(body)) {
                        body = "最真实、最即时的语音社区APP-爱聊，我都被它惊呆了！";
                    }
                    if (StringUtils.isNullString(appId)) {
                        appId = DisplayOptions.userKey;
                    }
                    ShareUtils.shareWebpageToWeixin(getActivity(), imgurl, url, title, body, appId);
                    break;
                case 2:// qzone
                    title = shareEntity.getTitle();//短标题
                    body = shareEntity.getBody();// 长标题
                    url = shareEntity.getUrl();
                    imgurl = shareEntity.getImgurl();
                    // The Qzone and QQ targets pass the entity's fields on as they are, with no
                    // defaults.
                    ShareUtils.shareToQzone2(getActivity(), url, imgurl, title, body);
                    break;
                case 4:// qq
                    title = shareEntity.getTitle();//短标题
                    body = shareEntity.getBody();// 长标题
                    url = shareEntity.getUrl();
                    imgurl = shareEntity.getImgurl();
                    ShareUtils.shareToQQ2(getActivity(), url, imgurl, title, body);
                    break;
                case 5: // 新浪微博
                    doShareToWeibo();
                    break;
            }
        } else if (shared == 1) {
            CustomToast.showToast(getActivity(), "你已分享过", 3);
        }
    }

    // 进度视图显示或者隐藏
    private void setProgressVisible(int visible) {
        // Only 1 shows the spinner and starts its animation; any other value hides it, so
        // refreshUi's View.GONE (8) hides it.
        if (visible == 1) {
            progressLayout.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.wait_animation);
            waitImage.startAnimation(operatingAnim);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResult(int requestCode, Map<String, Object> result) {
        // The upload result clears sharing whether or not a result string arrived; the publish
        // result leaves the flag alone, and other request codes such as 102 are ignored.
        if (requestCode == 100) {// 上传视频
            String resultStr = (String) result.get("resultStr");
            if (StringUtils.isNotNullString(resultStr)) {
                handleUploadResult(resultStr, requestCode);
            }
            sharing = false;
        } else if (requestCode == 101) {// 发布动态
            String resultStr = (String) result.get("resultStr");
            if (StringUtils.isNotNullString(resultStr)) {
                handleUploadResult(resultStr, requestCode);
            }
        }
    }

    /**
     * A result counts as a success only when errno is exactly "0"; anything else shows the
     * server's content or a network error and undoes the state for that request.
     */
    private void handleUploadResult(String resultStr, int requestCode) {
        if (StringUtils.isNotNullString(resultStr)) {
            JSONObject jsonObject = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(resultStr, false);
            if (jsonObject != null) {
                String errno = jsonObject.optString("errno");
                // This local content holds the server message; the user's text is stored in the
                // field through this.content.
                String content = jsonObject.optString("content");
                if (!StringUtils.isNullString(errno) && "0".equals(errno)) {
                    if (requestCode == 100) {
                        uploadUrl = jsonObject.optString("url");// 上传成功后服务器返回的指定视频地址
                        this.content = inputEdit.getText().toString();
                        // Any external target (1 to 5) publishes with dynamicType 1, while the
                        // feed target 0 uses 0.
                        if (shareTarget > 0) {
                            dynamicType = 1;
                        } else {
                            dynamicType = 0;
                        }
                        // Second publish (102): sends the screen size, the uploaded URL, the
                        // record time, the user's text and the current blogId.
                        new PublishDynamicTask(LiveScreenShareFragment.this, 102, String.valueOf(ScreenUtil.screenWidth), String.valueOf(ScreenUtil.screenHeight),
                                uploadUrl, String.valueOf(recordTime), this.content, dynamicType, blogId, "video", anchorId, "").execute();
                    } else if (requestCode == 101) {// 发布动态成功
                        setProgressVisible(0);
                        if (getActivity() != null && shareTarget == 0) {
                            CustomToast.showToast(getActivity(), "分享成功", 3);
                            // After this, a tap on the feed target only shows a toast.
                            shared = 1;// 防止重复分享
                        }
                        String share_url = "";
                        String imgurl = "";
                        if (jsonObject.has("blog_id")) {
                            try {
                                // A blog_id that is present but cannot be read as a string becomes
                                // "".
                                blogId = jsonObject.getString("blog_id");
                            } catch (JSONException e) {
                                blogId = "";
                            }
                        }
                        if (jsonObject.has("share")) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("share");
                            if (jsonObject1 != null) {
                                share_url = jsonObject1.optString("url");
                                imgurl = jsonObject1.optString("imgurl");
                                try {
                                    // The share object is parsed straight into a ShareEntity; if
                                    // parsing fails the entity is null and the fallback below is
                                    // used.
                                    shareEntity = ImageLoaderHelper.gson.fromJson(jsonObject1.toString(), ShareEntity.class);
                                } catch (Exception e) {
                                    shareEntity = null;
                                }
                            }
                        }
                        if (getActivity() != null) {
                            com.google.android.gms.common.internal.AppPrefs.hideKeyboard(getActivity(), inputEdit);
                            if (shareEntity == null) {
                                // Fallback: the stored entity for this anchor, given the URL and
                                // image from the share JSON.
                                shareEntity = LiveShareActivity.loadShareEntity(anchorId);
                                shareEntity.setUrl(share_url);
                                shareEntity.setImgurl(imgurl);
                            }
                            if (shareEntity != null && StringUtils.isNullString(shareEntity.getAppid())) {
                                // An entity with no app id takes the saved wx_share_key value, or
                                // "" if none is saved.
                                shareEntity.setAppid(com.google.android.gms.common.internal.AppPrefs.getString("wx_share_key", ""));
                            }

                            // Fills the {anchor_name} placeholder with nickName, or with the app
                            // name when the nickname is empty; "{anchor_name} is live" with
                            // nickName "host1" becomes "host1 is live".
                            if (StringUtils.isNotNullString(shareEntity.getTitle()) && shareEntity.getTitle().indexOf("{anchor_name}") > -1) {
                                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}",
                                        StringUtils.isNotNullString(nickName) ? nickName : getString(R.string.app_name)));
                            }

                            // Completes the external share that the tap started; target 0 already
                            // finished with the publish.
                            if (shareTarget > 0) {// 分享到动态时不走这里
                                shareByType(shareTarget);
                            }
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        CustomToast.showToast(getActivity(), StringUtils.isNullString(content) ? "网络错误" : content, 3);
                    }
                    setProgressVisible(0);
                    if (requestCode == 100) {
                        // After a failed upload the next tap publishes again instead of sharing
                        // directly.
                        shareEnabled = false;
                    } else if (requestCode == 101) {
                        publishing = false;
                    }
                }
            }
        }
    }

    /**
     * The states the processing of the recorded clip reports through LiveScreenShareListener.
     */
    static final class ShareInfo {
        /**
         * Processing ended without a clip.
         */
        final int listeningState = 1;
        /**
         * The processed clip is ready to be shared.
         */
        final int readyState = 2;
    }

    /**
     * ShareInfo's instance fields act as state constants; notifyStateChanged compares its state
     * argument with readyState.
     */
    final ShareInfo shareInfo = new ShareInfo();
    /**
     * 0 while the clip is processed, then one of shareInfo's states.
     */
    int shareState = 0;
    /**
     * Set while a share waits for the processing to end.
     */
    boolean startPending = false;

    /**
     * The processed clip becomes the video that is uploaded and shared.
     */
    void onStateReady() {
        // From here on, uploads send the processed output rather than the raw recording.
        videoPath = recordView.outputPath;
    }

    /**
     * A share that waited for the processing goes on once the clip is ready.
     */
    void notifyStateChanged(final int state) {
        // Clears the pending mark, and only for readyState re-runs the tap handler for the stored
        // shareTarget on the UI thread.
        startPending = false;
        // A detached fragment has no activity to post to, so the share does not resume.
        if (state == shareInfo.readyState && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onShareTargetSelected(shareTarget);
                }
            });
        }
    }

    /**
     * Processing is over: the spinner goes and the clip's first frame shows.
     */
    void refreshUi() {
        // Does nothing once the fragment is detached, since the UI-thread post needs the activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // View.GONE is not 1, so this hides the progress layout.
                setProgressVisible(View.GONE);
                if (StringUtils.isNotNullString(videoPath)) {
                    // Replaces the cropped preview from onCreateView with the full first frame of
                    // the current videoPath; a null frame keeps the old image.
                    Bitmap frame = ImageUtils.getVideoThumbnail(videoPath);
                    if (frame != null) {
                        firstFrameImage.setImageBitmap(frame);
                        firstFrameImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
