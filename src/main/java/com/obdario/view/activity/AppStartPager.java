/*
 * Launch screen that may show one locally stored ad before moving on to login, the main tabs or
 * registration. onCreate drops expired ads and picks the first started, not-yet-shown ad (ad_tag
 * 0). It marks that ad as shown, and once every stored ad is marked it clears all the marks so the
 * cycle starts again. showAd renders a stored record, and onResult renders a callback map. Both
 * display an image or a web page and can arm a timed skip. goToNextPage is the single exit and
 * always finishes the activity. isForeground and adClicked link the skip timer and the return from
 * an ad link to that exit.
 */
package com.obdario.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.im.agora.ImManager;
import com.rensavio.obdario.commonlibrary.state.AppState;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.blacklist.dao.UserLoginBiz;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.pushlib.PushRegister;
import com.obdario.callback.DataCallback;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.view.BaseObdaRioActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.List;
import java.util.Map;

import base.android.common.util.CollectionUtils;

/**
 * @ClassName:AppStartPager.java
 * @Description: 加载页面
 */
@Route(path = "/app/AppStartPager")
public class AppStartPager extends BaseObdaRioActivity implements DataCallback {

    RelativeLayout adContainer;      // 广告显示区域
    TextView closeButton;
    public ImageView adImageView;
    public WebView webView;
    /**
     * True from onResume until onStop. The auto-skip runnable checks it, so it does not navigate
     * while another screen, such as an opened ad link, covers this one.
     */
    private boolean isForeground;
    /**
     * Set only by the stored-ad image click. onResume then calls goToNextPage when the user comes
     * back.
     */
    private boolean adClicked;
    String adId = "";                // 广告id
    private String adStyle = "";     // 广告形式   image：图片 ， html：网页
    private String adDuration = "";  // 展示时间
    private String adShowFront = ""; // 展示形式
    private String adHref = "";

    AdInfoDao adStore;               //广告管理者

    /**
     * Taken from the "showFront" extra. A value of 1 loads stored ads of group "1"; any other
     * value loads group "0".
     */
    private int showFrontFlag = 0;
    /**
     * Forwarded unchanged to MainTabActivity.
     */
    private String commonKeyTag = "";

    private final Runnable autoSkipRunnable = new Runnable() {
        @Override
        public void run() {
            if (isForeground)goToNextPage();
        }
    };

    /*************************************** 生命周期 ***************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        needCheckAppStatus = false;
        AppState.getInstance().setState(1);
        super.onCreate(savedInstanceState);
        //设置启动图
        setContentView(R.layout.activity_app_start_pager);

        Logger.debugBusinessReport(TAG, "启动", "AppStartPager onCreate", false);


        Intent intentI = getIntent();

        //不是任务栈根且由桌面图标启动时直接结束
        if (!isTaskRoot()) {
            // Opening the launcher icon while the app's task already exists would put a second
            // splash on top of it. Finishing here returns the user to the existing task instead.
            if (intentI != null && intentI.hasCategory(Intent.CATEGORY_LAUNCHER) && intentI.getAction() != null && intentI.getAction().equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        showFrontFlag = getIntent().getIntExtra("showFront", 0);

        commonKeyTag = getIntent().getStringExtra("common_key_tag");

        setRootViewFitsSystemWindows(false);

        getTitleBar().setVisible(false);
        adContainer = (RelativeLayout) findViewById(R.id.ad_box);
        closeButton = (TextView) findViewById(R.id.close);

        if (com.google.android.gms.common.internal.AppPrefs.getBoolean("agreement_dialog_show", false)) {
            CommonUtils.initMiitSdk();
        }
        // The config fetch runs on a plain background thread, and nothing here waits for it to
        // finish.
        new Thread(new PreloadRunnable()).start();

        //IM初始化
        ImManager.getInstance().initIM();


        adStore = new AdInfoDao(UserDatabaseManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);

        List<AdInfo> aboutInfos = adStore.findAdInfoList(showFrontFlag == 1 ? "1" : "0");
        // Ad times are compared in seconds, and both comparisons are strict. With currTime 500, an
        // ad ending at 400 is deleted and one ending at 500 is kept. An ad with tag 0 starting at
        // 450 is chosen; one starting at exactly 500 is not.
        long currTime = System.currentTimeMillis() / 1000;
        AdInfo adInfo = null;
        if (CollectionUtils.isNotEmpty(aboutInfos)) {
            for (int i = 0; i < aboutInfos.size(); i++) {
                AdInfo item = aboutInfos.get(i);
                if (item != null) {
                    if (currTime > item.getEnd_time()) {//删除过期广告
                        adStore.deleteAdInfoById(item.getId());
                    } else if (item.getAd_tag() == 0 && currTime > item.getStart_time()) {
                        AppLogs.log(5, TAG, app.text.builder.util.CommonUtils.newBuilderOne("id_").append(item.getId()).toString());
                        // The ad is marked and saved before it is shown, so a later launch picks
                        // the next unshown ad.
                        item.setAd_tag(1);
                        adStore.saveAdInfo(item);
                        adInfo = item;
                        break;
                    }
                }
            }
        }
        webView = new WebView(this);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);//设置水平滚动条是否显示
        webView.setBackgroundColor(getResources().getColor(R.color.common_yellow));// 设置背景色
        // JavaScript is on for html ads. SINGLE_COLUMN and overview mode make the page fit the
        // view width.
        webView.getSettings().setJavaScriptEnabled(true);// 支持js

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new AppStartWebViewClient(this));

        adImageView = new ImageView(this);
        // With no eligible ad the screen leaves at once. finish() does not return early, so the
        // rest of onCreate still runs.
        if (adInfo != null) {
            showAd(adInfo);
        } else {
            goToNextPage();
        }

        // Checks the in-memory list. If every entry has tag 1, including the ad just marked, all
        // tags are reset to 0 and saved so the cycle starts over. An empty list means no reset is
        // done.
        boolean allTag = true;
        for (int i = 0; i < aboutInfos.size(); i++) {
            if (aboutInfos.get(i).getAd_tag() == 0)
                allTag = false;
        }
        if (allTag) {
            for (int i = 0; i < aboutInfos.size(); i++) {
                adInfo = aboutInfos.get(i);
                if (adInfo != null) {
                    adInfo.setAd_tag(0);
                    adStore.saveAdInfo(adInfo);
                }
            }
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });

        PushRegister.getInstance().register(ApplicationBase.instance);
        // Runtime permission requests exist only from API 23; older versions grant the permission
        // at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 没有获得授权，申请授权
            // 申请授权，参数分别是上下文，权限名称，权限请求的识别码
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
        }

        //开启超时退出
        scheduleAutoSkip();
    }

    /**
     * Back works only while the skip button is hidden, which means before an image ad is
     * displayed.
     */
    @Override
    public void onBackPressed() {
        //点击跳过之前控制是否可以返回
        if (closeButton != null && closeButton.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        isForeground = true;
        //已在其他页面点击广告，继续页面跳转逻辑
        if (adClicked) {
            goToNextPage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    /*************************************** 预加载数据 ***************************************/

    /**
     * app异步预加载
     */
    static class PreloadRunnable implements Runnable {
        @Override
        public void run() {
            UserLoginBiz.fetchAndSaveConfig();
        }
    }

    //广告展示超时退出
    final void scheduleAutoSkip(){
        // Arms the skip only when adDuration parses to a positive number of seconds; for example,
        // "5" posts the runnable 5000 ms later. adDuration is empty unless an ad set it, so the
        // call at the end of onCreate does nothing when no ad was shown.
        if (closeButton != null && !StringUtils.isNullString(adDuration) && StringUtils.parseIntOrZero(adDuration) > 0){
            // Removing the callback first leaves only one pending skip when this runs twice, as it
            // does when showAd and the end of onCreate both call it.
            closeButton.removeCallbacks(autoSkipRunnable);
            closeButton.postDelayed(autoSkipRunnable, StringUtils.parseIntOrZero(adDuration) * 1000);
        }
    }

    final boolean isNotBlankUser() {
        // A missing "isblank" value reads as 0, which counts as a normal user.
        int _isblank = ApplicationBase.defaultPrefs.getInt("isblank", 0);
        return _isblank == 0;
    }

    /**
     * With no saved token, the user goes to login. With a token and isblank 0, the user goes to
     * MainTabActivity with commonKeyTag. With a token and any other isblank value, registration
     * starts. finish() runs in every branch.
     */
    private void goToNextPage() {
        String token = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token");
        if (!StringUtils.isNotNullString(token)) {
            startActivity(new Intent(this, LoginNewActivity.class));
        } else {
            if (isNotBlankUser()) {
                Intent intentI = new Intent(this, MainTabActivity.class);
                intentI.putExtra("common_key_tag", commonKeyTag);
                startActivity(intentI);
            } else {
                com.google.android.gms.common.internal.AppPrefs.startRegistration();
            }
        }
        finish();
    }

    /*************************************** 加载广告 ***************************************/

    public void showAd(AdInfo adInfo) {
        AppLogs.log(5, "Ryan_", app.text.builder.util.CommonUtils.newBuilderOne("adInfo_id==").append(adInfo.getId()).toString());

        if (adStore != null) {

            adStore.clear();
            adShowFront = adInfo.getShow_front();

            // Only a missing or "0" show_front value is displayed here; any other value moves
            // straight on.
            if (StringUtils.isNotNullString(adShowFront) && !"0".equals(adShowFront)) {
                goToNextPage();
                return;
            }

            adId = adInfo.getId();
            adInfo.getType();
            adInfo.getContent();
            adShowFront = adInfo.getShow_front();
            adStyle = adInfo.getStyle();
            adDuration = adInfo.getDuration();

            // Only "image" and "html" styles are displayed. Any other style removes all stored ads
            // through deleteAll and leaves.
            if ("image".equals(adStyle)) {
                //展示图片广告
                String uri = "";
                if (!StringUtils.isNullString(adInfo.getSrc()))
                    uri = adInfo.getSrc();

                if (!StringUtils.isNullString(adInfo.getHref()))
                    adHref = adInfo.getHref();

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // FIT_XY stretches the image to fill the container regardless of its aspect ratio.
                adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // A view can have only one parent, and adding it while still attached would throw.
                // So it is detached first.
                if (adImageView.getParent() != null) {
                    ((RelativeLayout) adImageView.getParent()).removeView(adImageView);
                }
                adContainer.removeAllViews();
                adContainer.addView(adImageView, lp);

                // Showing the skip button also blocks the back key through onBackPressed.
                closeButton.setVisibility(View.VISIBLE);
                // 开始自动跳过计时
                scheduleAutoSkip();

                ImageLoader.getInstance().displayImage(uri, adImageView, DisplayOptions.rgb565Options);

                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean isLoggedIn = isLoggedIn();

                        // The click does nothing unless a token exists and the user is not blank.
                        // Only a routed click sets adClicked, so onResume leaves the splash when
                        // the user comes back.
                        if (isLoggedIn && isNotBlankUser()) {
                            SchemeRouter.handleUrl(adHref, AppStartPager.this);
                            //标记广告页面已点击，页面跳转逻辑在onResume中
                            adClicked = true;
                        }
                    }
                });
            } else if ("html".equals(adStyle)) {
                //展示网页广告
                String url = "";
                if (!StringUtils.isNullString(adInfo.getUrl())) {
                    url = adInfo.getUrl();
                }
                // This branch shows no skip button and arms no timer here. adDuration is already
                // set, though, so the scheduleAutoSkip call at the end of onCreate arms the skip
                // for html ads.
                webView.loadUrl(url);

            } else {
                this.adStore.deleteAll();
                goToNextPage();
            }
        } else {
            // Without a DAO no ad is shown.
            goToNextPage();
        }
    }

    final boolean isLoggedIn() {
        // Uses the same token test as goToNextPage.
        return StringUtils.isNotNullString( SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
    }

    @Override
    public void onResult(int tag, Map<String, Object> map) {
        // resultCode is read as an Integer, so a code of 0 becomes the string "0" tested below.
        String tagId = String.valueOf((Integer) map.get("resultCode"));
        String errorCode = "" + tagId;
        String url = (String) map.get("url");
        adDuration = (String) map.get("duration");
        adId = (String) map.get("id");
        String adType = (String) map.get("type");
        adStyle = (String) map.get("style");
        String adContent = (String) map.get("content");
        adShowFront = (String) map.get("show_front");
        // A show_front value other than "0" or "1" deletes this ad by id and leaves. A value of
        // "1" leaves without deleting. Only "0" goes on.
        if (!"0".equals(adShowFront) && !"1".equals(adShowFront)) {
            adStore.deleteAdInfoById(adId);
            goToNextPage();
            return;
        }
        if (!"0".equals(adShowFront)) {
            goToNextPage();
            return;
        }
        // A result code of 0 displays the ad; any other code deletes it by id.
        if (errorCode.equals("0")) {
            //展示广告
            if ("image".equals(adStyle)) {
                //展示图片广告
                String uri = "";
                if (map.containsKey("src")) {
                    uri = (String) map.get("src");
                }
                if (map.containsKey("href")) {
                    adHref = (String) map.get("href");
                }

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                if (adImageView.getParent() != null) {
                    ((RelativeLayout) adImageView.getParent()).removeView(adImageView);
                }
                adContainer.removeAllViews();
                adContainer.addView(adImageView, lp);

                closeButton.setVisibility(View.VISIBLE);
                scheduleAutoSkip();
                ImageLoader.getInstance().displayImage(uri, adImageView, DisplayOptions.rgb565Options);

                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the stored-ad click, this routes without a login check and never
                        // sets adClicked, so onResume does not leave the splash on return.
                        SchemeRouter.handleUrl(adHref, AppStartPager.this);
                    }
                });

            } else if ("html".equals(adStyle)) {
                //展示网页广告
                webView.loadUrl(url);

            } else {
                adStore.deleteAll();
                goToNextPage();
            }
        } else {
            //删除该广告
            adStore.deleteAdInfoById(adId);
            goToNextPage();
        }
    }

    final void resetAdState() {
    }
}
