/*
 * Plays a list of blog videos in a vertical pager, one full-screen page per blog, starting at the
 * position passed in the intent. The pager creates a room view per page. A single player
 * container, built once in onCreate for one of two player backends chosen by a config value, is
 * moved by the page transformer into whichever page settles as current, and playVideo then loads
 * that page's video URL. Each page's cover image is measured as it loads, and the aspect mode
 * chosen from it is kept per page in coverAspectModes for later playback. A broadcast receiver
 * turns double-tap praise events into a floating heart animation plus a praise call. The share
 * button fills a static ShareHelper and opens the share screen.
 */
package com.obdario.live.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.media.widget.AliyunVodPlayerView;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.view.VerticalViewPager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.broadcast.IntentActions;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.Fragment.SVideoRoomView;
import com.obdario.notice.DynamicNoticeManager;
import com.obdario.share2.ShareHelper;
import com.obdario.share2.ShareUtils;
import com.obdario.task2.OneKeyAccostCacheTask;
import com.ms.rensavio.R;
import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器通过 PLVideoTextureView 显示
 */

@Route(path = "/app/PLVideoTextureViewActivity")
public class PLVideoTextureViewActivity extends BaseShareActivity {
    private static final String TAG = PLVideoTextureViewActivity.class.getSimpleName();

    /**
     * Fallback display aspect mode, used by playVideo when no cover has yet stored a mode for the
     * page.
     */
    private int aspectRatioMode = PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT;

    /**
     * Aspect mode per page position, written when that page's cover image finishes loading and
     * read when the page's video starts.
     */
    private final SparseIntArray coverAspectModes = new SparseIntArray();

    /**
     * Position of the page that currently holds the player container. It starts at -1 so the first
     * page reaching offset 0 triggers playback, and it stops the transformer from restarting the
     * same page on later calls.
     */
    private int currentRoomId = -1;

    private VerticalViewPager viewPager;
    private PLVideoTextureView textureView;
    private AliyunVodPlayerView aliyunPlayerView;

    private FragmentManager fragmentManager;

    private boolean liveStreaming;

    private RoomPagerAdapter pagerAdapter;

    private FrameLayout roomContainer;
    private SVideoRoomView activeRoomView;

    /**
     * Filled from the "blogList" intent extra and may be null, in which case the adapter reports
     * zero pages.
     */
    public List<BlogEntity> blogList = new ArrayList<>();
    //初始显示的页面位置
    private int startPosition;
    //当前显示的页面位置
    public int currentItem;
    /** Whether a long press on a video offers the save/report menu. */
    public boolean menuEnabled = true;
    /**
     * Counts replays after error code -2 on the current page and is reset to 0 whenever a new page
     * starts playing.
     */
    private int retryCount = 0;

    /**
     * Taken from the "KEY_FROM_ACTIVITY" extra; the value 1 hides each current page's toolbar.
     */
    private int fromSource = 0;

    /**
     * True when the container uses the AliyunVodPlayerView backend. In that case textureView stays
     * null and playVideo takes the Aliyun branch.
     */
    private boolean useAliPlayer = false;

    /**
     * Most codes are only logged. Only 3, 10001 and the 20001/20002 pair change state.
     */
    private PLOnInfoListener onInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            switch (what) {
                case 701:
                case 702:
                    break;
                case 20001:
                case 20002:
                    onRenderReady();
                    break;
                case 200:
                    Log.i(TAG, "Connected !");
                    break;
                case 3:
                    Log.i(TAG, "First video render time: " + extra + "ms");
                    // On code 3 the current page's cover and pause icon are hidden, so the video
                    // surface shows through.
                    if ( currentRoomView != null) {
                        currentRoomView.findViewById(R.id.iv_bg).setVisibility(View.GONE);
                        currentRoomView.pauseIcon.setVisibility(View.GONE);
                    }
                    break;
                case 10002:
                    Log.i(TAG, "First audio render time: " + extra + "ms");
                    break;
                case 10004:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case 10005:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case 10001:
                    support.text.outline.helper.StringHelper.appendAndLog(new StringBuilder("MEDIA_INFO_VIDEO_ROTATION_CHANGED :"), extra, 5, TAG);
                    // The orientation is set to the distance from 360, so extra 90 gives 270; an
                    // extra of 0 leaves the orientation unchanged.
                    if (extra != 0) {
                        textureView.setDisplayOrientation(Math.abs(360 - extra));
                    }
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 340:
                    Log.i(TAG, textureView.getMetadata().toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Code -4 closes the screen and -3 returns false; every other code returns true after any
     * handling below.
     */
    private PLOnErrorListener onErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -4:
                    finish();
                    break;
                case -3:
                    return false;
                case -2:
                    // 清除该视频的缓存后重新播放
                    if (retryCount > 1) {
                        // retryCount is checked before it is incremented. The first two -2 errors
                        // on a page replay it (count 0→1, 1→2), and the third calls finish().
                        finish();
                    }
                    // Uses blogEntity, the blog last passed to playVideo, and replays currentItem
                    // after stopping the player.
                    AppPrefs.deleteCachedVideo(blogEntity.getVideo_url());
                    textureView.stopPlayback();
                    Logger.debugWithTag(TAG, "删除缓存后，再开始播放");
                    playVideo(currentItem);
                    retryCount += 1;
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private PLOnCompletionListener onCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.i(TAG, "Play Completed !");
            // Any completion closes the activity.
            finish();
        }
    };

    private PLOnBufferingUpdateListener onBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            Log.i(TAG, "onBufferingUpdate: " + percent);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceStatue) {
        super.onCreate(savedInstanceStatue);
        // Bails out before any layout or receiver exists. onDestroy's null checks on textureView,
        // aliyunPlayerView and receiver cover this early exit.
        if (CommonUtils.checkAudioChatBusy()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_room);
        final int sdkInt = Build.VERSION.SDK_INT;
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode hides the status and navigation bars; they return only briefly
        // after a swipe from the edge.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Keeps the display awake for as long as this window is visible during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        startPosition = getIntent().getIntExtra("position", 0);
        fromSource = getIntent().getIntExtra("KEY_FROM_ACTIVITY", 0);
        // Unchecked cast of the serialized extra; page count and all positions index into this
        // list.
        blogList = (List<BlogEntity>) getIntent().getSerializableExtra("blogList");
        liveStreaming = false;

        viewPager = (VerticalViewPager) findViewById(R.id.view_pager);
        rootBox = (RelativeLayout) findViewById(R.id.root_box);

        // Player type "1" builds the texture-view container and "2" the Aliyun container. Either
        // way roomContainer is inflated here once and later reused across pages.
        if ("1".equals(DynamicNoticeManager.getInstance().getVideoPlayerType())) {
            roomContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_room_container, null);
            useAliPlayer = false;

            textureView = (PLVideoTextureView) roomContainer.findViewById(R.id.texture_view);
            textureView.setVisibility(View.VISIBLE);

            AVOptions options = new AVOptions();

            // 连接超时时间
            int timeout = 10 * 1000;
            // 10 * 1000 gives a 10 second prepare timeout.
            options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, timeout);
            // 是否为直播流
            options.setInteger(AVOptions.KEY_LIVE_STREAMING, liveStreaming ? 1 : 0);
            // 解码方式：按配置选择软解或硬解
            options.setInteger(AVOptions.KEY_MEDIACODEC, "1".equals(AppPrefs.getString("dynamic_blog_detail_code", "2")) ? AVOptions.MEDIA_CODEC_SW_DECODE : AVOptions.MEDIA_CODEC_HW_DECODE);
            // 日志级别
            options.setInteger(AVOptions.KEY_LOG_LEVEL, 4);
            //空间足够时设置缓存目录
            try {
                // The cache directory is set only when hasEnoughSpace(50) passes. An exception
                // from the storage check is logged and playback continues without a cache
                // directory.
                if (StorageUtils2.getInstance().hasEnoughSpace(50)) {
                    options.setString(AVOptions.KEY_CACHE_DIR, StorageUtils2.getInstance().getDateDir());
                }
            } catch (Exception e) {
                CollectionUtils.log("检查sd卡大小异常" + e);
            }
            textureView.setAVOptions(options);
        } else if ("2".equals(DynamicNoticeManager.getInstance().getVideoPlayerType())) {
            roomContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_room_container_aliplayer, null);
            useAliPlayer = true;
            viewPager.scrollEnabled = false;
            aliyunPlayerView = (AliyunVodPlayerView) roomContainer.findViewById(R.id.aliyunPlayerView);
            aliyunPlayerView.setVisibility(View.VISIBLE);
            // Autoplay means playVideo only needs to set a new source for playback to begin, and
            // circle play repeats the video.
            aliyunPlayerView.setAutoPlay(true);
            aliyunPlayerView.setCirclePlay(true);
            aliyunPlayerView.setVolume(1);
            aliyunPlayerView.setPlayingCache(StorageUtils2.getInstance().getDateDir(), true);// 设置文件输出路径
            aliyunPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            aliyunPlayerView.setOnFirstFrameStartListener(new RenderingStartListener(this));

        }


        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new RoomPagerAdapter();

        // currentItem is updated here on selection, and the transformer compares page ids against
        // it.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentItem = position;
            }
        });
        // Runs for every attached page on each scroll step. It is the one place where the shared
        // container changes pages and where playback is started.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                Log.e(TAG, "page.id == "+page.getId() + ", position == "+position);

                SVideoRoomView roomView = (SVideoRoomView) page;

                // A page that is not current and lies a full page or more off screen shows its
                // cover again. Any room_container view found inside it is detached so the
                // container can be attached elsewhere.
                if (roomView.getId() != currentItem && (position <=-1||position >=1)) {
                    roomView.findViewById(R.id.iv_bg).setVisibility(View.VISIBLE);
                    View roomContainer = roomView.findViewById(R.id.room_container);
                    if (roomContainer != null && roomContainer.getParent() != null && roomContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) roomContainer.getParent()).removeView(roomContainer);
                    }
                }

                AppLogs.log(Log.WARN, "Kai", "getId==" + roomView.getId() + "==mCurrentItem==" + currentItem + "==position==" + position + "==mRoomId==" + currentRoomId);

                // Page ids equal their positions, so this matches the current page once it rests
                // exactly at offset 0 and is not already the playing page.
                if (roomView.getId() == currentItem && position == 0 && currentItem != currentRoomId) {
                    // A view can have only one parent, so the container is detached from the
                    // previous page before being added to this one.
                    if (roomContainer.getParent() != null && roomContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) roomContainer.getParent()).removeView(roomContainer);
                    }
                    if (currentRoomView != null) {
                        currentRoomView.cancelDelayedMessages();
                    }
                    currentRoomView = roomView;
                    // 来源为 1 时隐藏工具栏
                    if (1 == fromSource) {
                        currentRoomView.toolBar.setVisibility(View.GONE);
                    }
                    // Index 0 puts the video beneath the page's other children, such as the cover,
                    // toolbar and pause icon.
                    roomView.addView(roomContainer, 0);
                    playVideo(currentItem);
                    // Recorded after playVideo so later transformer calls for this same page at
                    // offset 0 do not restart it.
                    currentRoomId = currentItem;
                    retryCount = 0;  //重新开始播放重置标识
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Playback of the start page begins only when the transformer sees that page at offset 0,
        // not directly from here.
        viewPager.setCurrentItem(startPosition);

        // The one-key-accost task runs only while the "oneKeyAccostParameters" preference is
        // empty.
        if (StringUtils.isNullString((AppPrefs.getString("oneKeyAccostParameters", "")))) {
            OneKeyAccostCacheTask oneKeyAccostCacheTask = new OneKeyAccostCacheTask();
            oneKeyAccostCacheTask.executeTask(new String[0]);
        }
        registerReceiver3();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only one of the two players exists, so each is stopped or destroyed behind its own null
        // check.
        if (textureView != null) {
            textureView.stopPlayback();
            if (currentRoomView != null) {
                currentRoomView.cancelDelayedMessages();
            }
        }
        if (aliyunPlayerView != null) {
            aliyunPlayerView.destroy();
        }
        // receiver stays null when onCreate returned early, so unregistering is skipped then.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Extras of a new intent are not read; the list and start position stay those given to
        // onCreate.
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume follow the activity lifecycle for whichever backend was created.
        if (textureView != null) {
            textureView.pause();
        }
        if (aliyunPlayerView != null) {
            aliyunPlayerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (textureView != null) {
            textureView.start();
        }
        if (aliyunPlayerView != null) {
            aliyunPlayerView.resume();
        }
    }

    BlogEntity blogEntity;

    /**
     * Loads blogList[position] into the active player. It throws if the position is outside the
     * list, and in the texture branch an empty URL leaves the player stopped.
     */
    private void playVideo(int position) {
        if (useAliPlayer) {
            blogEntity = blogList.get(position);
            // Stopping before the new source is set keeps the old video from continuing. Autoplay
            // set in onCreate starts the new one.
            aliyunPlayerView.stop();
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(blogEntity.getVideo_url());
            aliyunPlayerView.setLocalSource(urlSource);
        } else {
            // Stops first so the previous page's stream is released even when the new blog has no
            // URL.
            textureView.stopPlayback();
            blogEntity = blogList.get(position);
            if (blogEntity != null && !StringUtils.isNullString(blogEntity.getVideo_url())) {
                // Uses the mode stored from this page's cover if it has loaded, otherwise the
                // paved default. The cover callback may still override it later while this page is
                // current.
                textureView.setDisplayAspectRatio(coverAspectModes.get(position, aspectRatioMode));
                // Listeners are attached again on every call, so each new path reports to the same
                // handlers.
                textureView.setOnInfoListener(onInfoListener);
                textureView.setOnBufferingUpdateListener(onBufferingUpdateListener);
                textureView.setOnCompletionListener(onCompletionListener);
                textureView.setOnErrorListener(onErrorListener);
                // The "loop" extra defaults to true, so videos repeat unless the caller passes
                // false.
                boolean isLooping = getIntent().getBooleanExtra("loop", true);
                textureView.setLooping(isLooping);
                textureView.setVideoPath(blogEntity.getVideo_url());
                textureView.start();
            }
        }
    }


    /**
     * Builds one SVideoRoomView per blog on demand. Each view's id is its position, which
     * destroyItem and the page transformer both rely on.
     */
    class RoomPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return blogList == null ? 0 : blogList.size();
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            final SVideoRoomView roomView = new SVideoRoomView(PLVideoTextureViewActivity.this);
            // If position is beyond the list, the view is returned without being added to the
            // container or filled with data.
            if (blogList.size() > position) {
                // Holds the most recently instantiated page.
                activeRoomView = roomView;
                roomView.setmActivity(PLVideoTextureViewActivity.this);
                roomView.setmFragmentManager(fragmentManager);
                roomView.setUserInfo(blogList.get(position));
                roomView.setId(position);
                container.addView(roomView);
                // A click first lets the room view run shareBlog, then runs shareClickListener,
                // which shares the blog at currentItem.
                roomView.shareView.getIv_share().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        roomView.shareBlog();
                        shareClickListener.onClick(v);
                    }
                });
                // The cover comes from the first picture's thumb, or its large image when the
                // thumb is empty; a null URL is passed to the loader as "".
                if (CollectionUtils.isNotEmpty(blogList.get(position).getPictures())) {
                    String url;
                    url = ((BlogImageEntity) blogList.get(position).getPictures().get(0)).getThumb();
                    if (CollectionUtils.isEmpty(url)) {
                        url = ((BlogImageEntity) blogList.get(position).getPictures().get(0)).getLarge();
                    }
                    ImageLoader.getInstance().displayImage(StringUtils.isNullString(url) ? "" : url,
                            roomView.bgImage, DisplayOptions.defaultImageOptions,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    // Compares the cover's width/height ratio with the screen's,
                                    // where the screen height includes the navigation bar. A cover
                                    // wider than the screen ratio gets FIT_PARENT and a full-width
                                    // cover; otherwise PAVED_PARENT and a cover filling the page.
                                    if (loadedImage != null && loadedImage.getWidth()>0 && loadedImage.getHeight() > 0) {
                                        Float f_width = (float)loadedImage.getWidth();
                                        Float f_height = (float)loadedImage.getHeight();
                                        float imageRatio = f_width /f_height;
                                        Float f_screent_width = Float.valueOf( ApplicationBase.screenWidth);
                                        Float f_screent_height = Float.valueOf(ApplicationBase.screenHeight) + Float.valueOf(AppUtils.getNavigationBarHeight( PLVideoTextureViewActivity.this));
                                        float viewRatio = f_screent_width / f_screent_height;
                                        ViewGroup.LayoutParams params = roomView.bgImage.getLayoutParams();
                                        // Example: a 1080x1920 cover gives 0.5625, and a 1080 by
                                        // 2160 screen with no navigation bar gives 0.5. The cover
                                        // is wider, so FIT_PARENT is used.
                                        if (imageRatio > viewRatio) {
                                            if (textureView != null) {
                                                // The mode is also stored per page, so a later
                                                // playVideo call for this page reuses the ratio
                                                // chosen from its cover.
                                                coverAspectModes.put(roomView.getId(), PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
                                                // The live player is changed only when this page
                                                // holds the container; other pages just keep the
                                                // stored mode.
                                                if (roomView == currentRoomView) {
                                                    textureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_FIT_PARENT);
                                                }
                                            }
                                            params.width = ApplicationBase.screenWidth;
                                            // Height keeps the cover's proportions at screen
                                            // width. For a 1080x1920 cover on a 1080-wide screen,
                                            // 1920 * 1080 / 1080 = 1920.
                                            params.height = (int) (loadedImage.getHeight() * Float.valueOf(ApplicationBase.screenWidth) / loadedImage.getWidth());
                                        }else{
                                            if (textureView != null) {
                                                coverAspectModes.put(roomView.getId(), PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
                                                if (roomView == currentRoomView) {
                                                    textureView.setDisplayAspectRatio(PLVideoTextureView.ASPECT_RATIO_PAVED_PARENT);
                                                }
                                            }
                                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                        }
                                        roomView.bgImage.setLayoutParams(params);
                                    }
                                }
                            });

                }
            }

            return roomView;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // Finds the page by id, which instantiateItem set to the position.
            container.removeView(container.findViewById(position));
        }

    }

    public int getFromSource() {
        return fromSource;
    }

    private BroadcastReceiver receiver = null;

    /**
     * Creates the receiver once and registers it for the double-click praise action only.
     */
    public void registerReceiver3() {
        IntentFilter myIntentFilter = new IntentFilter();
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    AppLogs.debug("action = " + intent.getAction());
                    if (intent.getAction().equals(IntentActions.doubleClickPraiseAction)) {
                        // Touch coordinates arrive as floats and are truncated to whole pixels for
                        // the heart's margins.
                        int x = (int) intent.getFloatExtra("x", 0);
                        int y = (int) intent.getFloatExtra("y", 0);
                        // Sets heartAnimating to true before the heart is shown and the current
                        // page sends its praise.
                        heartAnimating = true;
                        showHeartAnimation(x, y);
                        if (currentRoomView != null) {
                            currentRoomView.sendPraise();
                        }

                    }
                }
            };
        }
        myIntentFilter.addAction(IntentActions.doubleClickPraiseAction);
        registerReceiver(receiver, myIntentFilter);
    }

    /**
     * Parent layout that the floating heart images are added to and removed from.
     */
    private RelativeLayout rootBox;

    public boolean heartAnimating = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //QQ分享的回调
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
    }

    private void onRenderReady() {
    }

    /**
     * Shows a heart image whose bottom centre sits at the touch point. It runs a 300 ms shrink
     * from 2.3x to 1.7x, then after a further 300 ms offset a 400 ms fade, grow and rise. When
     * that ends the image is removed.
     */
    public void showHeartAnimation(int x, final int y) {
        final ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.heart_icon);
        int width = AppUtils.dp2px(ApplicationBase.appContext, 50);
        int height = AppUtils.dp2px(ApplicationBase.appContext, 50);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        // Centres the heart horizontally on x and puts its bottom edge at y. At 3x density the 50
        // dp size is 150 px, so x 540 gives a left margin of 465.
        params.leftMargin = x - width / 2;
        params.topMargin = y - height;


        // One random tilt is shared by both animation phases, so the heart keeps the same angle
        // throughout.
        final int rotation = Multipic_LookBigImage.randomInRange(-36, 36);

        AnimationSet animationSet = new AnimationSet(true);

        // A 10 ms rotation from and to the same angle, held with fillAfter, which just tilts the
        // heart. The pivot is the bottom centre, matching the scales below.
        RotateAnimation rotate = new RotateAnimation(rotation, rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                1f);
        rotate.setDuration(10);
        rotate.setFillAfter(true);
        animationSet.addAnimation(rotate);


        ScaleAnimation scale = new ScaleAnimation(2.3f, 1.7f, 2.3f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        scale.setDuration(300);
        scale.setFillAfter(true);//设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
        animationSet.addAnimation(scale);


        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Built only after the first phase ends, so the second phase starts from the 1.7x
                // state that fillAfter kept.
                AnimationSet set = new AnimationSet(true);
                set.setStartOffset(300);

                AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
                alpha.setDuration(400);

                ScaleAnimation scale = new ScaleAnimation(1.7f, 2.3f, 1.7f, 2.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                scale.setDuration(400);

                // Moves the heart up by twice its own height while it fades out.
                TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -2f);
                translate.setDuration(400);

                RotateAnimation rotate = new RotateAnimation(rotation, rotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        1f);
                rotate.setDuration(10);
                rotate.setFillAfter(true);
                set.addAnimation(rotate);
                set.addAnimation(alpha);
                set.addAnimation(scale);
                set.addAnimation(translate);

                set.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        image.setVisibility(View.GONE);
                        // Removal is posted to run later rather than done inside the animation
                        // callback while the view is still being drawn.
                        rootBox.post(new Runnable() {
                            @Override
                            public void run() {
                                rootBox.removeView(image);
                            }
                        });

                    }
                });

                image.startAnimation(set);
            }
        });

        // The image must be attached before its animation is started.
        rootBox.addView(image, params);
        image.startAnimation(animationSet);
    }

    /**
     * Page that currently holds the player container, set by the page transformer. Player
     * callbacks, the cover callback and the praise receiver act on it.
     */
    SVideoRoomView currentRoomView;

    private View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the iv_share id is handled; other views fall through with no effect.
            switch (v.getId()) {
                case R.id.iv_share:
                    BlogEntity shareBlogEntity = blogList.get(currentItem);
                    if (null != shareBlogEntity) {
                        // A new ShareHelper replaces the static one on BlogShareView each time,
                        // carrying this class name, the video URL and the author's user id.
                        BlogShareView.shareHandler2 = new ShareHelper();
                        BlogShareView.shareHandler2.setFromClass(PLVideoTextureViewActivity.class.getName());
                        BlogShareView.shareHandler2.setVideoUrl(shareBlogEntity.getVideo_url());
                        BlogShareView.shareHandler2.setUserId(shareBlogEntity.getUserid());

                        // The share screen opens only when the blog has a share entity, which
                        // first receives the blog's id.
                        if (shareBlogEntity.getShare() != null) {
                            ShareEntity blogShare = shareBlogEntity.getShare();
                            if (blogShare != null) {
                                blogShare.setBlog_id(shareBlogEntity.getId());
                            }
                            Intent intent = new Intent(PLVideoTextureViewActivity.this, BlogShareView.class);
                            intent.putExtra("fromView", "blog");
                            intent.putExtra("blogEntity", blogShare);
                            startActivity(intent);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };


}
