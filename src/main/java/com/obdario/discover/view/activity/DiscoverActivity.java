/*
 * Hosts the discover screen as a standalone activity. It sets a white status bar, grows a tint
 * view over the status bar area when the title bar is shown, adds a DiscoverFragment to its
 * container, and turns the back key into the app's quit handling.
 */
package com.obdario.discover.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.tools.AppUtils;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.view.BaseFragmentActivity;
import com.ms.rensavio.R;

/**
 * @ClassName DiscoverActivity
 * @Description  发现页面
 */
public class DiscoverActivity extends BaseFragmentActivity {

    private DiscoverFragment discoverFragment; // 发现页面Fragment

    @Override
    protected void onCreate(Bundle paramBundle) {
        initFullStatusBar = false;
        initActivity(paramBundle, false);
        setContentView(R.layout.activity_discover);
        StatusBarUtil.setStatusBarColor(DiscoverActivity.this, R.color.white, true);
        setRootViewFitsSystemWindows(false);
        View statusBarView = findViewById(R.id.statusBarTintView);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // The tint view keeps its layout height and gains the status bar height only while the
        // title bar is showing.
        layoutParams.height = layoutParams.height + (getTitleBar().isShowing() ? getStatusBarHeight(this) : 0);
        statusBarView.setLayoutParams(layoutParams);

        discoverFragment = new DiscoverFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_discover_container, discoverFragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back press is consumed, so default handling does not finish the activity;
            // AppUtils.handleQuitPress decides what happens instead.
            AppUtils.handleQuitPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
