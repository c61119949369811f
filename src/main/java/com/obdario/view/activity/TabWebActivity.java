/*
 * Hosts a WebView that shows one in-app page, picked either from the "helpName" extra, which maps
 * to a fixed set of domain-based addresses, or from a raw "url" extra with a help-index fallback.
 * Each load through loadUrl attaches user-agent, user id and token headers, and first calls
 * exposeBridgeTo so the "android" JavaScript interface is present only when the address's host
 * passes isOwnHost. JsWebViewClient intercepts navigation: it rewrites own-host login addresses
 * with login parameters, offers other addresses to SchemeRouter, and lets a page set a right-hand
 * title button whose taps call back into the page by the stored handler name. The page's start()
 * runs once on the first resume and stop() on every pause, and onActivityResult passes a picked
 * image to the pending file-chooser callback.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.config.Reserved;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.util.StringUtils;
import com.obdario.more.view.bridge.JsBridgeWebViewClient;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.helper.AppHelper;
import com.obdario.share2.ShareUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.MyWebView;
import com.ms.rensavio.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.SharePreferenceHelp;

import shared.android.core.util.CollectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多帮助中心 主界面 tab 带登录参数的login
 */
@BindEventMsg
public class TabWebActivity extends BaseActivity {

    private TextView tvTitle;
    /**
     * Found in onCreate; every page load and every script call (start, stop, showPop) goes through
     * this view.
     */
    MyWebView webView;
    TextView tvLoadingFail;
    ImageView imgLoadingFail;
    CommonTitleView commonTitleView;

    private String helpName;
    private String title;
    private String url;
    private String withdrawType;
    /**
     * Pending file-chooser result; onActivityResult answers it with the picked image or with null
     * and then clears it, so each pending callback is answered at most once.
     */
    ValueCallback<Uri[]> filePathCallback;

    /**
     * Name of the page-side handler from the last setNavigationButton call; the right title button
     * invokes it. Stays empty until a page sets it.
     */
    String callbackId = "";
    /**
     * Only read in onActivityResult, where results are forwarded to it when it is non-null.
     */
    private SsoHandler ssoHandler;


    /**
     * Receives the setNavigationButton request so the title-bar changes run on this handler's
     * looper. For what == 1, non-empty text shows and wires the right button; empty or null text
     * hides it with INVISIBLE, which keeps its layout space.
     */
    private Handler navHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                String str = (String) msg.obj;

                if (!StringUtils.isNullOrEmpty(str)) {
                    commonTitleView.getTv_right().setText(str);
                    commonTitleView.getTv_right().setVisibility(View.VISIBLE);
                    commonTitleView.getTv_right().setOnClickListener(rightClickListener);
                } else {
                    commonTitleView.getTv_right().setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * Calls the stored page handler with an empty JSON object and ignores the reply; the catch is
     * only there because the JSONObject constructor declares a checked exception.
     */
    View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                webClient.callHandler(callbackId,
                        new JSONObject("{}"), new JsBridgeWebViewClient.JsCallback() {
                            @Override
                            public void onResult(Object responseData) {

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Observable returned by RxEventBus for this class's key; onDestroy unregisters it with the
     * same key.
     */
    private io.reactivex.Observable<EventMsg> eventSubscription;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK. Only a successful result with request code 188 is read as a
        // picture-selector result; everything else falls through to the cancel and share handling
        // below.
        if (-1 == resultCode) {
            if (188 == requestCode) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (CollectionUtils.isEmpty(selectList)) {
                    return;
                }
                // Only the first selected item is used. A missing path returns here before the
                // callback is touched.
                if (CollectionUtils.isEmpty(selectList.get(0).getPath())) {
                    return;
                }
                String filePath = selectList.get(0).getPath();
                Uri fileUri = Uri.fromFile(new File(filePath));
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(new Uri[] {fileUri});
                }
                filePathCallback = null;
                return;
            }
        }
        // Any other outcome, such as a cancel or a different request code, answers the pending
        // chooser with null so the page is not left waiting for a file.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        // The same result is also offered to the QQ share listener and, when present, to the Weibo
        // SSO handler.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
        if (null != ssoHandler) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sharing is switched off unless the stored agreement flag is true; an absent flag counts
        // as false.
        if (!com.google.android.gms.common.internal.AppPrefs.getBoolean("agreement_dialog_show", false)) {
            shareEnabled = false;
        }
        initFullStatusBar = false;
        initialize(savedInstanceState, false);
        setContentView(R.layout.activity_tabweb);
        
        StatusBarUtil.setStatusBarColor(this, R.color.white, true);
        setRootViewFitsSystemWindows(false);
        View statusBarTintView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
        // With fitsSystemWindows turned off, the tint view grows by the status-bar height only
        // when the base title bar is visible, so content starts below the status bar.
        layoutParams.height += getTitleBar().isVisible() ? getStatusBarHeight(this) : 0;
        statusBarTintView.setLayoutParams(layoutParams);

        commonTitleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        commonTitleView.getTv_title().setVisibility(View.VISIBLE);
        commonTitleView.getTv_title().setText("");
        // The custom title bar is fully wired (back, close, title) but starts hidden with GONE.
        commonTitleView.getIv_left().setVisibility(View.GONE);
        commonTitleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        commonTitleView.getIv_left().setOnClickListener(new TabWebRefreshClickListener(this));
        commonTitleView.getIv_left2().setImageResource(R.drawable.ms_top_close_icon_n);
        commonTitleView.getIv_left2().setOnClickListener(new TabWebCloseClickListener(this));
        commonTitleView.setVisibility(View.GONE);

        // Must run before setupWebView, which picks the address from helpName, title, url and
        // withdraw_type.
        loadIntentParams();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(com.obdario.common.util.StringUtils.emptyIfNull((title)));
        statusBarTintView = findViewById(R.id.statusBarTintView);
        tvLoadingFail = (TextView) findViewById(R.id.tv_loading_fail);
        imgLoadingFail = (ImageView) findViewById(R.id.img_loading_fail);
        imgLoadingFail.setOnClickListener(new TabWebNetworkClickListener(this));
        webView = (MyWebView) findViewById(R.id.set_help_webview);
        webView.setMyWebChromeClient(new TabWebChromeClient(this));
        webView.addJavascriptInterface(new Reserved(), "jsCallRensaVio");
        setupWebView();
        // Subscribes to the event bus under this class's name with TabWebEventConsumer as the
        // consumer; the same name is used again to unregister in onDestroy.
        eventSubscription = RxEventBus.getInstance().subscribe(TabWebActivity.class.getName());
        eventSubscription.subscribe(new TabWebEventConsumer(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        title = "";
        if (null != eventSubscription) {
            RxEventBus.getInstance().unregister(TabWebActivity.class.getName(), eventSubscription);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With history, the bridge is first set for the previous entry's
        // address, because an interface change only takes effect from the next page loaded;
        // without history the app's quit-press handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                WebBackForwardList history = webView.copyBackForwardList();
                exposeBridgeTo(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                webView.goBack();
            } else {
                AppUtils.handleQuitPress(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        // The value is a JSON string; its "userId" (empty if absent) goes to
        // CollectionUtils.handleUserId. Malformed JSON is printed and otherwise ignored.
        if ("EVENT_CODE_0051".equals(msg.getTag())) {
            String str = (String) msg.getValue();
            try {
                JSONObject json = new JSONObject(str);
                String roomId = json.optString("userId", "");
                CollectionUtils.handleUserId(roomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debugWithTag(className, "onPause()");
        JSONObject jObject = new JSONObject();
        // Calls the page's global stop() on every pause; the result goes to TabWebStopCallback.
        webView.evaluateJavascript("stop()", new TabWebStopCallback(this));
    }

    /**
     * Makes start() run only once per activity instance, not on every return to the foreground.
     */
    boolean firstResume = true;
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debugWithTag(className, "onResume()");
        if (firstResume) {
            firstResume = false;
            JSONObject initObj = new JSONObject();
            // The empty object is quoted as a string literal, so the script sent is start('{}').
            String url2 = new StringBuilder("start('").append(initObj.toString()).append("')").toString();
            webView.evaluateJavascript(url2, new TabWebStartCallback(this));
        }
    }

    /**
     * Sends showPop('{"user":""}') to the page. evaluateJavascript returns the result
     * JSON-encoded, so a JavaScript true arrives as "true"; any other result, including null or
     * "undefined", steps back in history when the close icon is visible and there is history, and
     * otherwise finishes the activity.
     */
    public void showNextGift() {
        int k = Build.VERSION.SDK_INT;
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("user", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url2 = new StringBuilder("showPop('").append(jObject.toString()).append("')").toString();

        webView.evaluateJavascript(url2, new ValueCallback() {
            @Override
            public void onReceiveValue(Object s) {
                String result = (String) s;
                Logger.debugWithTag(className, "onReceiveValue:" + result);
                if (!"true".equals(result)) {
                    if (webView.canGoBack() && commonTitleView.getIv_left2().getVisibility() == View.VISIBLE) {
                        WebBackForwardList history = webView.copyBackForwardList();
                        exposeBridgeTo(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                        webView.goBack(); // 后退
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Any missing extra leaves its field null; setupWebView treats null and empty alike for title
     * and url.
     */
    public void loadIntentParams() {
        Intent intent = this.getIntent();
        helpName = intent.getStringExtra("helpName");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        withdrawType = intent.getStringExtra("withdraw_type");
    }

    /**
     * Set by setupWebClient and used by the right title button to call into the page.
     */
    private JsBridgeWebViewClient webClient;

    public void setupWebClient() {
        // 新建JsWebViewClient()对象，关联WebView和JS
        webClient = new JsWebViewClient(webView);

        // 将JsWebViewClient类作为WebView的客户端
        // 设置该WebView是在当前Activity中打开页面
        // 否则是启动手机默认的浏览器打开
        webView.setWebViewClient(webClient);

    }

    public void setupWebView() {
        webView.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(helpName)) {
            if (helpName.equals("agree")) {
                commonTitleView.getTv_title().setText("爱聊协议");
                loadUrl("http://user." + ApiClient.getDomain() + "/policy.php");

            } else if (helpName.equals("good")) {//免费送花
                loadUrl(new StringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=flowers").toString());
            } else if (helpName.equals("tuhao")) {//等级-土豪
                loadUrl(ApplicationBase.getConfig().getRichinfo_url());
            } else if (helpName.equals("star")) {//等级-明星
                loadUrl(new StringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=star#star").toString());
            } else if (helpName.equals("voice_value")) {//声音
                loadUrl(new StringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=voice_value#voice_value").toString());
            } else if (helpName.equals("charm")) {//魅力
                loadUrl(ApplicationBase.getConfig().getCharminfo_url());
            } else if (helpName.equals("express")) {//体验
                loadUrl(new StringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=experience#experience").toString());
            } else if (helpName.equals("PointsMall")) {//积分商城
                commonTitleView.getTv_title().setText("积分兑换");
                loadUrl("http://mall." + ApiClient.getDomain() + "/index.php?userid=" + ApplicationBase.getUserInfo().getUserid());
            } else if (helpName.equals("GoldList")) {//聊豆清单
                commonTitleView.getTv_title().setText("聊豆清单");
                loadUrl("http://payment." + ApiClient.getDomain() + "/credit_list.php?type=goldcoin");
            } else if (helpName.equals("PointList")) {//积分清单
                commonTitleView.getTv_title().setText("积分清单");
                loadUrl("http://payment." + ApiClient.getDomain() + "/credit_list.php?type=jifen");
            } else if (helpName.equals("guild")) {//公会
                loadUrl(new StringBuilder("http://live.").append(ApiClient.getDomain()).append("/myguild.php").toString());
            } else if (helpName.equals("exchange_jifen")) {//积分兑换
                loadUrl(new StringBuilder("http://mall.").append(ApiClient.getDomain()).append("/index.php?userid=").append(ApplicationBase.getUserInfo().getUserid()).toString());
            } else if (helpName.equals("exchange_gold")) {//聊豆兑换
                loadUrl(new StringBuilder("http://mall.").append(ApiClient.getDomain()).append("/exchange_gold.php?userid=").append(ApplicationBase.getUserInfo().getUserid()).toString());
            } else if (helpName.equals("income")) {//收益提现
                loadUrl(new StringBuilder("http://mall.").append(ApiClient.getDomain()).append("/withdraw_cash.php?userid=").append(ApplicationBase.getUserInfo().getUserid()).append("&type=").append(withdrawType).toString());
            } else if (helpName.equals("mycredit")) {//我的声望
                loadUrl(new StringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=mycredit#mycredit").toString());
            } else if (helpName.equals("callcharge")) {//声音收费
                loadUrl(new StringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=callcharge#callcharge").toString());
            } else if (helpName.equals("weibo")) {//微博
                commonTitleView.getTv_title().setText("微博分享");
                loadUrl(ApiClient.getWeiboUrl());
            } else if (helpName.equals("watch")) {//信息保护
                loadUrl(new StringBuilder("http://setting.").append(ApiClient.getDomain()).append("/help.php?act=watch#watch").toString());
            } else if (helpName.equals("makemoneystrategy")) {
                commonTitleView.getTv_title().setText("赚钱攻略");
                // Built on CollectionUtils.getHostSuffix rather than ApiClient.getDomain;
                // isOwnHost accepts both, so this page also gets the bridge.
                loadUrl("http://m." + CollectionUtils.getHostSuffix() + "/guide/");
            } else if ("starlight".equals(helpName)) {
                loadUrl(ApplicationBase.getConfig().getXingguang_url());
            }
        } else {
            if (!StringUtils.isNullOrEmpty(title)) {
                commonTitleView.getTv_title().setText(title);
            } else {
                commonTitleView.getTv_title().setText("");
            }
            if (!StringUtils.isNullOrEmpty(url)) {
                loadUrl(url);
            } else {
                commonTitleView.getIv_left2().setVisibility(View.VISIBLE);
                loadUrl("http://setting." + ApiClient.getDomain() + "/help.php");
            }
        }
        // Settings and the web client are applied after the first loadUrl call above has been
        // issued.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(false); // no page here is a local file
        webSettings.setSupportZoom(false);
        setupWebClient();

    }

    public void setStatusBarTint() {
        ImageUtils.openPictureSelectorWithOptions(this, true, false);
    }

    /**
     * Headers are read from preferences on every call, so a new user id or token applies from the
     * next load. The bridge is set for the target address before loading, and a null address is
     * loaded as "".
     */
    public void loadUrl(String url) {
        Map<String, String> header = new HashMap<>();
        header.put("User-Agent", HttpNet.getUserAgent());
        header.put("X-API-UA", HttpNet.getUserAgent());
        header.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        header.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));

        exposeBridgeTo(url);
        webView.loadUrl(StringUtils.isNullOrEmpty(url) ? "" : url, header);
    }

    // web视图设置JS交互接口，“android”为JS调用Java方法的关键字; only the app's own pages get it, and a
    // change shows from the next page loaded
    void exposeBridgeTo(String url) {
        // A null or empty address counts as foreign and removes the bridge. Each own-host call
        // adds a fresh JsAndroidInterface, which replaces any earlier object under the same name.
        if (!StringUtils.isNullOrEmpty(url) && isOwnHost(url)) {
            webView.addJavascriptInterface(new JsAndroidInterface(webView), "android");
        } else {
            webView.removeJavascriptInterface("android");
        }
    }


    /**
     * 检查是否为登陆地址
     * 是则补充登录参数后重新加载并返回true
     *
     * @param webView 加载地址的WebView
     * @param urlStr  待检查的地址
     * @return 是否已处理
     */
    public static boolean appendLoginParams(WebView webView, String urlStr) {
        try {
            Uri uri = Uri.parse(urlStr);
            if (isOwnHost(urlStr) && uri.getPath().equals("/weblogin.php")) {
                int index = urlStr.indexOf("?");
                if (index < 0) {
                    webView.loadUrl(urlStr + "?" + ApiClient.buildLoginParams(ApplicationBase.getUserInfo()));
                } else {
                    webView.loadUrl(urlStr.substring(0, index + 1) + ApiClient.buildLoginParams(ApplicationBase.getUserInfo()) + "&" + urlStr.substring(index + 1));
                }
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Matches the host, case-insensitively, against both configured domains, accepting an exact
     * match or a subdomain. With the setting "example.com:8080", the port is dropped, so
     * "m.example.com" and "example.com" pass, but "badexample.com" fails because a dot must
     * precede the domain. A null setting becomes "null" through String.valueOf and is skipped, as
     * is an empty one, and an address with no host is rejected.
     */
    private static boolean isOwnHost(String urlStr) {
        String host = Uri.parse(urlStr).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : new String[] {String.valueOf(ApiClient.getDomain()), String.valueOf(CollectionUtils.getHostSuffix())}) {
            domain = domain.toLowerCase().split(":")[0]; // the setting may hold a port
            if (!StringUtils.isNullOrEmpty(domain) && !"null".equals(domain) && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Web client bound to this activity: a no-op default bridge handler plus a
     * "setNavigationButton" handler that feeds navHandler.
     */
    class JsWebViewClient extends JsBridgeWebViewClient {


        public JsWebViewClient(WebView webView) {
            super(webView, new JsHandler() {
                @Override
                public void handle(Object arg, JsCallback callback) {

                }

            });

            registerHandler("setNavigationButton", new JsHandler() {

                @Override
                public void handle(Object data, JsCallback callBack) {
                    // Expects {"name": ..., "callback": ...}. A missing key throws JSONException,
                    // which is printed and no button change is posted; when "name" is present but
                    // "callback" is missing, nothing is stored or posted.
                    JSONObject json = AppHelper.parseJson(data.toString(), false);

                    try {

                        String navName = json.getString("name");
                        callbackId = json.getString("callback");
                        // Posting through navHandler keeps the view changes on its looper instead
                        // of on the thread that runs the bridge handler.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = navName;
                        navHandler.sendMessage(msg);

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
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any reported load error hides the whole WebView and shows the failure image and text
            // in its place.
            TabWebActivity.this.webView.setVisibility(View.GONE);
            imgLoadingFail.setVisibility(View.VISIBLE);
            tvLoadingFail.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!StringUtils.isNullOrEmpty(url)) {
                if (url.startsWith("ui://close")) {
                    return true;
                } else if (url.startsWith("wvjbscheme")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    if (appendLoginParams(view, url)) {
                        return true;
                    }
                    if (SchemeRouter.handleUrl(url, TabWebActivity.this)) {
                        return true;
                    }
                    if (null != TabWebActivity.this.webView) {
                        // The right button is hidden on each new navigation, so the next page must
                        // call setNavigationButton again to show it.
                        commonTitleView.getTv_right().setVisibility(View.INVISIBLE);
                        // Own-host pages go through loadUrl, which adds headers and the bridge;
                        // other hosts have the bridge removed and load without the custom headers.
                        if (isOwnHost(url)) {
                            TabWebActivity.this.loadUrl(url);
                        } else {
                            exposeBridgeTo(url);
                            TabWebActivity.this.webView.loadUrl(url);
                        }
                        TabWebActivity.this.webView.requestFocus();
                    }
                }
            }
            // Also reached after the manual load above, so in that case the return value comes
            // from the base class.
            return super.shouldOverrideUrlLoading(view, url);

        }

    }

}
