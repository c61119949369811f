/*
 * Shows a web page from the url extra in a transparent WebView, sending the stored token, user id
 * and user agent as request headers. The page talks to the app through a JavaScript bridge named
 * android, which also exposes close() so the page can end the activity. The back key is ignored,
 * so close() is the page's way out. Every link the page follows is handed to SchemeRouter instead
 * of loading in the view. While the activity exists it listens on EventBus and forwards
 * EVENT_CODE_0065 payloads into the page.
 */
package com.obdario.common.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.HttpNet;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

import base.android.common.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@BindEventMsg
public class DailySignActivity extends Activity {

    private String           url;
    private WebView          webView;
    private JsAndroidInterface jsInterface;

    /**
     * Always returns true, so the WebView never navigates by itself; every URL, web or custom
     * scheme, goes to SchemeRouter.
     */
    private boolean handleUrl(String url) {
        SchemeRouter.handleUrl(url, this);
        return true;
    }

    /**
     * Ends the activity; the bridge's close() in onCreate delegates here.
     */
    @JavascriptInterface
    public void close() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_daily_sign_layout);
        // The class carries BindEventMsg, so it registers here. onDestroy unregisters under the
        // same check, which keeps register and unregister paired.
        if (DailySignActivity.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }
        url = getIntent().getStringExtra("url");
        webView = findViewById(R.id.webView_ad);
        // A background of color 0 with alpha 0 makes the WebView transparent, so anything the page
        // does not paint shows through.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        // The page closes itself through close(), so the bridge keeps it beside its own methods.
        jsInterface = new JsAndroidInterface(webView) {
            @JavascriptInterface
            public void close() {
                DailySignActivity.this.close();
            }
        };
        webView.addJavascriptInterface(jsInterface, "android");

        loadPage(url);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DailySignActivity.class.isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Back does nothing here; the page has to call close().
     */
    @Override
    public void onBackPressed() {
    }

    @SuppressLint("JavascriptInterface")
    public void loadPage(String url) {
        // These headers go only with this first request. Later navigations go through handleUrl
        // and never load in this WebView.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
        extraHeaders.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        extraHeaders.put("X-API-UA", HttpNet.getUserAgent());
        extraHeaders.put("User-Agent", HttpNet.getUserAgent());
        webView.loadUrl(url, extraHeaders);
        webView.setFocusable(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webView.addJavascriptInterface(jsInterface, "android");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On a load error the view shows an empty document instead of the error page.
                if (webView != null) {
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Do not load pages whose certificate fails validation
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(@NotNull EventMessage<Object> eventMessage) {
        if ("EVENT_CODE_0065".equals(eventMessage.getTag())) {
            String jsonData = (String) eventMessage.getValue();
            // The event value must be a String. The call is skipped if the payload is empty or the
            // view or bridge is missing.
            if (webView != null && !CollectionUtils.isEmpty(jsonData) && jsInterface != null) {
                jsInterface.nativeCallWeb(jsonData);
            }
        }
    }
}
