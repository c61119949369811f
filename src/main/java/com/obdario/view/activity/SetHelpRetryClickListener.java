/*
 * Retries loading the help page. Without a network connection, it only shows a toast; otherwise it
 * hides the failure image and text and sets up the WebView again.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.control.util.ToastHelper;
import com.obdario.http.NetworkUtil;

class SetHelpRetryClickListener implements View.OnClickListener {
    final SetHelpActivity activity;

    SetHelpRetryClickListener(SetHelpActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramAnonymousView) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastHelper.getInstance().showToast(this.activity, "网络异常，请检查网络");
            return;
        }
        // 8 is View.GONE.
        this.activity.loadFailImage.setVisibility(8);
        this.activity.loadFailText.setVisibility(8);
        activity.setupWebView();
    }
}
