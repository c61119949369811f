/*
 * Operations called on whichever engine is in use: loading, teardown, client listeners, cache and
 * mixed-content settings, and running script with its result handed back through ResultCallback.
 */
package com.obdario.web;

/**
 * 一种网页内核（系统 WebView 或 X5）
 */
public interface RensaVioWebView2 {

    void destroy();

    void loadUrl(String url);

    void setScrollBarsEnabled(boolean enable);

    void setRensaVioWebChromeClient(ChromeClientListener listener);

    void setRensaVioWebViewClient(ViewClientListener listener);

    void setCacheMode(int cacheMode);

    void setMixedContentMode(int mode);

    String getX5WebViewExtensionString();

    void evaluateScript(String script, ResultCallback<String> resultCallback);
}
