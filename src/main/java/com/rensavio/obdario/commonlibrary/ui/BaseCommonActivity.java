/*
 * Base activity that subclasses complete through three hooks. onCreate locks the orientation and
 * registers an exit broadcast receiver. When the app state is -1 it sends the user to the main tab
 * route; otherwise it styles the status bar and registers BindEventMsg-annotated subclasses with
 * EventBus. If initContentView then returns a non-zero layout, onCreate sets it and calls
 * initViews and initDatas in that order. close() broadcasts ACTION_EXIT_APP so every instance
 * still alive finishes itself. The class also offers tap-outside keyboard hiding, status bar
 * colouring, a blocking loading dialog, fragment adding and error toasts.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.config.ErrorMapper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.state.AppState;
import com.rensavio.obdario.commonlibrary.util.BarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.WaitDialog;
import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类
 */
public abstract class BaseCommonActivity extends FragmentActivity {

    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Action of the broadcast sent by close(); each instance's receiver finishes its activity when
     * it arrives.
     */
    public static final String ACTION_EXIT_APP = "com.app.close";


    /**
     * Applied at the start of onCreate, so a subclass must change it before super.onCreate runs,
     * for example in a field initializer.
     */
    public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * statusBarTintView 适应屏幕最顶部一样的高度 并且可以设置颜色
     */
    private View statusBarTintView; //适应屏幕最顶部一样的高度 并且可以设置颜色

    /**
     * 是否初始化全屏标题栏
     */
    protected boolean initFullStatusBar = true;
    /**
     * 开启 点击非编辑区内容 隐藏
     */
    protected boolean openCheckSoftInput = false;

    /**
     * Subclasses set this false to skip the app-state check in needRestartApp.
     */
    protected boolean needCheckAppStatus = true; // 是否监测 APP 状态

    private WaitDialog mDialogLoading;

    private View mRootView;

    protected boolean isMainTabChildActivity = false;

    /**
     * Created once per instance, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver baseBroadcastReceiver = null;

    /**
     * Builds the receiver only on the first call, then registers it on this activity for
     * ACTION_EXIT_APP alone.
     */
    private void initBaseBoradCastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_EXIT_APP);
        if (baseBroadcastReceiver == null) {
            baseBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Logger.debugBusinessReport(TAG, "App状态", new StringBuilder("onReceive 要关闭的Activity:").append(context.getClass().getSimpleName()).toString(), false);
                    // Fragments other than Glide's are removed in one transaction before
                    // finishing; commitAllowingStateLoss keeps this from throwing if state has
                    // already been saved.
                    int size = getSupportFragmentManager().getFragments().size();
                    if (size > 0) {
                        Logger.debugBusinessReport(TAG, "App状态", "fragment size" + size, false);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                            Logger.debugBusinessReport(TAG, "App状态", new StringBuilder("tag:").append(fragment.getTag()).toString(), false);
                            // 保留 Glide 的生命周期 Fragment
                            if (!"com.bumptech.glide.manager".equals(fragment.getTag())) {
                                transaction.remove(fragment);
                            }
                        }
                        transaction.commitAllowingStateLoss();
                        Logger.debugBusinessReport(TAG, "App状态", new StringBuilder(" onReceive remove fragment size").append(getSupportFragmentManager().getFragments().size()).toString(), false);
                    }
                    ((Activity) context).finish();
                }
            };
        }
        // The app's own broadcast only; targetSdk 34 requires the exported flag here.
        ContextCompat.registerReceiver(this, baseBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * True only when checking is enabled and AppState reports -1; any other state, or
     * needCheckAppStatus set false, lets the activity start normally.
     */
    private boolean needRestartApp() {
        // App 状态为 -1 时需要重新进入首页
        if (needCheckAppStatus && AppState.getInstance().getState() == -1) {
            return true;
        }
        return false;
    }

    /**
     * 获取根布局
     *
     * @return
     */
    public View getRootView() {
        return mRootView;
    }

    protected abstract int initContentView();

    protected abstract void initViews();

    protected abstract void initDatas();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(screenOrientation);
        initBaseBoradCastReceiver();
        if (needRestartApp()) {
            Logger.debugBusinessReport(TAG, "App状态", new StringBuilder("onCreate, status base:").append(AppState.getInstance().getState()).toString(), true);
            // Redirects to the main tab route and returns, skipping status bar setup, EventBus
            // registration and content; the receiver is already registered at this point, so
            // onDestroy still unregisters it.
            ARouter.getInstance().build("/app/MainTabActivity").navigation();
            return;
        }
        if (initFullStatusBar) {
            setInitStatusBar();
        } else {
            // 使用 状态栏透明的方案 外部设置 图片
            enableTranslucentStatusBarEffects();
        }
        if (this.getClass().isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }
        // initContentView is called twice here, so it should return the same id each time;
        // returning 0 skips the layout, initRootView, initViews and initDatas.
        if (initContentView() != 0) {
            setContentView(initContentView());
            // Must follow setContentView because it reads the root of the inflated layout.
            initRootView();
            initViews();
            initDatas();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRestartApp()) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which runs before the early return, so the
        // receiver is always released here.
        if (baseBroadcastReceiver != null) {
            unregisterReceiver(baseBroadcastReceiver);
        }
        if (this.getClass().isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only when a subclass enables openCheckSoftInput, and only on ACTION_DOWN, so moves
        // and releases don't re-trigger it; the event is always passed on to super so views still
        // receive it.
        if (openCheckSoftInput) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isShouldHideKeyBord(v, ev)) {
                    hideSoftInput(v != null ? v.getWindowToken() : null);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null token, as when nothing has focus, does nothing.
     */
    private void hideSoftInput(IBinder token) {

        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its window
     * bounds. Example: an EditText at (100,200) sized 300x50 spans x 100–400 and y 200–250; a tap
     * at (150,220) keeps the keyboard, while one at (150,300) hides it. Comparisons are strict, so
     * a tap exactly on an edge counts as outside.
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {

        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !((event.getX() > left && event.getX() < right)
                    && (event.getY() > top && event.getY() < bottom));
        }

        return false;
    }

    /**
     * ORs the translucent-status flag into the existing window flags, leaving the others set, so
     * the layout can draw behind the status bar.
     */
    public void enableTranslucentStatusBarEffects() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(winParams);
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar(int viewId) {
        statusBarTintView = findViewById(viewId);
        BarUtils.setBarHeight(statusBarTintView);
    }

    /**
     * 初始化状态栏
     */
    protected void setInitStatusBar() {
        // The status bar is drawn opaque in the common colour. On Android M and up, content is
        // laid out under it with dark icons; below M the colour is replaced by black, since dark
        // icons can't be requested there.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_statusbar_bg));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.common_black));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void disableTranslucentStatusBarEffects() {
        // Clears only the translucent-status flag that enableTranslucentStatusBarEffects sets.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Needs initRootView first; before that mRootView is null and the call only logs.
     */
    public void setRootViewFitsSystemWindows(boolean isFits) {
        if (mRootView != null) {
            mRootView.setFitsSystemWindows(isFits);
        } else {
            Logger.debugWithTag(TAG, "NULL...");
        }
    }

    public void initRootView() {
        ViewGroup rootView = (ViewGroup) getWindow().findViewById(android.R.id.content);
        // The first child of the content frame is the root inflated by setContentView; getChildAt
        // gives null when no content has been set.
        mRootView = rootView.getChildAt(0);
    }

    /**
     * 初始化状态栏
     */
    protected void setStatusBar(@ColorInt int color) {
        // Acts only on Android M and up; earlier versions keep their current bar. A colour with
        // luminance of at least 0.5 gets dark icons: white (1.0) sets LIGHT_STATUS_BAR, while
        // black (0.0) passes 0 and so clears every system UI flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            boolean isTextBlack = ColorUtils.calculateLuminance(color) >= 0.5;
            if (isTextBlack) {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(0);
            }
        }
    }

    /**
     * 关闭自己 - 发送广播 让所有关闭
     */
    public void close() {
        // Every instance with a registered receiver, this one included, gets the broadcast and
        // finishes; the finish() below ends this one directly as well.
        Intent intent = new Intent();
        intent.setAction(ACTION_EXIT_APP);
        sendBroadcast(intent);
        finish();
    }


    /**
     * result must be non-null here; its code and message go through ErrorMapper, and the mapped
     * text is shown as a bottom toast.
     */
    protected void handleErrorAction(NetResult result) {
        String msg = ErrorMapper.getErrorMessage(SdkConfig.appContext, String.valueOf(result.getCode()), result.getMessage(), true);
        ToastUtils.showBottom(msg);
    }

    /**
     * 将fragment添加到Activity中
     */
    protected void addFragmentByResId(Fragment fragment,
                                      int layoutId) {

        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Adds into the container with the given id and commits allowing state loss, so it doesn't
        // throw after state is saved, but the change can be lost on restore.
        fragmentTransaction.add(layoutId, fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The dialog can't be dismissed by back or an outside touch, so each show needs a matching
     * hideCommonLoadingProgress.
     */
    protected void showCommonLoadingProgress(String alert) {
        mDialogLoading = new WaitDialog(BaseCommonActivity.this);
        mDialogLoading.setTitle(alert);
        mDialogLoading.setCompactLayout();
        mDialogLoading.setCancelable(false);
        mDialogLoading.setCanceledOnTouchOutside(false);
        mDialogLoading.showWithMessage(alert, false);
    }

    protected void hideCommonLoadingProgress() {
        // Clearing the field makes a second call a no-op.
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    /*显示键盘*/
    public void showInputMethod(Context context, View view) {
        // Focus is requested first because the input method is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /*隐藏键盘*/
    public void hideInputMethod(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips the hide when the input method isn't active.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Empty default for subclasses to override.
     */
    public void onMessageEvent(EventMessage<Object> event) {
    }
}
