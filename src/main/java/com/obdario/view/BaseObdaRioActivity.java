/*
 * Base activity that keeps one loading dialog at a time and a lazily built title bar that carries
 * the status-bar tint. Its lifecycle hooks track pause and resume and keep
 * ApplicationBase.isForeground in step, sending a refresh broadcast on return to the foreground
 * and a notify broadcast on leaving it. Subclasses set customLifecycle to do that lifecycle work
 * themselves, and rootViewEnabled or autoStatusBar to change what setContentView(int) sets up.
 */
package com.obdario.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;
import com.obdario.helper.AppHelper;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.view.TitleBarView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.EventTracker;
import com.ms.rensavio.R;

public abstract class BaseObdaRioActivity extends BaseCommonActivity {

    protected LoadingDialog dialog;
    /**
     * Read by BaseFragmentActivity.setContentView(int) to decide whether the root view fits system
     * windows and gets a title bar.
     */
    protected boolean fitSystemWindows = true;
    protected boolean rootViewEnabled = true;
    /**
     * Subclasses clear this to keep setContentView from making the root view leave room for the
     * status bar; they then decide that themselves.
     */
    protected boolean autoStatusBar = true;
    /**
     * When true, onPause, onResume and onStop here skip tracking and foreground handling.
     */
    protected boolean customLifecycle = false;
    private TitleBarView titleBar;

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }


    public int getStatusBarHeight(Context context) {
        int result = 0;
        Resources res = context.getResources();
        // Looks up the platform's "status_bar_height" dimension; getIdentifier returns 0 when it
        // is absent, and the method then returns 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * While the activity is finishing this returns without dismissing, so dialog keeps its
     * reference. Otherwise it dismisses the dialog and clears the field so that showDialog2 builds
     * a fresh one.
     */
    public void dismissDialog() {
        //如果Activity已经finish则不处理
        if (isFinishing()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public TitleBarView getTitleBar() {
        // Built on first request; initTitleBar replaces any earlier instance each time it runs.
        if (titleBar == null) {
            initTitleBar();
        }
        return titleBar;
    }

    /** The status bar tint state lives in the title bar. */
    public TitleBarView getTintManager() {
        return getTitleBar();
    }

    public TitleBarView getStatusBarHelper() {
        return getTitleBar();
    }

    public void initTitleBar() {
        titleBar = new TitleBarView(this);
        titleBar.setStatusBarTintEnabled(true);
        titleBar.setStatusBarTintResource(R.color.title_state_bg);

    }

    /**
     * 显示Dialog
     */
    public void showDialog2() {
        // Any dialog already shown is dismissed first, so only one LoadingDialog exists at a time.
        dismissDialog();
        dialog = new LoadingDialog(this);
        dialog.initDialog();
        dialog.showDialog();
    }

    /** A failed request reported by a presenter: the common error handling. */
    public void setNetCallback(NetResult result) {
        handleErrorAction(result);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses only a dialog that is showing while the activity is not finishing.
        if (dialog != null && dialog.isShowing() && !this.isFinishing()) {
            dismissDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!customLifecycle){
            EventTracker.onPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!customLifecycle) {
            // Reads the "agreement_dialog_show" flag, which defaults to false: when it is true
            // initPermissions runs, and otherwise initDorrerelIfPermitted runs.
            if (com.google.android.gms.common.internal.AppPrefs.getBoolean("agreement_dialog_show", false)) {
                ImageUtils.initPermissions(this);
            } else {
                ImageUtils.initDorrerelIfPermitted(this);
            }


            EventTracker.onResume(this);
            // Only the first resume after the app went to the background flips the flag and sends
            // the refresh broadcast.
            if (!ApplicationBase.isForeground) {
                ApplicationBase.isForeground = true;
                AppHelper.sendRefreshBroadcast(this);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!customLifecycle) {
            // The app is marked as in the background and notified only when the whole app is
            // there, not just this activity.
            if (AppUtils.isAppInBackground(ApplicationBase.instance)) {
                ApplicationBase.isForeground = false;
                AppHelper.sendNotifyBroadcast(this);
            }
        }
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // With rootViewEnabled false nothing more happens; with autoStatusBar false the root view
        // is set up but not made to fit system windows.
        if (rootViewEnabled) {
            initRootView();
            if (autoStatusBar) {
                setRootViewFitsSystemWindows(true);
            }
        }
    }

}
