/*
 * Chrome client that copies each page title the web view reports into the activity's title bar,
 * overriding any title set before loading; empty titles leave the current text untouched.
 */
package com.obdario.task.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obdario.control.util.StringUtils;

class TitleWebChromeClient extends WebChromeClient {
    final TaskWebViewActivity activity;

    TitleWebChromeClient(TaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!StringUtils.isEmpty(title)) {
            activity.titleView.getTv_title().setText(title);
        }
    }
}
