/*
 * Chrome client for TabWebActivity. It copies non-blank page titles into the title bar. It handles
 * file-chooser requests by storing their callback on the activity and then calling
 * setStatusBarTint.
 */
package com.obdario.view.activity;

import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.obdario.control.util.TextUtil;

class TabWebChromeClient extends WebChromeClient {
    final TabWebActivity activity;

    TabWebChromeClient(TabWebActivity activity) {
        this.activity = activity;
    }

    //当获得网页的标题的时候回调这个方法
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A blank title leaves the previous title in place.
        if (!TextUtil.isBlank(title)) {
            activity.commonTitleView.getTv_title().setText(title);
        }
    }

    //5.0以上的时候才会调用的方法
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // While a callback is still stored, a new request returns true without storing its own
        // callback.
        if (activity.filePathCallback != null) {
            return true;
        }
        activity.filePathCallback = filePathCallback;
        activity.setStatusBarTint();
        // Returning true tells the WebView the request is handled, so the stored callback must
        // later get a result or null.
        return true;
    }
}
