/*
 * Full-screen waiting screen that downloads the beauty model file before opening a camera or call
 * screen. onCreate reads the routing extras and, when beautyConfig has a file URL, starts
 * ModelDownloadThread, which reports to downloadListener. Progress updates the percentage text. A
 * download whose MD5 matches the config has its path stored in preferences and opens the screen
 * chosen by index. The activity finishes after any success or failure callback, and Back is
 * swallowed until then.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;

import java.io.File;

/**
 * 初始化美颜模型 跳转
 */
public class UpLoadingActivity extends Activity {

    private TextView processText;
    /**我的等待框动画**/
    private Animation loadingAnimation;

    private ImageView loadingImage;

    private int index;
    private UserInfo userInfo;
    private String calledUserId;
    private boolean callOut;
    private String callId;
    private boolean fromMatch;

    /**
     * 返回是否开启美颜
     */
    public static boolean isBeautyModeEnabled(){
        // True only when beautyConfig exists, its beautifymode is exactly "2" and it has a
        // non-empty file URL. Any other mode, for example "1", gives false.
        return LiveListFragment.beautyConfig != null
                && StringUtils.isNotNullString(LiveListFragment.beautyConfig.getBeautifymode())
                && "2".equals(LiveListFragment.beautyConfig.getBeautifymode())
                && StringUtils.isNotNullString(LiveListFragment.beautyConfig.getFile_url());
    }

    /**
     * 是否需要先进入上传页（美颜开启时需先取得模型文件）；与 isBeautyModeEnabled 相同
     */
    public static boolean needUpload() {
        return isBeautyModeEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These extras are forwarded only when index is 2, where they build the call intent after
        // the download.
        fromMatch = getIntent().getBooleanExtra("fromMatch",false);
        index = getIntent().getIntExtra("index",0);
        calledUserId = getIntent().getStringExtra("called_userid");
        callOut = getIntent().getBooleanExtra("call_out", false);
        callId = getIntent().getStringExtra("KEY_CALL_ID");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_upload_layout);
        initViews();
        // Same checks that ModelDownloadThread relies on. Without a URL no download starts, and no
        // listener callback will finish this activity.
        if (LiveListFragment.beautyConfig != null && StringUtils.isNotNullString(LiveListFragment.beautyConfig.getFile_url())) {
            ModelDownloadThread thread = new ModelDownloadThread(this, "getC360ModelFile");
            thread.start();
        }

    }

    /**
     * Held as a field so ModelDownloadThread can reach it through its activity reference and hand
     * it to FileDownloader.
     */
    ResultCallback downloadListener = new ResultCallback() {
        @Override
        public void onSuccess(String s) {
            // s is the saved file path. An empty path, a missing or different MD5, or an index
            // other than 0, 1 or 2 skips the routing and goes straight to finish().
            if(StringUtils.isNotNullString(s)){
                File file = new File(s);
                String fileMd5 = StorageUtils2.getFileMd5(file);
                if(StringUtils.isNotNullString(fileMd5)){
                    if (LiveListFragment.beautyConfig != null
                            && StringUtils.isNotNullString(LiveListFragment.beautyConfig.getFile_md5())
                            && fileMd5.equals(LiveListFragment.beautyConfig.getFile_md5())){
                        // Records the verified model path under this preference key.
                        com.google.android.gms.common.internal.AppPrefs.putString("c360_facepp_filepath_20180109", s);
                        // index selects the next screen: 0 opens CapStreamingActivity as role 1, 1
                        // opens BeautySettingActivity, and 2 opens RTCStreamingActivity for a
                        // call.
                        if(index == 0) {
                            Intent intent = new Intent(UpLoadingActivity.this, CapStreamingActivity.class);
                            intent.putExtra("role", 1);
                            startActivity(intent);
                        }else if(index == 1){
                            startActivity(new Intent(UpLoadingActivity.this, BeautySettingActivity.class));
                        } else if (index == 2) {
                            // Outgoing calls go in as role 2 and also carry userinfo. Incoming
                            // calls use role 1 without it.
                            if (callOut) {
                                Intent callIntent = new Intent(ApplicationBase.instance, RTCStreamingActivity.class);
                                callIntent.putExtra("called_userid", calledUserId);
                                callIntent.putExtra("call_out", callOut);
                                callIntent.putExtra("userinfo", userInfo);
                                callIntent.putExtra("role", 2);
                                callIntent.putExtra("KEY_CALL_ID", callId);
                                callIntent.putExtra("fromMatch", fromMatch);
                                startActivity(callIntent);
                            } else {
                                Intent callIntent = new Intent(ApplicationBase.instance, RTCStreamingActivity.class);
                                callIntent.putExtra("called_userid", calledUserId);
                                callIntent.putExtra("call_out", callOut);
                                callIntent.putExtra("role", 1);
                                callIntent.putExtra("fromMatch", fromMatch);
                                callIntent.putExtra("KEY_CALL_ID", callId);
                                startActivity(callIntent);
                            }
                        }
                    }
                }
            }
            // Runs on every success path, verified or not, so this screen is always closed after
            // it opens the next one.
            finish();
        }

        @Override
        public void onProgress(int i) {
            // Progress arrives as an int percentage; for example, 42 shows "42%". Passing false
            // posts the update to the UI thread.
            setProcessText(i+"%",false);
        }

        @Override
        public void onFailure(int i) {
            AppLogs.debug("=====down===" + "errorCode" + "========" + i);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the wait animation when the screen is destroyed.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
            loadingAnimation = null;
        }
    }

    /**
     * 拦截手机上的Home和Back按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KeyEvent.KEYCODE_HOME值为3。Back的值为4。
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming Back keeps the user on this screen until a download callback finishes it.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingAnimation != null) {
            // reset followed by start replays the wait animation from its beginning each time the
            // screen returns to the foreground.
            loadingAnimation.reset();
            loadingAnimation.start();
        }
    }

    public void initViews() {
        processText = (TextView) findViewById(R.id.text_process);

        TextView textConnect = (TextView) findViewById(R.id.text_show);

        loadingImage = (ImageView) findViewById(R.id.img_loading);

        // The animation is attached here and started in onResume.
        loadingAnimation = AnimationUtils.loadAnimation(this,
                R.anim.wait_animation);
        loadingImage.setAnimation(loadingAnimation);
    }


    public void setProcessText(final String text, boolean runInCurrentThread) {
        // true sets the text directly, so the caller must already be on the UI thread. false posts
        // the same update through runOnUiThread.
        if (runInCurrentThread) {
            if (null != processText) {
                processText.setText(String.valueOf(text));
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (processText != null) {
                        processText.setText(String.valueOf(text));
                    }
                }
            });
        }
    }
}
