/*
 * Fragment that shows web pages in a WebView: a preset picked by helpName, or, when helpName is
 * empty, the url argument with the title argument. loadHelpPage sends its URL through loadUrl,
 * which adds user-agent headers and adds the user id and token headers only for hosts under the
 * server domain or the domain suffix. BridgeWebViewClient filters each navigation in order: close
 * requests, bridge calls, login rewriting, in-app scheme routing, and finally a call to loadUrl. A
 * page can add a right-hand button through the setNavigationButton bridge handler. The name
 * reaches the button through messageHandler, and clicking the button calls back the page's named
 * handler.
 */
package com.obdario.common.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils;
import com.obdario.more.view.bridge.JsBridgeWebViewClient;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.helper.AppHelper;
import com.obdario.share2.ShareUtils;
import com.obdario.view.custom.MyWebView;
import com.ms.rensavio.R;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.Tencent;

import base.android.app.util.CollectionUtils;
import app.text.support.util.StringBuilderUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助页 Fragment，按 helpName 加载对应的网页
 */
public class SetHelpFragment extends BaseLazyFragment  {
    /**
     * Root view kept across view recreations. Once it is set, onCreateView reuses it instead of
     * inflating again.
     */
    private View rootView2;
    private Button rightButton;
    private Button returnButton;
    TextView helpTitleView;
    TextView loadFailText;
    ImageView loadFailIcon;
    private MyWebView webView;

    private SsoHandler              ssoHandler;
    protected     WbShareHandler    shareHandler; // webView

    /**
     * Filled from the arguments Bundle. A non-empty helpName selects a preset page; title and url
     * are used only when helpName is empty.
     */
    private String helpName;
    private String title;
    private String url;
    private String withdrawType;

    private JsBridgeWebViewClient jsWebViewClient;
    /**
     * Name of the JS handler that the page last supplied through setNavigationButton; the right
     * button's click invokes it.
     */
    String callbackName = "";


    /**
     * Requires an arguments Bundle. Absent keys leave the matching fields null.
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        helpName = bundle.getString("helpName");
        title = bundle.getString("title");
        url = bundle.getString("url");
        withdrawType = bundle.getString("withdraw_type");
    }
    /**
     * Creates a new bridge client around the WebView and installs it, replacing any earlier
     * client. The field keeps the instance so that reloadClickListener can call into the page.
     */
    public void setupWebViewClient() {
        jsWebViewClient = new BridgeWebViewClient(webView);
        webView.setWebViewClient(jsWebViewClient);
    }

    /**
     * Passes activity results to the Tencent SDK with the shared QQ share listener, and to the
     * Weibo SSO handler only when one is set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果转交给 QQ 和微博 SDK
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqShareListener);
        if (ssoHandler != null) ssoHandler.authorizeCallBack(requestCode, resultCode, data);


    }

    /**
     * The Weibo share handler is built and registered once per fragment instance, before any view
     * exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareHandler = new WbShareHandler(getActivity());
        shareHandler.registerApp();
    }

    /**
     * The first call inflates the layout, reads the arguments, wires the views and loads the page.
     * Later calls detach the cached root from its old parent and return it unchanged, so the
     * WebView keeps its page and the arguments are not read again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView2 != null) {
            ViewGroup parent = (ViewGroup) rootView2.getParent();
            if (parent != null) {
                parent.removeView(rootView2);
            }
        } else {
            rootView2 = inflater.inflate(R.layout.layout_set_help_fragment, container, false);
            readArguments();
            rootView2.findViewById(R.id.statusBarTintView);
            helpTitleView = rootView2.findViewById(R.id.view_help_title);
            loadFailText = rootView2.findViewById(R.id.tv_loading_fail);
            loadFailIcon = rootView2.findViewById(R.id.img_loading_fail);
            rightButton = rootView2.findViewById(R.id.rightButton);

            returnButton = rootView2.findViewById(R.id.view_help_button_return);
            loadFailIcon.setOnClickListener(new SetHelpRetryClickListener(this));
            webView = rootView2.findViewById(R.id.set_help_webview);
            webView.setMyWebChromeClient(new SetHelpWebChromeClient(this));
            // The WebView and the title view must be bound before this call, because loadHelpPage
            // uses both.
            loadHelpPage();
            returnButton.setOnClickListener(new SetHelpCloseClickListener(this));
        }
        return rootView2;
    }


    /**
     * Only title is reset; helpName, url and withdrawType keep their values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        title = "";
    }

    /**
     * Makes the WebView visible again, since onReceivedError hides it, then picks a URL and
     * possibly a title. A non-empty helpName that matches no branch loads nothing and leaves the
     * title as it was. Branches that don't set the title keep whatever the layout or an earlier
     * call left there.
     */
    public void loadHelpPage() {
        webView.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(helpName)) {
            if (helpName.equals("agree")) {
                helpTitleView.setText("星语协议");
                loadUrl("http://user." + ApiClient.getServerDomain() + "/policy.php");
                return;
            } else if (helpName.equals("good")) {
                loadUrl(StringBuilderUtils.newBuilderOne("http://setting.").append(ApiClient.getServerDomain()).append("/help.php?act=flowers").toString());
            } else if (helpName.equals("tuhao")) {
                // The tuhao, charm and starlight presets take ready-made URLs from the current
                // user info instead of building them from the server domain.
                loadUrl(ApplicationBase.getUserInfo().getRichinfo_url());
            } else if (helpName.equals("star")) {
                loadUrl(StringBuilderUtils.newBuilderOne("http://setting.").append(ApiClient.getServerDomain()).append("/help.php?act=star#star").toString());
            } else if (helpName.equals("voice_value")) {
                loadUrl(StringBuilderUtils.newBuilderOne("http://setting.").append(ApiClient.getServerDomain()).append("/help.php?act=voice_value#voice_value").toString());
            } else if (helpName.equals("charm")) {
                loadUrl(ApplicationBase.getUserInfo().getCharminfo_url());
            } else if (helpName.equals("express")) {
                loadUrl(StringBuilderUtils.newBuilderOne("http://setting.").append(ApiClient.getServerDomain()).append("/help.php?act=experience#experience").toString());
            } else if (helpName.equals("PointsMall")) {// 积分商城
                helpTitleView.setText("积分兑换");
                // PointsMall and exchange_jifen load the same mall index URL for the logged-in
                // user id; only PointsMall sets a title.
                loadUrl("http://mall." + ApiClient.getServerDomain() +
                         "/index.php?userid=" + ApplicationBase.getUserLoginInfo().getUserid());
            } else if (helpName.equals("GoldList")) {// 聊豆流水明细
                helpTitleView.setText("聊豆清单");
                loadUrl("http://payment." + ApiClient.getServerDomain() + "/credit_list.php?type=goldcoin");
            } else if (helpName.equals("PointList")) {// 积分流水明细
                helpTitleView.setText("积分清单");
                loadUrl("http://payment." + ApiClient.getServerDomain() + "/credit_list.php?type=jifen");
            } else if (helpName.equals("guild")) {
                //家族
                loadUrl(StringBuilderUtils.newBuilderOne("http://live.").append(ApiClient.getServerDomain()).append("/myguild.php").toString());
            } else if (helpName.equals("exchange_jifen")) {
                //积分兑换
                loadUrl(StringBuilderUtils.newBuilderOne("http://mall.").append(ApiClient.getServerDomain()).append("/index.php?userid=").append(ApplicationBase.getUserLoginInfo().getUserid()).toString());
            } else if (helpName.equals("exchange_gold")) {
                //兑换金币
                loadUrl(StringBuilderUtils.newBuilderOne("http://mall.").append(ApiClient.getServerDomain()).append("/exchange_gold.php?userid=").append(ApplicationBase.getUserLoginInfo().getUserid()).toString());
            } else if (helpName.equals("income")) {
                //提现
                loadUrl(StringBuilderUtils.newBuilderOne("http://mall.").append(ApiClient.getServerDomain()).append("/withdraw_cash.php?userid=").append(ApplicationBase.getUserLoginInfo().getUserid()).append("&type=").append(withdrawType).toString());
            } else if (helpName.equals("mycredit")) {
                //信用认证
                loadUrl(StringBuilderUtils.newBuilderOne("http://setting.").append(ApiClient.getServerDomain()).append("/help.php?act=mycredit#mycredit").toString());
            } else if (helpName.equals("callcharge")) {
                loadUrl(StringBuilderUtils.newBuilderOne("http://setting.").append(ApiClient.getServerDomain()).append("/help.php?act=callcharge#callcharge").toString());
            } else if (helpName.equals("weibo")) {
                helpTitleView.setText("微博分享");
                loadUrl(ApiClient.getWeiboUrl());
            } else if (helpName.equals("watch"))// 看一看
            {
                loadUrl(StringBuilderUtils.newBuilderOne("http://setting.").append(ApiClient.getServerDomain()).append("/help.php?act=watch#watch").toString());
            } else if (helpName.equals("makemoneystrategy"))// 赚钱攻略
            {
                helpTitleView.setText("赚钱攻略");
                // Built from the domain suffix rather than the server domain.
                loadUrl("http://m." + CollectionUtils.getDomainSuffix() + "/guide/");
            } else if ("starlight".equals(helpName)) {// 星光说明页
                loadUrl(ApplicationBase.getUserInfo().getXingguang_url());
            }
        } else {
            // Without helpName, a blank title becomes empty text, and a blank url falls back to
            // the generic help.php page on the setting host.
            if (!StringUtils.isBlank(title)) {
                helpTitleView.setText(title);
            } else {
                helpTitleView.setText("");
            }
            if (!StringUtils.isBlank(url)) {
                loadUrl(url);
            } else {
                loadUrl(StringBuilderUtils.newBuilderOne("http://setting.").append(ApiClient.getServerDomain()).append("/help.php").toString());
            }
        }
        // The bridge handlers and page callbacks depend on JavaScript, which is switched on here
        // along with file access; zoom stays off and caching uses the default mode.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        setupWebViewClient();
    }

    /**
     * Both User-Agent and X-API-UA carry the same HttpNet user agent. A blank URL is loaded as an
     * empty string. The user id and token headers are added only when isServerHost accepts the
     * host, which keeps them off other sites' pages.
     */
    public void loadUrl(String url) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("User-Agent", HttpNet.getUserAgent());
        extraHeaders.put("X-API-UA", HttpNet.getUserAgent());

        if (StringUtils.isBlank(url)) {
            url = "";
        }

        if (isServerHost(url)) {
            extraHeaders.put("X-API-USERID", ApplicationBase.getUserLoginInfo().getUserid());
            extraHeaders.put("X-API-TOKEN", ApplicationBase.getUserLoginInfo().getToken());
        }

        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Accepts a URL whose host, lowercased, equals the server domain or the domain suffix, or ends
     * with a dot followed by either one. Example with domain D: host user.D matches through the
     * dot rule, while xD matches neither test because the dot is required. Blank URLs, URLs with
     * no parsable host and empty domain values are all rejected.
     */
    private static boolean isServerHost(String url) {
        if (StringUtils.isBlank(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String[] domains = {String.valueOf(ApiClient.getServerDomain()), String.valueOf(CollectionUtils.getDomainSuffix())};
        for (String domain : domains) {
            domain = domain.toLowerCase(Locale.ROOT);
            if (!domain.isEmpty() && (host.equals(domain) || host.endsWith("." + domain))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 回调方法,在WebView加载前调用
     *
     * @param view WebView本身
     * @param url  webview 加载的URL
     * @return false 将继续加载  true 将会停止加载
     */
    public static boolean handleWebLogin(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // Only /weblogin.php on a server host is rewritten, with the parameters from
            // buildLoginParams placed first in the query. Example with built string P:
            // .../weblogin.php becomes .../weblogin.php?P, and .../weblogin.php?a=1 becomes
            // .../weblogin.php?P&a=1.
            if (path.equals("/weblogin.php") && isServerHost(url)) {
                StringBuilder urlBuilder = new StringBuilder(url);
                int pos = url.indexOf("?");

                // 如果无参数则添加参数，否则在第一个参数前添加参数
                if (pos < 0) {
                    view.loadUrl(urlBuilder
                            .append("?")
                            .append(ApiClient.buildLoginParams(ApplicationBase.getUserLoginInfo()))
                            .toString());
                } else {
                    view.loadUrl(urlBuilder
                            .substring(0, pos + 1)
                            .concat(ApiClient.buildLoginParams(ApplicationBase.getUserLoginInfo()))
                            .concat("&")
                            .concat(urlBuilder
                                    .substring(pos + 1))
                            .toString());
                }

                // The rewritten URL has already been loaded on the WebView, so true tells the
                // caller that this navigation is handled.
                return true;
            }

            return false;
        } catch (Exception e) {
            // Any exception, such as a null path or a null URL, lets the URL pass through
            // unhandled.
            return false;
        }
    }

    /**
     * Visibility changes from the lazy-load base trigger no work here.
     */
    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onLazyLoadVisible() {

    }

    /*
     * 继承WebViewClient类
     */
    class BridgeWebViewClient extends JsBridgeWebViewClient {
        /**
         * The default handler passed to super ignores incoming data; only the named
         * setNavigationButton handler does work.
         */
        public BridgeWebViewClient(WebView webView) {
            super(webView, new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {

                }
            });

            // Reads name, then callback, from the page data and stores callback for the button
            // click. It then posts the name with what=1 so that messageHandler updates the button
            // on its Looper thread. A missing key throws JSONException, which is printed, and no
            // message is posted.
            registerHandler("setNavigationButton", new JsHandler() {
                @Override
                public void handle(Object data, JsCallback callback) {
                    JSONObject jsonObject = AppHelper.parseJson(data.toString(), false);
                    try {
                        String name = jsonObject.getString("name");
                        callbackName = (String) jsonObject.getString("callback");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = name;
                        messageHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (getActivity() == null) {
                return true;
            }

            if (StringUtils.isBlank(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            // 自定义的关闭请求
            if (url.startsWith("ui://close")) {
                return true;
            }

            // 对jsbridge的调用不做拦截
            if (url.startsWith("wvjbscheme")) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            if (handleWebLogin(view, url)) {
                return true;
            }

            if (SchemeRouter.handleUrl(url, getActivity())) {
                return true;
            }

            if (webView != null) {
                // Hiding the right button drops any button set by the previous page, so a new page
                // must call setNavigationButton again to show one.
                rightButton.setVisibility(View.INVISIBLE);
                loadUrl(url);
                webView.requestFocus();
            }


            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Any SSL error cancels the load, so a page with a certificate problem is never shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        // 当 webview 拦截到页面报错
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Swaps the WebView for the failure icon and text. loadHelpPage restores only the
            // WebView's visibility.
            webView.setVisibility(View.GONE);
            loadFailIcon.setVisibility(View.VISIBLE);
            loadFailText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs the fragment. It applies the button changes posted by the bridge handler, and
     * only messages with what=1 are acted on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String name = (String) msg.obj;
                // A blank name hides the button but keeps its space, because an INVISIBLE view
                // still takes part in layout.
                if (!StringUtils.isBlank(name)) {
                    rightButton.setText(name);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setOnClickListener(reloadClickListener);
                } else {
                    rightButton.setVisibility(View.INVISIBLE);
                }

            }
        }
    };

    /**
     * Calls the page's handler named in callbackName with an empty JSON object and ignores any
     * result. callbackName is assigned before the message that shows the button is posted.
     */
    View.OnClickListener reloadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                jsWebViewClient.callHandler(callbackName, new JSONObject("{}"), new JsBridgeWebViewClient.JsCallback() {
                    @Override
                    public void onResult(Object data) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
