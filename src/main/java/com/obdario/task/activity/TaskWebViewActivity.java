/*
 * Shows a web page chosen from intent extras inside a web view under a title bar, and links page
 * scripts to native UI. onCreate reads the extras through showNextGift and wires the views.
 * loadHelpPage then maps helpName, or the url and title extras, to an address, loads it through
 * loadUrlWithHeaders and installs a JsBridgeWebViewClient. A page can call setNavigationButton,
 * which stores a callback name in navCallback and posts the label to titleHandler; tapping that
 * button calls the callback back through the bridge. Link clicks go through login-parameter
 * injection, then SchemeRouter, then a reload with headers, and load errors swap the web view for
 * a retry image.
 */
package com.obdario.task.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.rensavio.R;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.util.StringUtils;
import com.obdario.more.view.bridge.JsBridge;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.helper.AppHelper;
import com.obdario.share2.ShareUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.MyWebView;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.app.net.config.CollectionUtils;
import app.text.CommonUtils;

public class TaskWebViewActivity extends BaseActivity {
    /**
     * Package-private so RetryClickListener can hide these before a reload; onReceivedError shows
     * them.
     */
    TextView loadFailText;
    ImageView loadFailImage;
    /**
     * TitleWebChromeClient writes page titles into this, so it must be assigned before any page
     * loads.
     */
    CommonTitleView titleView;
    private MyWebView webView;
    private String helpName;//决定加载哪个页面
    private String title;//页面标题
    private String withdrawType;
    private String url;
    private int indexFrom;//进入来源，为 1 时隐藏返回按钮
    String navCallback = "";//标题栏右侧按钮的 JS 回调名
    private SsoHandler ssoHandler;
    /**
     * Replaced on every loadHelpPage call; navClickListener uses it to call back into the page.
     */
    private JsBridge jsBridge;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK so its listener gets the outcome, and to ssoHandler
        // only when one has been set.
        com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);

        if (ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras must be read and the title view found before loadHelpPage, because that method
        // reads the extras and writes title and right-button text.
        initialize(savedInstanceState, false);
        setContentView(R.layout.layout_task_webview);
        showNextGift();

        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // Empty placeholder until loadHelpPage or TitleWebChromeClient sets a title.
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new BackClickListener(this));

        View statusBar = findViewById(R.id.statusBarTintView);
        loadFailText = findViewById(R.id.tv_loading_fail);
        loadFailImage = findViewById(R.id.img_loading_fail);
        loadFailImage.setOnClickListener(new RetryClickListener(this));
        webView = (MyWebView) findViewById(R.id.set_help_webview);
        webView.setMyWebChromeClient(new TitleWebChromeClient(this));

        loadHelpPage();

        // Entry source 1 hides the back arrow and sizes the status-bar spacer to the real status
        // bar height, or to 0 when tinting is off.
        if (indexFrom == 1) {
            titleView.getIv_left().setVisibility(View.GONE);
            int statusHeight = 0;
            if (getTintManager().isStatusBarTintEnabled()) {
                statusHeight = getStatusBarHeight(this);
            }
            ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
            lp.height = statusHeight;
            statusBar.setLayoutParams(lp);
        } else {
            // Both listeners finish the activity, so the left button closes the screen in either
            // case.
            titleView.getIv_left().setOnClickListener(new CloseClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        title = "";
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {

        // From source 1 there is no back arrow, so the back key goes to the app's quit handling
        // instead of page history.
        if (code == KeyEvent.KEYCODE_BACK && indexFrom == 1) {
            AppUtils.handleQuitPress(this);
            return true;
        }

        // Otherwise back first walks the web view's history and only leaves the activity when
        // there is nothing to go back to.
        if ((code == KeyEvent.KEYCODE_BACK)
                && (webView.canGoBack())) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(code, event);
    }


    /**
     * Only copies intent extras into fields; a missing indexFrom defaults to 0 and missing strings
     * stay null.
     */
    public void showNextGift() {
        Intent intent = getIntent();
        indexFrom = intent.getIntExtra("indexFrom", 0);
        helpName = intent.getStringExtra("helpName");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        withdrawType = intent.getStringExtra("withdraw_type");
    }

    public void setupWebViewClient() {
        // A new client is built on each call, so the bridge and its setNavigationButton handler
        // are registered again after every load request.
        jsBridge = new JsBridgeWebViewClient(webView);
        webView.setWebViewClient(jsBridge);
    }

    /**
     * Most branches build the address from a fixed subdomain plus ApiClient.getDomain(), and some
     * append the logged-in user id; a helpName that matches no branch loads nothing.
     */
    public void loadHelpPage() {
        webView.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(helpName)) {
            if (helpName.equals("agree")) {
                titleView.getTv_right().setText("爱聊协议");
                loadUrlWithHeaders("http://user." + ApiClient.getDomain() + "/policy.php");
                return;
            } else if (helpName.equals("good")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://setting.")
                        .append(ApiClient.getDomain())
                        .append("/help.php?act=flowers")
                        .toString());
            } else if (helpName.equals("tuhao")) {
                loadUrlWithHeaders(ApplicationBase.getUserInfo().getRichinfo_url());
            } else if (helpName.equals("star")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://setting.")
                        .append(ApiClient.getDomain())
                        .append("/help.php?act=star#star")
                        .toString());
            } else if (helpName.equals("voice_value")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://setting.")
                        .append(ApiClient.getDomain())
                        .append("/help.php?act=voice_value#voice_value")
                        .toString());
            } else if (helpName.equals("charm")) {
                loadUrlWithHeaders(ApplicationBase.getUserInfo().getCharminfo_url());
            } else if (helpName.equals("express")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://setting.")
                        .append(ApiClient.getDomain())
                        .append("/help.php?act=experience#experience")
                        .toString());
            } else if (helpName.equals("PointsMall")) {
                titleView.getTv_title().setText("积分兑换");
                loadUrlWithHeaders("http://mall." + ApiClient.getDomain() + "/index.php?userid=" + ApplicationBase.getUserLoginInfo().getUserid());
            } else if (helpName.equals("GoldList")) {
                titleView.getTv_title().setText("聊豆清单");
                loadUrlWithHeaders("http://payment." + ApiClient.getDomain() + "/credit_list.php?type=goldcoin");
            } else if (helpName.equals("PointList")) {
                titleView.getTv_title().setText("积分清单");
                loadUrlWithHeaders("http://payment." + ApiClient.getDomain() + "/credit_list.php?type=jifen");
            } else if (helpName.equals("guild")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://live.")
                        .append(ApiClient.getDomain())
                        .append("/myguild.php")
                        .toString());
            } else if (helpName.equals("exchange_jifen")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://mall.")
                        .append(ApiClient.getDomain())
                        .append("/index.php?userid=")
                        .append(ApplicationBase.getUserLoginInfo().getUserid())
                        .toString());
            } else if (helpName.equals("exchange_gold")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://mall.")
                        .append(ApiClient.getDomain())
                        .append("/exchange_gold.php?userid=")
                        .append(ApplicationBase.getUserLoginInfo().getUserid())
                        .toString());
            } else if (helpName.equals("income")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://mall.")
                        .append(ApiClient.getDomain())
                        .append("/withdraw_cash.php?userid=")
                        .append(ApplicationBase.getUserLoginInfo().getUserid())
                        .append("&type=")
                        .append(withdrawType)
                        .toString());
            } else if (helpName.equals("mycredit")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://setting.")
                        .append(ApiClient.getDomain())
                        .append("/help.php?act=mycredit#mycredit")
                        .toString());
            } else if (helpName.equals("callcharge")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://setting.")
                        .append(ApiClient.getDomain())
                        .append("/help.php?act=callcharge#callcharge")
                        .toString());
            } else if (helpName.equals("weibo")) {
                titleView.getTv_title().setText("微博分享");
                loadUrlWithHeaders(ApiClient.getWeiboUrl());
            } else if (helpName.equals("watch")) {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://setting.")
                        .append(ApiClient.getDomain())
                        .append("/help.php?act=watch#watch")
                        .toString());
            } else if (helpName.equals("makemoneystrategy")) {
                titleView.getTv_title().setText("赚钱攻略");
                // This branch uses CollectionUtils.getDomain(), the second domain that isAppHost
                // also accepts.
                loadUrlWithHeaders("http://m." + CollectionUtils.getDomain() + "/guide/");
            } else if ("starlight".equals(helpName)) {
                loadUrlWithHeaders(ApplicationBase.getUserInfo().getXingguang_url());
            }
        } else {
            // Without helpName, the title and url extras drive the page, and an empty url falls
            // back to the general help page.
            if (!StringUtils.isEmpty(title)) {
                titleView.getTv_title().setText(title);
            } else {
                titleView.getTv_title().setText("");
            }
            if (!StringUtils.isEmpty(url)) {
                loadUrlWithHeaders(url);
            } else {
                loadUrlWithHeaders(CommonUtils.newBuilderOne("http://setting.")
                        .append(ApiClient.getDomain())
                        .append("/help.php")
                        .toString());
            }
        }

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the bridge to work; the default cache mode is set only for
        // entries other than source 1.
        settings.setJavaScriptEnabled(true);
        if (indexFrom != 1) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存策略
        }
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);//禁止缩放
        setupWebViewClient();
    }

    /**
     * 对 /weblogin.php 页面在查询串中插入登录参数后重新加载
     */
    public static boolean handleWebLogin(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // The isAppHost check keeps login parameters off other hosts that happen to use the
            // same path.
            if (path.equals("/weblogin.php") && isAppHost(url)) {
                // 在第一个 ? 后插入登录参数
                int pos = url.indexOf("?");

                if (pos < 0) {
                    view.loadUrl(url + "?" + ApiClient.getLoginParams(ApplicationBase
                            .getUserLoginInfo()));
                } else {
                    view.loadUrl(url.substring(
                            0,
                            pos + 1)
                            + ApiClient.getLoginParams(ApplicationBase
                            .getUserLoginInfo()) + "&" + url.substring(pos + 1));
                }

                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * 带请求头加载 url
     *
     * @param url
     */
    public void loadUrlWithHeaders(String url) {
        // Both user-agent headers are always sent; the user id and token go only to hosts that
        // isAppHost accepts.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent",
                HttpNet.getUserAgent());
        headers.put("X-API-UA",
                HttpNet.getUserAgent());
        if (!StringUtils.isEmpty(url) && isAppHost(url)) {
            headers.put("X-API-USERID",
                    ApplicationBase.getUserLoginInfo().getUserid());
            headers.put("X-API-TOKEN",
                    ApplicationBase.getUserLoginInfo().getToken());
        }
        // An empty or null url reaches loadUrl as an empty string.
        webView.loadUrl(StringUtils.isEmpty(url) ? "" : url, headers);
    }

    /**
     * 判断 url 的主机是否属于应用自身的域名
     */
    private static boolean isAppHost(String url) {
        // Host names are compared in lowercase. Example with domain example.com: hosts example.com
        // and a.example.com match, but badexample.com does not, because a suffix match needs the
        // leading dot. Blank domains are skipped.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String[] domains = {ApiClient.getDomain(), CollectionUtils.getDomain()};
        for (String domain : domains) {
            if (domain == null || domain.length() == 0) {
                continue;
            }
            String d = domain.toLowerCase(Locale.ROOT);
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built with the no-argument Handler while the activity is constructed, so messages run on
     * that thread's looper; the bridge handler posts what 1 with the button label here, so views
     * are touched only from this handler.
     */
    private Handler titleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String name = (String) msg.obj;
                    // An empty label hides the right button but keeps its space, because INVISIBLE
                    // is used rather than GONE.
                    if (!StringUtils.isEmpty(name)) {
                        titleView.getTv_right().setText(name);
                        titleView.getTv_right().setVisibility(View.VISIBLE);
                        titleView.getTv_right().setOnClickListener(navClickListener);
                    } else {
                        titleView.getTv_right().setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Calls the page handler named by navCallback with an empty JSON object and ignores the reply.
     * The listener is attached only from titleHandler, after a setNavigationButton call that runs
     * inside the client setupWebViewClient stored in jsBridge.
     */
    View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                JSONObject data = new JSONObject("{}");
                jsBridge.callHandler(navCallback,
                        data, new JsBridge.CallBack() {
                            @Override
                            public void onCallBack(Object arg0) {
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The default handler ignores messages with no named handler. setNavigationButton needs name
     * and callback strings; a missing key throws a JSONException that is only printed, and no
     * message is sent, so the button stays as it was.
     */
    class JsBridgeWebViewClient extends JsBridge {

        public JsBridgeWebViewClient(WebView webView) {
            super(webView, new JsBridge.BridgeHandler() {
                @Override
                public void handle(Object data, JsBridge.CallBack responseCallback) {
                }
            });

            registerHandler("setNavigationButton", new JsBridge.BridgeHandler() {
                @Override
                public void handle(Object data, JsBridge.CallBack responseCallback) {
                    JSONObject jsonObject = AppHelper.parseJson(data.toString(), false);
                    try {
                        String name = jsonObject.getString("name");
                        navCallback = jsonObject.getString("callback");
                        Message message = new Message();
                        message.what = 1;
                        message.obj = name;
                        titleHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Any reported error hides the whole web view and shows the retry image and text that
            // RetryClickListener later clears.
            webView.setVisibility(View.GONE);
            loadFailImage.setVisibility(View.VISIBLE);
            loadFailText.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Order matters: close links are swallowed, bridge-scheme URLs go to JsBridge, then
            // login injection, then SchemeRouter. Only links that none of these claim are reloaded
            // here with headers, which also hides the right button left over from the previous
            // page.
            if (!StringUtils.isEmpty(url)) {
                if (url.startsWith("ui://close")) {
                    return true;
                }

                if (url.startsWith("wvjbscheme")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                if (handleWebLogin(view, url)) {
                    return true;
                }
                // 统一化跳转入口
                if (SchemeRouter.handleUrl(url, TaskWebViewActivity.this)) {
                    return true;
                }
                if (webView != null) {
                    titleView.getTv_right().setVisibility(View.INVISIBLE);
                    loadUrlWithHeaders(url);
                    webView.requestFocus();
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
