/*
 * Load callback base shared by both engines. Subclasses override only what they need.
 */
package com.obdario.web;

import android.net.http.SslError;
import android.os.Handler;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * 网页内核的加载回调（两种内核共用），默认不拦截
 */
public abstract class ViewClientListener {

    public boolean shouldOverrideUrlLoading(View view, NavigationRequest request) {
        // false leaves the URL for the engine to load itself.
        return false;
    }

    /**
     * response carries the status code and reason phrase of the failed request.
     */
    public void onReceivedError(View view, NavigationRequest request, WebResponse response) {
    }

    public void onReceivedHttpError(View view, NavigationRequest request, WebResponse response) {
    }

    /**
     * handler 是系统内核的 SslErrorHandler，x5Handler 是 X5 内核的
     */
    public void onReceivedSslError(View view, Handler handler, SslErrorHandler x5Handler, SslError error) {
    }
}
