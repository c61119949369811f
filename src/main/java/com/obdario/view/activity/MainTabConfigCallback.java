/*
 * Callback for the second config request on the main tab screen. On success it rebuilds the tabs
 * from scratch; on failure it only logs.
 */
package com.obdario.view.activity;

import app.core.util.common.CollectionUtils;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.android.gms.common.internal.AppPrefs;

class MainTabConfigCallback implements TaskCallback {
    final MainTabActivity activity;

    MainTabConfigCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        BaseBean baseBean = (BaseBean) result;
        Logger.debugWithTag("MainTabActivity", "第二次请求配置信息成功");
        // The listeners, tabs and tabNames are all cleared, so setupTabs(false) builds on an empty
        // tab layout instead of adding to the old tabs.
        activity.tabLayout.clearOnTabSelectedListeners();
        activity.tabLayout.removeAllTabs();
        activity.tabNames.clear();
        // homepageTab is read again from AppPrefs and is an empty string when the key is missing.
        activity.homepageTab = AppPrefs.getString("obdario_homepage", "");
        activity.setupTabs(false);
    }

    @Override
    public void onError2(NetResult errorInfo) {
        CollectionUtils.log("ABC", "第二次请求配置信息失败");
    }
}
