/*
 * Wraps the platform WebView behind the RensaVioWebView2 interface so callers deal with listener
 * objects rather than WebView clients. The setters store a listener in a field and install one of
 * two fixed anonymous clients. Those clients read the listener fields on every event and forward
 * page errors, navigation decisions, load progress, titles and file-chooser requests. File uploads
 * link two fields: the platform callback and a ResultCallback wrapper given to the listener, and
 * both are cleared once a result is delivered. destroy() nulls all four fields, so events that
 * arrive afterwards are not forwarded.
 */
package com.obdario.web.webkit;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.obdario.web.ResultCallback;
import com.obdario.web.ChromeClientListener;
import com.obdario.web.NavigationRequest;
import com.obdario.web.ViewClientListener;
import com.obdario.web.RensaVioWebView2;

/**
 * Adapter that exposes the platform WebView through RensaVioWebView2, forwarding client callbacks to
 * listeners held in fields.
 */
public class WebKitWebView extends WebView implements RensaVioWebView2 {

    /**
     * Wrapper given to the chrome listener for the current file-chooser request; it relays the
     * chosen URIs to filePathCallback and then clears both fields.
     */
    private ResultCallback<Uri[]> uploadCallback;
    /**
     * Platform callback from the latest onShowFileChooser call; a new request overwrites any
     * earlier one that was never answered.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Listeners read by the default clients at event time; while null, the clients skip
     * forwarding.
     */
    private ViewClientListener viewClientListener;
    private ChromeClientListener chromeListener;

    public WebKitWebView(Context context) {
        super(context);
    }

    public WebKitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebKitWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The fields are cleared after super.destroy() to drop the references to the listeners and
        // any pending upload callback.
        chromeListener = null;
        viewClientListener = null;
        uploadCallback = null;
        filePathCallback = null;
    }


    public WebSettings getAndroiddWebSetting() {
        return getSettings();
    }

    /**
     * Baseline settings that callers must apply explicitly, since none of the constructors call
     * this method.
     */
    public void configureSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true); // 设置支持JS
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        webSetting.setAllowFileAccess(true); // 允许访问文件
        webSetting.setSupportZoom(false); // 不支持缩放
        webSetting.setDomStorageEnabled(true); // 是否使用 localStorage ， 默认false
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);

        // The mixed-content setting exists only from API 21, so older devices keep the platform
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    public void setScrollBarsEnabled(boolean enable) {
        setVerticalScrollBarEnabled(enable);
        setHorizontalScrollBarEnabled(enable);
    }

    @Override
    public void setRensaVioWebChromeClient(ChromeClientListener listener) {
        chromeListener = listener;
        // The same client instance is installed on every call and only the listener field changes.
        // Passing null keeps the client installed but stops forwarding.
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
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setMixedContentMode(int model) {
        if (getSettings() != null) {
            getSettings().setMixedContentMode(model);
        }
    }

    @Override
    public String getX5WebViewExtensionString() {
        // The platform WebView has no X5 extension, so this method always returns null.
        return null;
    }

    private WebViewClient defaultWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only the view reaches the listener; the request and the error arrive as null.
            if (viewClientListener != null) {
                viewClientListener.onReceivedError(view, null, null);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The listener receives the SslErrorHandler and is responsible for calling proceed or
            // cancel on it.
            if (viewClientListener != null) {
                viewClientListener.onReceivedSslError(view, handler, null, error);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // The URL is copied into the NavigationRequest only when the request and its URL are
            // non-null. Returning false lets the WebView load the URL itself, which is also the
            // result when no listener is set.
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

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The older string-based overload builds the same NavigationRequest shape, so the
            // listener sees one type for both overloads.
            NavigationRequest navigationRequest = new NavigationRequest();
            navigationRequest.setUrl(url);
            if (viewClientListener != null) {
                return viewClientListener.shouldOverrideUrlLoading(webView, navigationRequest);
            }
            return false;
        }
    };

    private WebChromeClient defaultChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // The base handling runs first, then the progress value (0 to 100) is forwarded
            // unchanged.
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
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The platform callback is stored before the wrapper is built, because the wrapper
            // reads it through the outer instance field.
            WebKitWebView.this.filePathCallback = filePathCallback;
            uploadCallback = new ResultCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    if (WebKitWebView.this.filePathCallback != null) {
                        WebKitWebView.this.filePathCallback.onReceiveValue(value);
                    }
                    WebKitWebView.this.filePathCallback = null;
                    uploadCallback = null;
                }
            };
            // With no listener, the base implementation handles the request. Otherwise the
            // listener's boolean is returned and the FileChooserParams are passed on as null.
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
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public void evaluateScript(final String url, final ResultCallback<String> resultCallback) {
        // The result arrives later on the callback; when resultCallback is null, the value is
        // discarded.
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
