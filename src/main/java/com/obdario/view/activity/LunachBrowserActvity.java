package com.obdario.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rensavio.obdario.commonlibrary.state.AppState;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ms.rensavio.R;

import java.net.URLEncoder;

public class LunachBrowserActvity extends BaseCommonActivity {

    /**
     * Forwards the launching link, without a hwpush:// prefix, to the start page.
     */
    private void routeToStartPage(Intent srcIntent) {
        // Stays empty when there is no intent or no data URI, so the start page still opens, with
        // an empty tag.
        String targetUrl = "";
        if (null != srcIntent) {
            Uri uri = srcIntent.getData();
            if (null != uri) {
                String temp = uri.toString();
                if (temp.contains("hwpush")) {
                    targetUrl = temp.replace("hwpush://","");
                } else {
                    targetUrl = temp;
                }
            }
        }
        ARouter.getInstance().build("/app/AppStartPager")
                .withString("common_key_tag", URLEncoder.encode(targetUrl))
                .navigation();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, so they are already in place while the base class
        // initializes.
        this.needCheckAppStatus = false;
        AppState.getInstance().setState(1);
        super.onCreate(savedInstanceState);
        routeToStartPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeToStartPage(intent);
    }

    @Override
    protected int initContentView() {
        return R.layout.common_activity_lunach_browser_actvity;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }
}
