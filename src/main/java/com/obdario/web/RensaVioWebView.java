package com.obdario.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import android.text.TextUtils;
import com.rensavio.obdario.commonlibrary.core.ConfigStore;
import com.obdario.common.util.ConvertUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.net.http.AuthParams;
import com.obdario.net.http.UserAgentUtil;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.web.webkit.WebKitWebView;
import com.obdario.web.x5.X5WebView;
import com.ms.rensavio.R;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

public class RensaVioWebView extends FrameLayout implements IRensaVioWebView {
    /**
     * Only the field matching webModel is created; the other stays null, and each forwarding
     * method below picks between them with isX5Mode.
     */
    private X5WebView x5WebView;
    private WebKitWebView webKitView;

    /**
     * 1 selects the X5 kernel; any other value selects WebKit. Set by createWebView.
     */
    private int webModel = 0;
    private Context context;
    /**
     * Caller-supplied listeners; the internal listeners below read these fields on each callback,
     * so they may be set or replaced after the kernel is created.
     */
    private ChromeClientListener webChromeClient;
    private ViewClientListener webViewClient;
    private ProgressBar progressBar;
    /**
     * Whether page progress updates the bar; makeTransparent turns it off.
     */
    private boolean showProgress = true;


    public RensaVioWebView(@NonNull Context context) {
        this(context, null);
    }

    public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The bar is inflated without a parent and added to this layout only in createWebView. Its
        // params give full width and a 10-pixel height; the FrameLayout turns them into its own
        // params when the bar is added, which the cast in onScrollChanged depends on.
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progressbar, null);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 10, 0, 0));

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.progressbar, null);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 10, 0, 0));
    }

    public boolean initWebModel() {
        // The stored setting is a string with default "0"; converted to an int, it becomes
        // webModel through createWebView, which always returns true.
        String model = ConfigStore.getInstance().getString("web_KEY_TYPE_WEB", "0");
        return createWebView(ConvertUtil.toInt(model));
    }

    /**
     * Creates the web kernel the stored setting chooses (see initWebModel).
     */
    public void initSettings() {
        initWebModel();
    }

    /**
     * Applies the kernel's page settings (JavaScript, storage, cache, mixed content); call after
     * initSettings.
     */
    public void initConfig() {
        // Both branches dereference a kernel field, so initSettings (or createWebView) must run
        // first; the same holds for every forwarding method below.
        if (isX5Mode()) {
            x5WebView.configureSettings();
        } else {
            webKitView.configureSettings();
        }
    }

    private boolean isX5Mode() {
        return webModel == 1;
    }


    public void stopLoading() {
        if (isX5Mode()) {
            x5WebView.stopLoading();
        } else {
            webKitView.stopLoading();
        }
    }

    public void pauseWebView() {
        if (isX5Mode()) {
            x5WebView.onPause();
        } else {
            webKitView.onPause();
        }
    }

    /**
     * Null unless the WebKit kernel was created; getX5WebView likewise returns null unless X5 is
     * active.
     */
    public WebKitWebView getAndroidWebView() {

        return webKitView;
    }

    public int getWebModel() {
        return webModel;
    }

    public X5WebView getX5WebView() {
        return x5WebView;
    }

    public String getX5WebViewExtensionString() {
        if (isX5Mode()) {
            return x5WebView.getX5WebViewExtensionString();
        } else {
            return webKitView.getX5WebViewExtensionString();
        }
    }

    public void resumeWebView() {
        if (isX5Mode()) {
            x5WebView.onResume();
        } else {
            webKitView.onResume();
        }
    }

    @Override
    public void reload() {
        if (isX5Mode()) {
            x5WebView.reload();
        } else {
            webKitView.reload();
        }
    }


    public void makeTransparent() {
        // Also turns progress display off for later pages; the kernel's background colour is
        // cleared and its background drawable, if any, made fully transparent.
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
            showProgress = false;
        }

        if (isX5Mode()) {
            x5WebView.setBackgroundColor(Color.TRANSPARENT);
            if (x5WebView.getBackground() != null) {
                x5WebView.getBackground().setAlpha(0);
            }
        } else {
            webKitView.setBackgroundColor(Color.TRANSPARENT);
            if (webKitView.getBackground() != null) {
                webKitView.getBackground().setAlpha(0);
            }
        }

    }


    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        //随着滚动,水平滚动条的位置得变化
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(x, y, oldx, oldy);
    }

    public void setRensaVioWebChromeClient(ChromeClientListener webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public void setRensaVioWebViewClient(ViewClientListener webViewClient) {
        this.webViewClient = webViewClient;
    }

    @Override
    public void setCacheMode(int cacheMode) {
        if (isX5Mode()) {
            x5WebView.getSettings().setCacheMode(cacheMode);
        } else {
            webKitView.getSettings().setCacheMode(cacheMode);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setMixedContentMode(int i) {
        if (isX5Mode()) {
            x5WebView.setMixedContentMode(i);
        } else {
            webKitView.setMixedContentMode(i);
        }
    }

    @Override
    public void setShowProgress(boolean showProgress) {
        // Only affects later progress events; a bar already showing is not hidden by turning this
        // off.
        this.showProgress = showProgress;
    }


    /**
     * Handed to the active kernel in createWebView; it updates the bar and then passes each
     * callback on to the caller's listener when one is set.
     */
    private ChromeClientListener internalChromeClient = new ChromeClientListener() {

        @Override
        public void onReceivedTitle(View view, String title) {
            if (webChromeClient != null) {
                webChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onProgressChanged(View view, int newProgress) {
            if (progressBar != null && showProgress) {
                // Example: progress 40 shows the bar if it is hidden and sets it to 40; progress
                // 100 hides it. The caller's listener receives every value either way.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(View webView, ResultCallback<Uri[]> filePathCallback, ChromeClientListener.FileChooserParams params) {
            if (webChromeClient != null) {
                return webChromeClient.onShowFileChooser(webView, filePathCallback, params);
            }
            // Without a caller listener, the chooser request is declined by returning false.
            return false;
        }
    };

    /**
     * Decides navigation before the caller's listener; returning true stops the kernel from
     * loading the URL itself.
     */
    private ViewClientListener internalWebViewClient = new ViewClientListener() {

        @Override
        public boolean shouldOverrideUrlLoading(View view, NavigationRequest request) {
            if (request != null) {
                String url = request.getUrl();
                // Empty URLs are left to the kernel.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("ui://close")) {
                    return true;
                }
                // URLs starting with wvjbscheme go to the kernel without reaching the caller's
                // listener.
                if (url.startsWith("wvjbscheme")) {
                    return false;
                }

                boolean isHandle = false;
                try {
                    Uri uri = Uri.parse(url);
                    // Only the weblogin.php path on a host that SetHelpActivity.isAppHost accepts
                    // is rewritten.
                    if ("/weblogin.php".equals(uri.getPath()) && SetHelpActivity.isAppHost(url)) {
                        int index = url.indexOf("?");
                        if (index < 0) {
                            if (view instanceof WebKitWebView) {
                                ((WebKitWebView) view).loadUrl(url + "?" + AuthParams.buildLoginQuery(ApplicationBase.getContext()));
                            } else if (view instanceof X5WebView) {
                                ((X5WebView) view).loadUrl(url + "?" + AuthParams.buildLoginQuery(ApplicationBase.getContext()));
                            }
                        } else {
                            if (view instanceof WebKitWebView) {
                                ((WebKitWebView) view).loadUrl(url.substring(0, index + 1) + AuthParams.buildLoginQuery(ApplicationBase.getContext()) + "&" + url.substring(index + 1));
                            } else if (view instanceof X5WebView) {
                                ((X5WebView) view).loadUrl(url.substring(0, index + 1) + AuthParams.buildLoginQuery(ApplicationBase.getContext()) + "&" + url.substring(index + 1));
                            }
                        }
                        // The original navigation is cancelled because the rewritten URL was
                        // loaded in its place.
                        isHandle = true;
                    }
                } catch (Exception e) {
                    // If parsing or rewriting throws, the decision falls through to the caller's
                    // listener.
                    isHandle = false;
                }

                if (isHandle) {
                    return true;
                }
            }
            // With no caller listener, or with a null request and no listener, the kernel loads
            // the URL.
            return webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedHttpError(View view, NavigationRequest request, WebResponse response) {
            if (webViewClient != null) {
                webViewClient.onReceivedHttpError(view, request, response);
            }
        }

        @Override
        public void onReceivedSslError(View view, Handler handler, SslErrorHandler x5Handler, SslError error) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (view instanceof WebKitWebView) {
                    ((WebKitWebView) view).setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                } else if (view instanceof X5WebView) {
                    ((X5WebView) view).setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
            }

            // an invalid certificate is not trusted
            if (handler instanceof android.webkit.SslErrorHandler) {
                android.webkit.SslErrorHandler sslErrorHandler = (android.webkit.SslErrorHandler) handler;
                // Cancelling before notifying the caller means the load is already refused when
                // its listener runs; both the platform and the X5 handlers are cancelled when
                // present.
                sslErrorHandler.cancel();
            }

            if (x5Handler != null) {
                x5Handler.cancel();
            }

            if (webViewClient != null) {
                webViewClient.onReceivedSslError(view, handler, x5Handler, error);
            }

        }
    };


    public void loadUrl(String url) {
        if (isX5Mode()) {
            x5WebView.loadUrl(url);
        } else {
            webKitView.loadUrl(url);
        }
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (isX5Mode()) {
            x5WebView.loadUrl(url, additionalHttpHeaders);
        } else {
            webKitView.loadUrl(url, additionalHttpHeaders);
        }
    }

    public void loadUrlWithHeaders(String url) {
        // Sends the user-agent string under both User-Agent and X-API-UA, plus the stored user id
        // and token, as extra headers of this load; the values are read anew on each call.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UserAgentUtil.getUserAgent());
        headers.put("X-API-UA", UserAgentUtil.getUserAgent());
        headers.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        headers.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
        loadUrl(url, headers);
    }

    public void clearHistory() {
        if (isX5Mode()) {
            x5WebView.clearHistory();
        } else {
            webKitView.clearHistory();
        }
    }


    public void loadData(String data, String mime, String encode) {
        if (isX5Mode()) {
            x5WebView.loadData(data, mime, encode);
        } else {
            webKitView.loadData(data, mime, encode);
        }
    }

    public boolean canGoBack() {
        if (isX5Mode()) {
            return x5WebView.canGoBack();
        } else {
            return webKitView.canGoBack();
        }
    }

    public void goBack() {
        if (isX5Mode()) {
            x5WebView.goBack();
        } else {
            webKitView.goBack();
        }
    }

    public void setScrollBarsEnabled(boolean enabled) {
        if (isX5Mode()) {
            x5WebView.setScrollBarsEnabled(enabled);
            // For X5, the setting is also applied to the inner view returned by getView, when
            // there is one.
            if (x5WebView.getView() != null) {
                x5WebView.getView().setHorizontalScrollBarEnabled(enabled);
                x5WebView.getView().setVerticalScrollBarEnabled(enabled);
            }
        } else {
            webKitView.setScrollBarsEnabled(enabled);
        }
    }

    public void destroy() {

        if (isX5Mode()) {
            try {
                if (x5WebView != null) {
                    x5WebView.stopLoading();
                    x5WebView.removeAllViewsInLayout();
                    x5WebView.removeAllViews();
                    x5WebView.destroy();
                }
            } catch (Throwable th) {
                // ignored, destroy is called again below
            }
            if (x5WebView != null) {
                x5WebView.destroy();
            }

        } else {
            if (webKitView != null) {
                webKitView.destroy();
            }
        }

        // All listener and kernel fields are cleared, so no forwarding method may be called
        // afterwards; webModel keeps its value.
        webViewClient = null;
        webChromeClient = null;
        x5WebView = null;
        webKitView = null;
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if (isX5Mode()) {
            x5WebView.addJavascriptInterface(object, name);
        } else {
            webKitView.addJavascriptInterface(object, name);
        }
    }

    public boolean createWebView(int i) {
        // Call once per instance: a second call would add progressBar again while this layout is
        // already its parent, which ViewGroup.addView rejects with IllegalStateException.
        this.webModel = i;
        if (isX5Mode()) {
            // X5 setup runs, when X5Initializer.shouldInit is set, before the X5WebView is
            // constructed.
            if (X5Initializer.shouldInit) {
                X5Initializer.init();
            }

        }

        if (isX5Mode()) {
            x5WebView = new X5WebView(context);
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            x5WebView.setLayoutParams(param);
            // The web view is added before the progress bar so the bar is drawn over it.
            addView(x5WebView);
            addView(progressBar);
            // The kernel gets the internal listeners, not the caller's, so progress, login
            // rewriting and SSL handling always run first.
            x5WebView.setRensaVioWebChromeClient(internalChromeClient);
            x5WebView.setRensaVioWebViewClient(internalWebViewClient);

        } else {
            webKitView = new WebKitWebView(context);
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webKitView.setLayoutParams(param);
            addView(webKitView);
            addView(progressBar);
            webKitView.setRensaVioWebChromeClient(internalChromeClient);
            webKitView.setRensaVioWebViewClient(internalWebViewClient);
        }

        return true;
    }

    @Override
    public void clearCache(boolean clearDisk) {
        if (isX5Mode()) {
            x5WebView.clearCache(clearDisk);
        } else {
            webKitView.clearCache(clearDisk);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void evaluateJavascript(String script, ResultCallback<String> resultCallback) {
        if (isX5Mode()) {
            // Forwards to the kernel's evaluateScript; the result arrives through resultCallback.
            x5WebView.evaluateScript(script, resultCallback);
        } else {
            webKitView.evaluateScript(script, resultCallback);
        }
    }
}
