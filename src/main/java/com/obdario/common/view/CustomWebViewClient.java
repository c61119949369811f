/*
 * Handles page events for a CustomWebView. Links the page tries to open go to
 * CustomWebView.handleUrl instead of loading. Main-frame, SSL and HTTP failures share one retry
 * counter on the owning view: each failure reloads the view's stored url until the counter reaches
 * 3, and after that running is cleared and a code is reported to onLoadListener. Once a page
 * finishes, the inner view is moved to a hardware layer.
 */
package com.obdario.common.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.control.tools.AppLogs;

class CustomWebViewClient extends WebViewClient {
    final CustomWebView webView;

    /**
     * Keeps the owning view, whose flags, url, running and listener fields the error callbacks
     * read and change.
     */
    CustomWebViewClient(CustomWebView web) {
        webView = web;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AppLogs.log(Log.WARN, "CustomWebView", "onPageFinished");
        webView.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        AppLogs.log(Log.WARN, "CustomWebView", "onPageStarted");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        CustomWebView.handleUrl(webView, url);
        // Returning true stops the WebView from loading the URL itself; handleUrl decides
        // what happens.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // flags is shared with the SSL and HTTP error paths, so all failures together allow 3
        // reloads of webView.url. After that the listener gets 0 here, 2 for SSL and 1 for HTTP.
        // Subresource failures are ignored and do not count toward the limit.
        if (!request.isForMainFrame()) {
            return;
        }
        if(webView.flags < 3) {
            webView.flags ++;
            // Retries with the view's saved url rather than the failing request's URL.
            webView.loadUrl(webView.url);
        } else {
            if (webView.onLoadListener != null) {
                // running is cleared only when a listener is present, just before the listener is
                // told of the failure.
                webView.running = false;
                webView.onLoadListener.onLoad(0);
            }
        }
        Logger.debugWithTag("CustomWebView", "加载失败");
    }

    @Override
    public void onReceivedSslError(WebView webView1, SslErrorHandler handler, SslError error) {
        //开放http和https混合模式，不然无法加载HTTPS URL中的HTTP图片
        webView.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Cancelling keeps the page with the bad certificate from loading; the branch below then
        // counts it like any other failure, so a fourth failure in a row that is an SSL error
        // reports 2.
        handler.cancel();
        Logger.errorWithTag("CustomWebView", "SslError:" + error);

        if (webView.flags < 3) {
            webView.flags ++;
            webView.loadUrl(webView.url);
        } else {
            if (webView.onLoadListener != null) {
                webView.running = false;
                webView.onLoadListener.onLoad(2);
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only HTTP errors on the main page count here; failed images or scripts leave the counter
        // alone.
        if (!request.isForMainFrame()) {
            return;
        }

        if(webView.flags < 3) {
            webView.flags ++;
            webView.loadUrl(webView.url);
        } else {
            if (webView.onLoadListener != null) {
                webView.running = false;
                webView.onLoadListener.onLoad(1);
            }
        }
    }
}
