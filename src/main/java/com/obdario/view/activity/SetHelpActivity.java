/*
 * Shows in-app web pages in a WebView and connects them to native features. The intent either
 * names a help page, whose URL is built from the API domain, or passes a title and URL; loads made
 * through loadUrlWithHeaders add the user agent, user id and token headers. exposeBridgeTo adds or
 * removes the "android" JavaScript interface based on the host of the URL about to load, and it
 * runs before header loads, back navigation and redirected links. JsBridgeWebViewClient routes
 * custom-scheme links to close, bridge, web-login, reward-video and router handling, and it lets a
 * page set the right title button. A reward video is preloaded on create and shown when a page
 * asks for it; firstLoad, rewardVideoCached and adLoading are shared between the ad task callback
 * and the ad listeners.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.adsdk.AdSdkHelper;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.message.ChatModuleManager;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.helper.AppHelper;
import com.obdario.common.util.AppUtils;
import app.text.CommonUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.http.json.JsonUtil;
import com.obdario.more.view.bridge.BridgeWebViewClient;
import com.obdario.share2.ShareUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.AdVideoAsyncTask;
import com.obdario.view.custom.MyWebView;
import com.obdario.view.model.bean.AdVideoBean;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.common.base.util.CollectionUtils;
import lib.helper.builder.base.BuilderUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@BindEventMsg
@Route(path = "/app/SetHelpActivity")
public class SetHelpActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it holds the most recently created page. If a
     * second page is opened, it replaces the first here, and destroying either page sets the field
     * back to null.
     */
    public static SetHelpActivity instance;
    /**
     * When this is non-empty, setupWebView picks a built-in page by name and ignores title and
     * url.
     */
    private String helpName;
    private String title;
    /**
     * Used only when helpName is empty. If this is empty too, the default help page is loaded.
     */
    private String url;
    private boolean fullScreen;
    /**
     * Lets the ad callbacks show a video only while this activity can still be reached, without
     * keeping it alive themselves.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Name of the page handler that the right title button calls. A page's setNavigationButton
     * request sets it, and it stays empty until then.
     */
    String navCallbackId = "";
    /**
     * Appended as the type query parameter of the income page.
     */
    private String withdrawType;

    CommonTitleView titleView;
    MyWebView webView;
    ImageView loadFailImage;
    TextView loadFailText;

    private SsoHandler ssoHandler;

    /**
     * Created in initWebViewClient. navClickListener calls page handlers through it.
     */
    private BridgeWebViewClient jsBridge;
    private JsAndroidInterface jsInterface;

    /**
     * Stays null when the ad manager is unavailable, and in that case loadRewardVideo builds a
     * slot but loads nothing.
     */
    TTVfNative vfNative = null;
    private TTRdVideoObject rewardVideoObject;
    /**
     * Never changed in the code shown, so loadRewardVideo always takes the branch that adds an
     * accepted view size.
     */
    private boolean useExpressSlot = true;
    /**
     * Replaced in onCreate by the id stored for the web-task scene whenever an ad manager exists.
     */
    private String adCodeId = "YOUR_AD_CODE_ID";
    /**
     * Stays true until the first video has been shown. While it is true, onRdVideoCached only
     * records the cache and does not show anything, so a preloaded video waits for a page request.
     */
    private boolean firstLoad = true;
    private AdVideoBean adVideoBean;


    /**
     * True from a video_ad request until the video shows or a load fails. Further video_ad links
     * are swallowed during that time.
     */
    private boolean adLoading = false;
    /**
     * Set when the loaded video is ready to play, and cleared once it is shown.
     */
    private boolean rewardVideoCached;

    /**
     * Created with the activity, so it handles messages on the main looper. Bridge handlers post
     * title-button changes here instead of touching views themselves.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    String name = (String) msg.obj;
                    // An empty name hides the button with INVISIBLE, which keeps its space in the
                    // title layout.
                    if (!StringUtils.isEmpty(name)) {
                        titleView.getTv_right().setText(name);
                        titleView.getTv_right().setVisibility(View.VISIBLE);
                        titleView.getTv_right().setOnClickListener(navClickListener);
                    } else {
                        titleView.getTv_right().setVisibility(View.INVISIBLE);
                    }
                    break;

                }


            }
        }

        ;
    };

    /**
     * Subscribed under this class's name. onDestroy unregisters it under the same key.
     */
    private io.reactivex.Observable<EventMsg> subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sharing stays off until the agreement dialog preference has been recorded as shown.
        if (!com.google.android.gms.common.internal.AppPrefs.getBoolean("agreement_dialog_show", false)) {
            shareEnabled = false;
        }

        initialize(savedInstanceState, false);

        setContentView(R.layout.layout_set_help);

        // Must be read before the title bar is set up, because full-screen pages hide it.
        fullScreen = this.getIntent().getBooleanExtra("common_key_full_screen_web", false);
        titleView = findViewById(R.id.commonTitleView);
        if (fullScreen) {
            // Full-screen pages draw under the status bar and hide the title bar
            initFullStatusBar = false;
            enableTranslucentStatusBarEffects();
            StatusBarUtil.setFullScreen(this);
            setRootViewFitsSystemWindows(false);
            titleView.setVisibility(View.GONE);
        }

        // The title starts blank. setupWebView fills it for the pages that have a fixed title or a
        // title extra.
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new SetHelpClickListener(this));
        titleView.getIv_left2().setImageResource(R.drawable.ms_top_close_icon_n);
        titleView.getIv_left2().setOnClickListener(new SetHelpCloseListener(this));

        instance = this;
        this.activityRef = new WeakReference<>(this);

        // Preloads a reward video only when the ad SDK manager exists. The video is fetched with
        // the scene's stored code id, so a later video_ad link can play it straight from cache.
        TTVfManager vfManager = AdSdkHelper.getVfManager();
        if (vfManager != null) {
            adCodeId = AdSdkHelper.getAdIdForScene("AD_TASK_WEB");
            vfNative = vfManager.createVfNative(getApplicationContext());
            loadRewardVideo(adCodeId, 2);
        }

        // Has to run before setupWebView, which chooses the page from these extras.
        readIntentExtras();
        findViewById(R.id.statusBarTintView);

        loadFailText = (TextView) findViewById(R.id.tv_loading_fail);
        loadFailImage = (ImageView) findViewById(R.id.img_loading_fail);
        loadFailImage.setOnClickListener(new SetHelpRetryClickListener(this));

        webView = (MyWebView) findViewById(R.id.set_help_webview);
        webView.setMyWebChromeClient(new SetHelpWebChromeClient(this));
        // Created before setupWebView, because the first load already calls exposeBridgeTo, which
        // adds this interface for the app's hosts.
        jsInterface = new JsAndroidInterface(webView);
        setupWebView();

        subscription = RxEventBus.getInstance().subscribe(SetHelpActivity.class.getName());
        subscription.subscribe(new SetHelpReloadConsumer(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy. The static instance is cleared so no
        // stale page is reached through it.
        if (webView != null)
            webView.destroy();
        instance = null;
        title = "";
        if (subscription != null) {
            RxEventBus.getInstance().unregister(SetHelpActivity.class.getName(), subscription);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before going back, the bridge is set for the previous history entry, because exposure is
        // decided per URL. For example, with history [app page, outside page] at index 1, item 0
        // is checked, so the bridge is added again before going back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            WebBackForwardList history = webView.copyBackForwardList();
            exposeBridgeTo(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        // Three tags are handled. 0063 closes the page. 0064 carries a JSON string whose loveTree
        // body is parsed and sent as a chat message to the friend it names. 0065 passes its string
        // straight to the page.
        if ("EVENT_CODE_0063".equals(msg.getTag())) {
            finish();
        } else if ("EVENT_CODE_0064".equals(msg.getTag())) {
            String jsonStr = (String) msg.getValue();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getString throws when msgtype is missing. The catch below logs the error, and
                // nothing is sent.
                String msgtype = jsonObject.getString("msgtype");
                if("loveTree".equals(msgtype)) {
                    JSONObject body = jsonObject.getJSONObject("body");
                    GsonParser parser = new GsonParser();
                    LoveTreeEntity entity = parser.parseObject(body.toString(), LoveTreeEntity.class);
                    ChatModuleManager.getInstance().sendLoveTreeMessage(entity.getFriendid(), entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("EVENT_CODE_0065".equals(msg.getTag())) {
            String data = (String) msg.getValue();
            // Empty data or a destroyed WebView means nothing is passed on.
            if (webView == null || CollectionUtils.isEmptyString(data)) {
                return;
            }
            if (jsInterface != null) {
                jsInterface.nativeCallWeb(data);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView == null) {
            return;
        }
        if (jsInterface != null) {
            // Tells the page to stop its music ("0") before the WebView pauses. onResume sends "1"
            // to start it again.
            jsInterface.nativeCallWeb("musicSwitch", "0");
        }
        // Any exception from pausing the WebView is swallowed so that the activity's own pause
        // still completes.
        try {
            webView.onPause();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared flag that the video's onShow sets to true.
        AdSdkHelper.showing = false;
        Logger.i(className, "onResume");
        if (webView == null) {
            return;
        }
        if (jsInterface != null) {
            jsInterface.nativeCallWeb("musicSwitch", "1");
        }
        try {
            webView.onResume();
        } catch (Exception e) {

        }
    }

    // Asks the page to show its popup; if it does not, goes back or closes the page
    public void showNextGift() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = BuilderUtil.newStringBuilder("showPop('").append(jsonObject.toString()).append("')").toString();
        webView.evaluateJavascript(url, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Logger.d(className, "onReceiveValue:" + value);
                if (!"true".equals(value)) {
                    // Going back in history happens only while the close icon is visible.
                    // Otherwise the whole page closes.
                    if (webView.canGoBack() && titleView.getIv_left2().getVisibility() == View.VISIBLE) {
                        WebBackForwardList history = webView.copyBackForwardList();
                        exposeBridgeTo(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Pending file-chooser answer. It gets the picked image or null, and is then cleared so it is
     * answered once.
     */
    ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 188 with OK returns the picked media. Only the first item's path is used,
        // sent as a file Uri.
        if (Activity.RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (CollectionUtils.isEmpty(localMedias)) {
                return;
            }
            if (CollectionUtils.isEmptyString(localMedias.get(0).getPath())) {
                return;
            }
            String imagePath = localMedias.get(0).getPath();

            Uri uri = Uri.fromFile(new File(imagePath));
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
            }
            filePathCallback = null;
            // Returning here means a picker result is not forwarded to the share handlers below.
            return;
        } else {
            if (filePathCallback != null) {
                // Any other result cancels a pending chooser with null before the result is
                // forwarded to the share SDK and, when set, the sign-on handler.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Extras that are not present leave the matching field null, which the StringUtils checks
     * treat as empty.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        helpName = intent.getStringExtra("helpName");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        withdrawType = intent.getStringExtra("withdraw_type");
    }

    /**
     * Calls the page handler named by navCallbackId with an empty JSON object and ignores its
     * reply. The button is only made visible after a bridge request, so jsBridge already exists by
     * then.
     */
    View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                jsBridge.callHandler(navCallbackId, new JSONObject("{}"),
                        new BridgeWebViewClient.ResponseCallback() {

                            @Override
                            public void onResult(Object data) {
                            }
                        });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    public void initWebViewClient() {
        jsBridge = new JsBridgeWebViewClient(webView);
        webView.setWebViewClient(jsBridge);
    }

    /**
     * Each named page builds its URL from a subdomain of ApiClient.getDomain or reads it from the
     * user info; a few also set a fixed title. A name that is not listed loads nothing, but it
     * still gets the settings and client below.
     */
    public void setupWebView() {
        webView.setVisibility(View.VISIBLE);

        if (!StringUtils.isNullOrEmpty(helpName)) {
            // "agree" returns right after loading, so the policy page skips the settings and the
            // bridge client set at the end of this method.
            if (helpName.equals("agree")) {
                titleView.getTv_title().setText("\u661f\u8bed\u534f\u8bae");
                String url = "http://user." + ApiClient.getDomain()
                        + "/policy.php";
                loadUrlWithHeaders(url);
                return;

            } else if (helpName.equals("good")) {

                String url = BuilderUtil.newStringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=flowers").toString();
                loadUrlWithHeaders(url);

            } else if (helpName.equals("tuhao")) {
                loadUrlWithHeaders(ApplicationBase.getUserInfo().getRichinfo_url());
            } else if (helpName.equals("star")) {
                String url = BuilderUtil.newStringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=star#star").toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("voice_value")) {
                String url = BuilderUtil.newStringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=voice_value#voice_value").toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("charm")) {
                loadUrlWithHeaders(ApplicationBase.getUserInfo().getCharminfo_url());
            } else if (helpName.equals("express")) {
                String url = BuilderUtil.newStringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=experience#experience").toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("PointsMall")) {
                titleView.getTv_title().setText("\u79ef\u5206\u5151\u6362");
                String url = "http://mall." + ApiClient.getDomain() + "/index.php?userid=" + ApplicationBase.getUserLoginInfo().getUserid();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("GoldList")) {
                titleView.getTv_title().setText("\u804a\u8c46\u6e05\u5355");
                StringBuilder sb = new StringBuilder();
                sb.append("http://payment.");
                sb.append(ApiClient.getDomain());
                sb.append("/credit_list.php?type=goldcoin");
                String url = sb.toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("PointList")) {
                titleView.getTv_title().setText("\u79ef\u5206\u6e05\u5355");
                String url = "http://payment." + ApiClient.getDomain() + "/credit_list.php?type=jifen";
                loadUrlWithHeaders(url);
            } else if (helpName.equals("guild")) {
                loadUrlWithHeaders(BuilderUtil.newStringBuilder("http://live.").append(ApiClient.getDomain()).append("/myguild.php").toString());
            } else if (helpName.equals("exchange_jifen")) {
                String url = BuilderUtil.newStringBuilder("http://mall.").append(ApiClient.getDomain()).append("/index.php?userid=").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("exchange_gold")) {
                String url = BuilderUtil.newStringBuilder("http://mall.").append(ApiClient.getDomain()).append("/exchange_gold.php?userid=").append(ApplicationBase.getUserLoginInfo().getUserid()).toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("income")) {
                String url = BuilderUtil.newStringBuilder("http://mall.").append(ApiClient.getDomain()).
                        append("/withdraw_cash.php?userid=").
                        append(ApplicationBase.getUserLoginInfo().getUserid()).
                        append("&type=").append(withdrawType).toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("mycredit")) {
                String url = BuilderUtil.newStringBuilder("http://setting.").
                        append(ApiClient.getDomain()).
                        append("/help.php?act=mycredit#mycredit").toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("callcharge")) {
                String url = BuilderUtil.newStringBuilder("http://setting.").
                        append(ApiClient.getDomain()).
                        append("/help.php?act=callcharge#callcharge").toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("weibo")) {
                titleView.getTv_title().setText("\u5fae\u535a\u5206\u4eab");
                loadUrlWithHeaders(ApiClient.getWeiboShareUrl());
            } else if (helpName.equals("watch")) {
                String url = BuilderUtil.newStringBuilder("http://setting.").
                        append(ApiClient.getDomain()).
                        append("/help.php?act=watch#watch").toString();
                loadUrlWithHeaders(url);
            } else if (helpName.equals("makemoneystrategy")) {
                titleView.getTv_title().setText("\u8d5a\u94b1\u653b\u7565");
                String url = "http://m." + CollectionUtils.getWebDomain() + "/guide/";
                loadUrlWithHeaders(url);
            } else if ("starlight".equals(helpName)) {
                loadUrlWithHeaders(ApplicationBase.getUserInfo().getXingguang_url());
            }
        } else {
            if (!StringUtils.isEmpty(title)) {
                titleView.getTv_title().setText(title);
            } else {
                titleView.getTv_title().setText("");
            }
            // With no name and no URL, the default help page loads and the close icon is shown.
            // showNextGift checks that icon to decide between going back and finishing.
            if (!StringUtils.isEmpty(url)) {
                loadUrlWithHeaders(url);
            } else {
                titleView.getIv_left2().setVisibility(View.VISIBLE);
                String url = "http://setting." + ApiClient.getDomain()
                        + "/help.php";
                loadUrlWithHeaders(url);
            }
        }


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false); // no page here is a local file
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        // Lets page audio and video start without a tap, which the musicSwitch calls depend on.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Installs the bridge client after the settings. Both run in the same call that started
        // the load.
        initWebViewClient();
    }

    public void openHomePage() {
        AppHelper.gotoHomePage(this, true, false);
    }

    /**
     * The constructor's default handler ignores messages that have no registered name. Only
     * setNavigationButton is registered here.
     */
    class JsBridgeWebViewClient extends BridgeWebViewClient {

        public JsBridgeWebViewClient(WebView view) {
            super(view, new BridgeWebViewClient.BridgeHandler() {

                @Override
                public void handle(Object data, BridgeWebViewClient.ResponseCallback jsCallback) {
                }

            });


            // The page asks for a right-hand title button that calls back into it
            registerHandler("setNavigationButton", new BridgeWebViewClient.BridgeHandler() {

                @Override
                public void handle(Object data, BridgeWebViewClient.ResponseCallback jsCallback) {
                    // Expects an object with "name" and "callback". If either key is missing, the
                    // JSONException is logged and the button is left unchanged.
                    JSONObject jsonParam = JsonUtil.parseJson(data.toString(), false);
                    try {
                        String name = jsonParam.getString("name");
                        navCallbackId = jsonParam.getString("callback");

                        // what = 1 selects the title-button case in messageHandler.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = name;
                        messageHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Swaps the WebView for the failure image and text. The image's retry listener was
            // attached in onCreate.
            webView.setVisibility(View.GONE);
            loadFailImage.setVisibility(View.VISIBLE);
            loadFailText.setVisibility(View.VISIBLE);
        }

        /**
         * Checks run in order: close links are swallowed, bridge links go to the superclass,
         * web-login and video_ad links are handled here, and other app schemes go to SchemeRouter.
         * Only the remaining URLs are loaded by this client.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!StringUtils.isEmpty(url)) {
                if (url.startsWith("ui://close")) {
                    return true;
                } else if (url.startsWith("wvjbscheme")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (handleWebLogin(view, url)) {
                    return true;
                } else if (url.startsWith("obdario://video_ad") && adLoading) {
                    return true;
                } else if (url.startsWith("obdario://video_ad")) {
                    String comefrom = SchemeRouter.getQueryParam(url, "comefrom");
                    // A video_ad link that carries a comefrom parameter is handed to the router
                    // instead of playing here.
                    if (CollectionUtils.isNotEmptyString(comefrom)) {
                        return SchemeRouter.handleUrl(url, SetHelpActivity.this);
                    }

                    // Fetch the ad config first, then show or load the reward video
                    adLoading = true;
                    AdVideoAsyncTask asyncTask = new AdVideoAsyncTask("", new TaskCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            adVideoBean = (AdVideoBean) obj;
                            if (adVideoBean != null) {
                                // Stores the returned ad id for the web-task scene. onCreate reads
                                // it for the next preload.
                                AdSdkHelper.saveAdIdForScene("AD_TASK_WEB", adVideoBean.ad_id);
                            }

                            if (activityRef != null && activityRef.get() != null) {
                                if (!AdSdkHelper.isEnabled()) {
                                    adLoading = false;
                                    return;
                                }

                                // On the first tap after the onCreate preload has cached, the
                                // video shows at once and firstLoad turns false. Later taps find
                                // the object cleared and start a new load; onRdVideoCached then
                                // shows that video as soon as it is cached.
                                if ((rewardVideoObject != null && rewardVideoCached)) {
                                    rewardVideoObject.setRdVrInteractionListener(vrInteractionListener);
                                    rewardVideoObject.showRdVideoVr(activityRef.get());
                                    rewardVideoObject = null;
                                    firstLoad = false;
                                    rewardVideoCached = false;
                                } else if (!firstLoad) {
                                    loadRewardVideo(adCodeId, 2);
                                }
                            }
                        }

                        @Override
                        public void onError2(NetResult error) {
                            // Clearing the flag lets the page request the video again. The server
                            // message is shown as a toast.
                            adLoading = false;
                            ToastUtils.showCustom(SdkConfig.appContext, error.getMessage(), R.drawable.ms_sdk_ms_success_2_icon);
                        }
                    });
                    asyncTask.executeTask(new String[0]);
                    // The link is consumed, so the WebView never navigates to the custom scheme.
                    return true;
                } else if (SchemeRouter.handleUrl(url, SetHelpActivity.this)) {
                    return true;
                }
                if (webView != null) {
                    // A new page starts without the right button until it asks for one again.
                    titleView.getTv_right().setVisibility(View.INVISIBLE);
                    // App pages get the login headers. Other hosts get the bridge removed and a
                    // plain load.
                    if (isAppHost(url)) {
                        loadUrlWithHeaders(url);
                    } else {
                        exposeBridgeTo(url);
                        webView.loadUrl(url);
                    }
                    webView.requestFocus();
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages fall back to whatever the
            // error handling shows.
            handler.cancel();
        }
    }

    /**
     * The image object is returned at once, before its bitmap is set. The loader then shares the
     * message with the picture, or without it if loading fails.
     */
    public ImageObject createImageObject(String imageUrl, final WeiboMultiMessage message) {
        ImageObject imageObject = new ImageObject();
        // Set before the load: the message is shared once the picture is loaded or has failed.
        message.imageObject = imageObject;

        DisplayImageOptions options = BuilderUtil.displayImageOptions(true,
                true).imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.obdario_icon)
                .showImageForEmptyUri(R.drawable.obdario_icon)
                .showImageOnFail(R.drawable.obdario_icon).build();
        ImageLoader.getInstance().loadImage(imageUrl, options,
                new SimpleImageLoadingListener() {
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        imageObject.setImageObject(loadedImage);
                        shareHandler.shareMessage(message, false);
                    }

                    ;

                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        shareHandler.shareMessage(message, false);
                    }
                });

        return imageObject;
    }

    public TextObject createTextObject(String shareText) {
        TextObject materialObject = new TextObject();
        materialObject.text = shareText;
        return materialObject;
    }

    // Loads the url with the app's user agent and the login headers
    public void loadUrlWithHeaders(String url) {
        // Both user-agent headers carry the same value. The user id and token come from stored
        // preferences.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", HttpNet.getUserAgent());
        headers.put("X-API-UA", HttpNet.getUserAgent());
        headers.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        headers.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("token"));

        // A null URL becomes empty. exposeBridgeTo then removes the bridge before that load.
        if (StringUtils.isEmpty(url)) {
            url = "";
        }
        exposeBridgeTo(url);
        webView.loadUrl(url, headers);
    }

    // The "android" bridge is for the app's own pages only; a change shows from the next page loaded
    void exposeBridgeTo(String url) {
        if (!StringUtils.isEmpty(url) && isAppHost(url)) {
            // Adding under the same name again replaces the earlier object.
            webView.addJavascriptInterface(jsInterface, "android");
        } else {
            webView.removeJavascriptInterface("android");
        }
    }

    // True when the url's host is the app's domain or web domain, or a subdomain of either
    public static boolean isAppHost(String url) {
        // A URL with no host, such as a bare path, never counts as an app page.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String domain : new String[]{ApiClient.getDomain(), CollectionUtils.getWebDomain()}) {
            // With a setting such as d:8080 the port is dropped, so host m.d matches through the
            // dot suffix while xd does not.
            domain = domain == null ? null : domain.split(":")[0]; // the setting may hold a port
            if (!StringUtils.isEmpty(domain) && (host.equalsIgnoreCase(domain)
                    || host.toLowerCase().endsWith("." + domain.toLowerCase()))) {
                return true;
            }
        }
        return false;
    }

    // Reloads weblogin.php requests with the login parameters inserted into the query
    public static boolean handleWebLogin(WebView view, String url) {
        boolean isWebLogin = false;

        try {

            Uri uri = Uri.parse(url);
            String path = uri.getPath();

            if (path.equals("/weblogin.php") && isAppHost(url)) {
                int queryEnd = url.indexOf("?");
                if (queryEnd < 0) {
                    view.loadUrl(url + "?"
                            + ApiClient.buildLoginParams(ApplicationBase.getUserLoginInfo()));
                } else {
                    // The login parameters are put first in the query. For example,
                    // …/weblogin.php?a=1 becomes …/weblogin.php? followed by the parameters, then
                    // &a=1. The reload goes straight through the view, with no extra headers and
                    // no bridge change.
                    url = url.substring(0, queryEnd + 1)
                            + ApiClient.buildLoginParams(ApplicationBase.getUserLoginInfo())
                            + "&" + url.substring(queryEnd + 1);
                    view.loadUrl(url);
                }

                isWebLogin = true;
            }
        } catch (Exception e) {
        }

        return isWebLogin;
    }

    /**
     * An empty body falls back to the built-in promotional text. Otherwise the link is appended
     * right after the body with no separator, and the actual sharing happens in the image loader
     * callback.
     */
    public void shareToWeibo(ShareEntity data) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        String body;
        if (CommonUtils.isEmpty(data.getBody())) {
            body = "[\u82b1\u5fc3][\u82b1\u5fc3]\u5feb\u5feb\u5feb~\u4ece\u672a\u89c1\u8fc7\u7684\u5373\u65f6\u8bed\u97f3\u793e\u4ea4APP-\u661f\u8bed\uff0c\u70b9\u51fb\u4f20\u9001\u95e8\uff0c\u611f\u53d7\u4e0d\u4e00\u6837\u7684\u8d85\u5feb\u611f[\u9634\u9669]>>";
        } else {
            body = data.getBody() + data.getUrl();
        }
        weiboMessage.textObject = createTextObject(body);
        createImageObject(data.getImgurl(), weiboMessage);
    }

    /**
     * Both slot variants carry the same reward name, amount 3, encoded user id and code id as
     * media extra. The express variant also asks for a 500 by 500 view.
     */
    private void loadRewardVideo(String codeId, int orientation) {

        String userID = AppUtils.encodeUserId(UserConfig.getInstance().getUserId());
        VfSlot vfSlot;
        if (useExpressSlot) {
            vfSlot = new VfSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName("\u91d1\u5e01")
                    .setRewardAmount(3)
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID(userID)
                    .setMediaExtra(codeId)
                    .setOrientation(orientation)
                    .build();
        } else {
            vfSlot = new VfSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName("\u91d1\u5e01")
                    .setRewardAmount(3)
                    .setUserID(userID)
                    .setMediaExtra(codeId)
                    .setOrientation(orientation)
                    .build();
        }

        if (vfNative != null) {
            vfNative.loadRdVideoVr(vfSlot, rdVideoListener);
        }
    }

    private TTVfNative.RdVideoVfListener rdVideoListener = new TTVfNative.RdVideoVfListener() {

        @Override
        public void onError(int code, String message) {
            // A failed load frees the page to ask again.
            adLoading = false;
        }

        @Override
        public void onRdVideoVrLoad(TTRdVideoObject rdVideoObject) {
            // The object is kept but not shown. It only becomes playable once onRdVideoCached sets
            // the cached flag.
            rewardVideoObject = rdVideoObject;
        }

        @Override
        public void onRdVideoCached() {
            rewardVideoCached = true;

            // The onCreate preload stops here while firstLoad is true, leaving the cached video
            // for the first page request.
            if (activityRef == null || activityRef.get() == null || firstLoad) {
                return;
            }

            if (!AdSdkHelper.isEnabled()) {
                adLoading = false;
                return;
            }

            // The cached flag was just set above, so this shows the video whenever a loaded object
            // exists, and otherwise starts a new load.
            if ((rewardVideoObject != null && rewardVideoCached)) {
                rewardVideoObject.setRdVrInteractionListener(vrInteractionListener);
                rewardVideoObject.showRdVideoVr(activityRef.get());
                rewardVideoObject = null;
                firstLoad = false;
                rewardVideoCached = false;
            } else if (!firstLoad) {
                loadRewardVideo(adCodeId, 2);
            }
        }
    };


    private TTRdVideoObject.RdVrInteractionListener vrInteractionListener = new TTRdVideoObject.RdVrInteractionListener() {

        @Override
        public void onShow() {
            // The video is on screen, so new requests are allowed again and the shared showing
            // flag is raised.
            adLoading = false;
            AdSdkHelper.showing = true;
        }

        @Override
        public void onVideoBarClick() {
        }

        @Override
        public void onClose() {
            AdSdkHelper.showing = false;

            // Runs only after a video that a page requested, since that is when adVideoBean is
            // set. Half a second after closing, if a cached ad bean exists, the common dialog
            // activity opens with it.
            if (adVideoBean != null && messageHandler != null) {
                messageHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (AdSdkHelper.getCachedAdBean() != null) {
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/CommonDialogActivity")
                                    .withInt("KEY_COMMONDIALOG_INDEXFROM", 4)
                                    .withSerializable("common_key_tt_ad_data", AdSdkHelper.getCachedAdBean())
                                    .navigation();
                        }
                    }
                }, 500);
            }
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
        }

        @Override
        public void onRdVerify(boolean verify, int amount, String rewardName) {

        }

        @Override
        public void onSkippedVideo() {
            // Skipping the video also clears the shared showing flag.
            AdSdkHelper.showing = false;
        }
    };
}
