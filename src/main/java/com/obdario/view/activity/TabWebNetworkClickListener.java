/*
 * Retry handler for the failed-load screen. With no network it only shows a toast. Otherwise it
 * hides the failure image and text and sets up the WebView again.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.control.util.ToastHelper;
import com.obdario.http.NetworkUtil;

class TabWebNetworkClickListener implements View.OnClickListener {
    final TabWebActivity activity;

    TabWebNetworkClickListener(TabWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastHelper.getInstance().showToast(activity, "网络异常，请检查网络");
            return;
        }
        activity.imgLoadingFail.setVisibility(View.GONE);
        activity.tvLoadingFail.setVisibility(View.GONE);
        activity.setupWebView();
    }
}
