/*
 * Connects the help page's WebView to the activity. Page titles replace the title bar text, and
 * file-chooser requests are stored on the activity and passed on to openHomePage.
 */
package com.obdario.view.activity;

import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.obdario.control.util.TextHelper;

class SetHelpWebChromeClient extends WebChromeClient {
    final SetHelpActivity activity;

    SetHelpWebChromeClient(SetHelpActivity activity) {
        this.activity = activity;
    }

    public void onReceivedTitle(WebView paramWebView, String paramString) {
        super.onReceivedTitle(paramWebView, paramString);
        // Empty titles are skipped, so the bar keeps its previous text.
        if (!TextHelper.isEmpty(paramString)) {
            this.activity.titleView.getTv_title().setText(paramString);
        }
    }

    @RequiresApi(api = 21)
    public boolean onShowFileChooser(WebView paramWebView, final ValueCallback<Uri[]> paramValueCallback, FileChooserParams paramFileChooserParams) {
        // While an earlier callback is still pending, a new request is ignored, though returning
        // true still tells the WebView the chooser is handled.
        if (this.activity.filePathCallback != null) {
            return true;
        }
        this.activity.filePathCallback = paramValueCallback;
        if (Build.VERSION.SDK_INT >= 21) {
            this.activity.openHomePage();
        }
        return true;
    }
}
