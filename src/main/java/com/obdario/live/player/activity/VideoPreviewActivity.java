/*
 * Full-screen video preview. It reads a video path, a background or avatar image URL and some
 * flags from the launching intent. The image is shown as a placeholder while the texture view
 * starts playing, and it is hidden once the first video frame is reported. The placeholder's
 * proportions choose the player's display aspect mode. The player is paused and restarted with the
 * activity lifecycle and stopped on destroy. A touch release, playback completion, or most player
 * errors close the screen; the title bar's right button also sets the static result code first.
 */
package com.obdario.live.player.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import app.text.CommonUtils;
import com.obdario.common.interfaces.ClickListener;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.TitleLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.broadcast.DisplayOptions;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class VideoPreviewActivity extends FragmentActivity {
    private static final String TAG = VideoPreviewActivity.class.getSimpleName();

    private PLVideoTextureView videoView;
    private boolean liveStreaming = false;
    /**
     * Display aspect mode passed to the video view. It starts at 2 and the image callback switches
     * it to 1 or 2 by the placeholder's proportions.
     */
    private int aspectRatioMode = 2;
    private String videoPath;
    private String backgroundUrl;
    private ImageView loadingView;
    private TitleLayout titleLayout;
    private boolean showTitle;
    /**
     * Static, so it outlives this activity and is shared by every instance. Only the right title
     * button here sets it (to 2000), and nothing in this class puts it back to 0.
     */
    public static int resultCode = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any finger lift anywhere in the window closes the preview. The event is still dispatched
        // afterwards, so child views such as the title buttons receive it too.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video_texture);

        int intExtra = Build.VERSION.SDK_INT;
        // Hides the navigation and status bars with sticky immersive mode and keeps the screen
        // awake during playback.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoPath = getIntent().getStringExtra("videoPath");

        backgroundUrl = getIntent().getStringExtra("background");
        // Falls back to the avatar URL when the background extra is missing or empty.
        if (TextUtils.isEmpty(backgroundUrl)) {
            backgroundUrl = getIntent().getStringExtra("avatar");
        }

        showTitle = getIntent().getBooleanExtra("showTitle", false);

        // Always on-demand playback here, which makes the live-streaming option below 0.
        liveStreaming = false;

        titleLayout = (TitleLayout) findViewById(R.id.titleLayout);
        // Hidden by default and shown only when the showTitle extra is true.
        titleLayout.setVisibility(View.GONE);
        if (showTitle) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setTitle("预览");
            titleLayout.setRightVisibilty(true);
            titleLayout.setRightText("下一步");
            titleLayout.setOnTitleLayoutListener(new ClickListener() {
                @Override
                public void leftClick() {
                    VideoPreviewActivity.this.finish();
                }

                @Override
                public void rightClick() {
                    // Records the forward choice in the shared result code before closing. The
                    // left button closes without touching it.
                    VideoPreviewActivity.resultCode = 2000;
                    VideoPreviewActivity.this.finish();
                }
            });
        }
        videoView = (PLVideoTextureView) findViewById(R.id.VideoView);
        loadingView = (ImageView) findViewById(R.id.iv_loading);

        // When StringUtils.isNullString flags the URL, an empty string is passed instead of the
        // URL.
        ImageLoader.getInstance().displayImage(StringUtils.isNullString(backgroundUrl) ? "" : backgroundUrl, loadingView, DisplayOptions.roundedHeaderOptions4dp, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                Bitmap bitmap = loadedImage;
                // Zero-sized bitmaps are skipped, which keeps the width-to-height division below
                // from dividing by zero.
                if (bitmap != null && bitmap.getWidth() > 0 && loadedImage.getHeight() > 0) {
                    Float widthO = Float.valueOf(loadedImage.getWidth());
                    Float heightO = Float.valueOf(loadedImage.getHeight());
                    float lh_o = widthO / heightO;
                    Float width = Float.valueOf((ApplicationBase.screenWidth));
                    // Screen height includes the status bar height, matching the full-screen
                    // window set up above.
                    Float height = Float.valueOf(ApplicationBase.screenHeight) + Float.valueOf(AppUtils.getStatusBarHeight());
                    float lh = width / height;
                    android.view.ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
                    // Compares image and screen proportions, for example a 1000x500 image gives
                    // 2.0 and a 1080 by (1920+60) screen gives about 0.545. Since 2.0 > 0.545, a
                    // wider-than-screen image takes mode 1.
                    if (lh_o > lh) {
                        videoView.setDisplayAspectRatio(1);
                        aspectRatioMode = 1;
                        layoutParams.width = ApplicationBase.screenWidth;
                        // Scales the height so the image spans the screen width: 500 * 1080 / 1000
                        // = 540.
                        layoutParams.height = (int) ((loadedImage.getHeight() * Float.valueOf(ApplicationBase.screenWidth)) / loadedImage.getWidth());
                    } else {
                        videoView.setDisplayAspectRatio(2);
                        aspectRatioMode = 2;
                        // An image as tall as or taller than the screen's proportion fills the
                        // parent in both directions with mode 2.
                        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    loadingView.setLayoutParams(layoutParams);
                }
            }
        });

        // Timeout is given in milliseconds (10 s), live streaming is off, and the mediacodec
        // option is set to 1.
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", liveStreaming ? 1 : 0);
        options.setInteger("mediacodec", 1);
        videoView.setAVOptions(options);

        // Applies the current mode. The image callback may change it again later because loading
        // completes through a listener.
        videoView.setDisplayAspectRatio(aspectRatioMode);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnVideoSizeChangedListener(videoSizeListener);
        videoView.setOnBufferingUpdateListener(bufferingListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        // Looping defaults to true when the intent has no loop extra.
        videoView.setLooping(getIntent().getBooleanExtra("loop", true));

        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback after the activity's own teardown runs.
        videoView.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so start is requested on the first resume as well as
        // after each pause.
        videoView.start();
    }

    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            // Only code 3 changes the UI, hiding the placeholder once the first video frame is
            // reported. 10001 rotates the display, 20001 and 20002 call onConnected, and the
            // remaining cases only log.
            switch (what) {
                case 3:
                    onFailure(CommonUtils.concat("First video render time: ", extra, "ms"));
                    loadingView.setVisibility(View.GONE);
                    break;
                case 701:
                case 702:
                    break;
                case 10002:
                    Log.i(TAG, "First audio render time: " + extra + "ms");
                    break;
                case 10004:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case 10005:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case 10001:
                    CommonUtils.logWithLevel("MEDIA_INFO_VIDEO_ROTATION_CHANGED :", extra, 5, TAG);
                    if (extra != 0) {
                        // Rotation is applied as its complement, so a reported 90 becomes |360 -
                        // 90| = 270. A reported 0 leaves the orientation alone.
                        videoView.setDisplayOrientation(Math.abs(360 - extra));
                    }
                    break;
                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 340:
                    Log.i(TAG, videoView.getMetadata().toString());
                    break;
                case 200:
                    Log.i(TAG, "Connected !");
                    break;
                case 20001:
                case 20002:
                    onConnected();
                    break;
                default:
                    break;
            }
        }
    };

    private void onFailure(String message) {

    }

    private void onConnected() {

    }

    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // Code -3 returns false without finishing; every other code finishes the activity and
            // returns true.
            switch (errorCode) {
                case -3:
                    // the activity stays open on IO errors
                    onFailure("IO Error !");
                    return false;
                case -2:
                    onFailure("failed to open player !");
                    break;
                case -4:
                    onFailure("failed to seek !");
                    break;
                default:
                    onFailure("unknown error !");
                    break;
            }

            finish();

            return true;
        }
    };

    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.i(TAG, "Play Completed !");
            onFailure("Play Completed !");
            // Reaching the end of playback closes the preview.
            finish();
        }
    };

    private PLOnBufferingUpdateListener bufferingListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            Log.i(TAG, "onBufferingUpdate: " + percent);
        }
    };

    private PLOnVideoSizeChangedListener videoSizeListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {

        }
    };
}
