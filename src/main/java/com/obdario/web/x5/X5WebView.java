/*
 * Adapts the X5 SDK WebView to the RensaVioWebView2 interface, mirroring the platform adapter.
 * Listener setters store a listener and install fixed anonymous clients that read the fields on
 * each event and forward errors, navigation, progress, titles and file-chooser requests. Scrollbar
 * and extension queries go through getX5WebViewExtension(), so they have an effect only when that
 * call returns non-null. An upload links the SDK callback and a ResultCallback wrapper, and both
 * are cleared after one delivery or on destroy().
 */
package com.obdario.web.x5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.obdario.web.ChromeClientListener;
import com.obdario.web.NavigationRequest;
import com.obdario.web.ResultCallback;
import com.obdario.web.ViewClientListener;
import com.obdario.web.RensaVioWebView2;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * web 容器
 */
public class X5WebView extends WebView implements RensaVioWebView2 {

    /**
     * Wrapper given to the chrome listener for the pending file-chooser request; it is cleared
     * after it relays a result.
     */
    private ResultCallback<Uri[]> uploadCallback;
    /**
     * SDK callback from the latest onShowFileChooser; a newer request overwrites it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Listeners read by the default clients at event time; while null, the clients skip
     * forwarding.
     */
    private ViewClientListener viewClientListener;
    private ChromeClientListener chromeListener;

    public X5WebView(Context context) {
        super(context);
    }


    public X5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void destroy() {
        // The references are cleared before super.destroy(), so no listener or upload callback
        // stays reachable from this view.
        chromeListener = null;
        viewClientListener = null;
        uploadCallback = null;
        filePathCallback = null;
        super.destroy();
    }

    public WebSettings getX5WebSetting() {
        return getSettings();
    }

    @Override
    public String getX5WebViewExtensionString() {
        // Returns the extension's toString() when the extension exists, else null.
        return getX5WebViewExtension() == null ? null : getX5WebViewExtension().toString();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true); // 设置支持JS
        // Cache mode and mixed-content mode are passed as raw ints, not as named constants.
        webSetting.setCacheMode(-1); // 设置缓存模式（默认）

        webSetting.setAllowFileAccess(true); // 允许访问文件
        webSetting.setSupportZoom(false); // 不支持缩放
        webSetting.setDomStorageEnabled(true); // 是否使用 localStorage ， 默认false
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);

        // Mixed-content configuration is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(2); // 混合内容兼容模式（仅允许图片等被动内容）
        }
        webSetting.setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    public void loadUrl(String url) {
        // Delegates straight to the SDK loadUrl with no extra handling.
        super.loadUrl(url);
    }

    @Override
    public void setRensaVioWebChromeClient(ChromeClientListener listener) {
        chromeListener = listener;
        // The same client instance is reused on each call; only the stored listener changes.
        setWebChromeClient(defaultChromeClient);
    }

    @Override
    public void setRensaVioWebViewClient(ViewClientListener listener) {
        viewClientListener = listener;
        setWebViewClient(defaultWebViewClient);
    }

    @Override
    public void setCacheMode(int caCheModel) {
        // Reads the settings through getSettings() on each call and only applies the mode when
        // that call returns non-null.
        if (getSettings() != null) {
            getSettings().setCacheMode(caCheModel);
        }
    }

    @Override
    @RequiresApi(api = 21)
    public void setMixedContentMode(int model) {
        if (getSettings() != null) {
            getSettings().setMixedContentMode(model);
        }
    }

    @Override
    public void setScrollBarsEnabled(boolean enable) {
        // Scrollbars can be toggled only through the X5 extension; when it is null, this call does
        // nothing.
        if (getX5WebViewExtension() != null) {
            getX5WebViewExtension().setVerticalScrollBarEnabled(enable);
            getX5WebViewExtension().setHorizontalScrollBarEnabled(enable);
        }
    }

    private WebViewClient defaultWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            if (viewClientListener != null) {
                // Only the view is forwarded; the request and the error are passed as null.
                viewClientListener.onReceivedError(webView, null, null);
            }
        }

        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler, com.tencent.smtt.export.external.interfaces.SslError sslError) {
            if (viewClientListener != null) {
                // Here the handler goes in the third argument position and the SSL error is passed
                // as null.
                viewClientListener.onReceivedSslError(webView, null, sslErrorHandler, null);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // The URL is set only when the request and its URL are non-null. A false result lets
            // the SDK load the URL itself, which also happens when no listener is set.
            NavigationRequest navigationRequest = new NavigationRequest();
            if (webResourceRequest != null && webResourceRequest.getUrl() != null) {
                navigationRequest.setUrl(webResourceRequest.getUrl().toString());
            }
            if (webResourceRequest != null) {
                webResourceRequest.getUrl();
                webResourceRequest.getRequestHeaders();
            }
            if (viewClientListener != null) {
                return viewClientListener.shouldOverrideUrlLoading(webView, navigationRequest);
            }
            return false;
        }
    };

    private WebChromeClient defaultChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // The base handling runs first, then the progress value is forwarded unchanged.
            super.onProgressChanged(webView, progress);
            // 在这里更新加载进度
            if (chromeListener != null) {
                chromeListener.onProgressChanged(webView, progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (chromeListener != null) {
                chromeListener.onReceivedTitle(webView, title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // The SDK callback is stored first so the wrapper created next can reach it through
            // the outer field.
            X5WebView.this.filePathCallback = filePathCallback;
            uploadCallback = new ResultCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    if (X5WebView.this.filePathCallback != null) {
                        X5WebView.this.filePathCallback.onReceiveValue(value);
                    }
                    X5WebView.this.filePathCallback = null;
                    uploadCallback = null;
                }
            };
            // With no listener, the base implementation handles the chooser; otherwise the
            // listener's result is returned and the params are passed as null.
            if (chromeListener == null) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
            return chromeListener.onShowFileChooser(webView, uploadCallback, null);
        }
    };

    /**
     * 执行页面中的JS
     *
     * @param url              调用页面中JS中的函数
     * @param resultCallback 获取返回值的回调接口
     */
    @Override
    public void evaluateScript(final String url, final ResultCallback<String> resultCallback) {
        // The script result is delivered asynchronously and dropped when resultCallback is null.
        evaluateJavascript(url, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (resultCallback != null) {
                    resultCallback.onReceiveValue(value);
                }
            }
        });
    }

}
