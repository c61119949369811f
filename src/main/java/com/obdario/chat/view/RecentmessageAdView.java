/*
 * Shows an ad banner in a WebView inside the message list. loadAd starts loading the given URL,
 * then configures the WebView's settings and client. Any link the page follows is routed through
 * SchemeRouter instead of navigating in place, a load error swaps in an empty page, and
 * certificate errors cancel the load. The close icon starts hidden.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.StringUtils;
import com.obdario.http.NetworkUtil;
import com.ms.rensavio.R;

/**
 * 消息列表广告展示引导 View
 */
public class RecentmessageAdView extends FrameLayout implements View.OnClickListener{

    private ImageView closeAdImage;
    private WebView webView;

    public RecentmessageAdView(@NonNull Context context) {
        this(context, null);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.nearby_ad_headview, this);
        webView = findViewById(R.id.webView_ad);
        closeAdImage = findViewById(R.id.iv_close_ad_tip);
        closeAdImage.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close_ad_tip:
                break;
            default:
                break;
        }
    }


    public void loadAd(String url) {
        if(null==webView){
            return;
        }
        // When StringUtils.isNullString accepts the url, an empty string is loaded instead of the
        // original value.
        String newURL = url;
        if (StringUtils.isNullString(newURL)) {
            newURL = "";
        }
        if (webView != null) {
            webView.loadUrl(newURL);
        }
        webView.setFocusable(true);
        // Settings and a new WebViewClient are applied again on every loadAd call.
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setAllowFileAccess(true);
        // 设置web视图不支持缩放
        localWebSettings.setSupportZoom(false);
        // 根据网络状态设置webView缓存模式
        if (NetworkUtil.isNetworkAvailable()) {
            localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // 设置webview是否可访问file:// 里的内容
        localWebSettings.setAllowFileAccess(true);
        // 设置webview是否使用缓存
        localWebSettings.setAppCacheEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 加载出错时显示空白页
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webView != null) {
                    // An empty HTML page replaces the platform's error page inside the banner.
                    webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
                }
            }

            /**
             * 证书校验失败时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() aborts the load instead of proceeding past the certificate error.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /**
                 * 拦截URL，根据URL实现相应的跳转
                 */
                SchemeRouter.handleUrl(url,
                        RecentmessageAdView.this.getContext());
                // Returning true stops the WebView from following the link itself, so SchemeRouter
                // alone decides the destination.
                return true;
            }
        });

    }
}
