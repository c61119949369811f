/*
 * Retry handler for the load-failure image: with no network it only shows a toast; otherwise it
 * hides the failure image and text and calls loadHelpPage, which shows the web view again and
 * reloads.
 */
package com.obdario.task.activity;

import android.view.View;

import com.obdario.control.util.ToastHelper;
import com.obdario.http.NetworkUtil;

class RetryClickListener implements View.OnClickListener {
    final TaskWebViewActivity activity;

    RetryClickListener(TaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isConnected()) {
            ToastHelper.getInstance().show(activity, "网络异常，请检查网络");
        } else {
            activity.loadFailImage.setVisibility(View.GONE);
            activity.loadFailText.setVisibility(View.GONE);
            activity.loadHelpPage();
        }
    }
}
