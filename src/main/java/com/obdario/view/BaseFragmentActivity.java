/*
 * Base activity that plays gift animations over its content and also handles audio routing,
 * dialogs, key forwarding and lifecycle bookkeeping. onCreate goes through initActivity to
 * setupActivity, which registers giftReceiver. While the activity is resumed, a gift broadcast is
 * consumed, its image is loaded, and a ChatGiftAnimation or GiftAnimationView is laid over the
 * whole content and kept in giftViews until it ends or onPause removes it. The class sets
 * customLifecycle before each pause, resume and stop so the base class skips its own tracking and
 * foreground updates, and does that work here instead. onDestroy runs cleanup once and unregisters
 * the gift receiver.
 */
package com.obdario.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.callback.ResultHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.toast.BaseDialog;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.toast.WaitingDialog;
import com.obdario.control.util.ChatStateManager;
import com.ms.rensavio.R;
import com.obdario.broadcast.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends BaseObdaRioActivity {
    private HeadsetPlugReceiver headsetReceiver;
    /**
     * Set true in onResume and false in onPause and onStop; giftReceiver acts only while it is
     * true.
     */
    private boolean onTop = false;// 本页面是否在前台
    /**
     * Dismissed and cleared by cleanup; tipDialog is built on demand by getTipDialog.
     */
    CustomToast tipDialog = null;
    BaseDialog progressDialog = null;
    WaitingDialog loadingDialog = null;
    /**
     * These receive activity results and consumed key events; cleanup drops both.
     */
    private ResultCallback activityResultListener = null;
    private ResultCallback keyEventListener = null;
    private int[] keyCodes = null;
    /**
     * Static, so every instance shares one Handler, bound to the Looper of the thread that loads
     * this class.
     */
    private static final Handler mainHandler = new Handler();
    public String fragmentTag = "";


    /**
     * Holds the gift views currently added to the content; onPause schedules their removal and
     * then empties the list.
     */
    private List<View> giftViews = new ArrayList<View>();
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogs.log(5,"Alex","==mOnTop=="+onTop);
            String action = intent == null ? null : intent.getAction();
            if (IntentActions.showGiftAnimationAction.equals(action) && onTop) {//必须在当前页面，才能收到Gift Animation
                Logger.debugWithTag(TAG,"ACTION_SHOW_GIFT_ANIMATION");
                handleGiftIntent(intent);
                // If the broadcast was sent ordered, this stops it here so later receivers do not
                // show the same gift again.
                abortBroadcast();
                AppLogs.log(5,"liwen","z时间2："+System.currentTimeMillis());
            }
        }
    };

    /**
     * Called when a gift animation has finished: the finished view is taken off the screen.
     */
    void nextGiftAnimation(View view) {
        removeGiftAnimationView(view);
    }

    /**
     * The view must be a ChatGiftAnimation or a GiftAnimationView, because any other type fails
     * the cast; its listener is cleared first so the view no longer calls back into this activity.
     */
    private void removeGiftAnimationView(final View view) {
        if (view != null) {
            if (view instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) view).callback = null;
            } else {
                ((GiftAnimationView) view).setAnimationListener(null);
            }
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // Removal is posted to the current thread's Looper, so the view leaves its parent
                // after the calling callback has returned rather than during it.
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
    }

    /**
     * Reads the image URL, the count string and the type; type 1, which is also the default when
     * the extra is absent, sets typeOne. Nothing is shown when StringUtils.isNullString rejects
     * the URL.
     */
    private void handleGiftIntent(final Intent intent) {
        String giftPicUrl = intent.getStringExtra("gift_image_url");
        // Kept per call, so each gift's animation uses its own count.
        final String number = intent.getStringExtra("gift_number");
        int type = intent.getIntExtra("type", 1);
        final boolean typeOne = (type == 1);
        if (!StringUtils.isNullString(giftPicUrl)) {
            // The image is loaded without a target view (options without a displayer, which would
            // need one); the loaded bitmap goes to the animation view.
            ImageLoader.getInstance().loadImage(giftPicUrl, DisplayOptions.rgb565Options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    String count = number;
                    if (TextUtils.isEmpty(count)) {
                        count = "1";
                    }
                    // Examples: "3" gives 3 and takes the GiftAnimationView path; an absent or
                    // empty count becomes "1"; "0", "-2" and "abc" all end at 1 or below and take
                    // the single ChatGiftAnimation path.
                    int giftCount = parseGiftCount(count);
                    if (giftCount <= 1) {
                        final ChatGiftAnimation giftContentView = new ChatGiftAnimation(BaseFragmentActivity.this);
                        giftContentView.setGiftResource(loadedImage);
                        giftContentView.callback = new GiftAnimationListener(BaseFragmentActivity.this);
                        // The start is posted on the view, so it runs after addContentView below
                        // has added the view.
                        giftContentView.post(new GiftAnimationStarter(BaseFragmentActivity.this, giftContentView, typeOne));
                        giftViews.add(giftContentView);
                        addContentView(giftContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        final GiftAnimationView giftAnimationView = new GiftAnimationView(BaseFragmentActivity.this, loadedImage, giftCount, typeOne);
                        giftAnimationView.setAnimationListener(new GiftViewEndListener(BaseFragmentActivity.this, giftAnimationView));
                        giftAnimationView.post(new GiftViewStarter(BaseFragmentActivity.this, giftAnimationView));
                        giftViews.add(giftAnimationView);
                        addContentView(giftAnimationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            });
        }
    }

    /**
     * Non-numeric text yields 1 instead of an exception; for example, "5" gives 5 and "5x" gives
     * 1.
     */
    private static int parseGiftCount(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Calls ActivityInitHelper.init, then the base onCreate, then registers giftReceiver. From API
     * 33 the receiver is registered as not exported, so other apps cannot deliver to it.
     */
    public void setupActivity(Bundle savedInstance, boolean isMain) {
        ActivityInitHelper.init();
        super.onCreate(savedInstance);
        //注册礼物动画广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.showGiftAnimationAction);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(giftReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(giftReceiver, filter);
        }

    }


    //初始化onCreate中必须的代码
    public void initActivity(Bundle savedInstance, boolean isMain) {
        // This is the only path from onCreate to setupActivity. A subclass that overrides onCreate
        // must still reach it, because onDestroy unregisters giftReceiver and unregisterReceiver
        // throws IllegalArgumentException for a receiver that was never registered.
        setupActivity(savedInstance, false);
    }

    /**
     * Scans keyCodes in order; a null or empty array matches nothing, so onKeyDown then passes
     * every key on.
     */
    public boolean CheckKeyCodeInEvent(int keyCode) {
        if (keyCodes != null && keyCodes.length > 0) {
            for (int k : keyCodes) {
                if (k == keyCode)
                    return true;
            }
        }
        return false;
    }

    public BaseFragmentActivity() {
        super();
    }

    /**
     * During a call the speaker is forced off whatever the argument; otherwise isEarphone true
     * turns it on and false turns it off, both through DorrerelInterface and MyAudioMng.
     */
    public void setSpeakerMode(boolean isEarphone) {
        if(ChatStateManager.getInstance().isInCall()){
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
        }else if (isEarphone) {
            DorrerelInterface.setSpeakerOn(true);
            MyAudioMng.setSpeakerOn(true);
        } else {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
        }
    }

    public void SetActivityBackBound(View rootView) {
        setBackgroundRes(R.drawable.activity_list_bg, rootView);
    }

    /**
     * Returns the cached CustomToast when its custom flag matches. Otherwise the old toast is
     * cancelled and replaced: a cached non-custom toast requested with true is cancelled and a
     * custom one is built.
     */
    public CustomToast getTipDialog(Boolean custom) {
        if (tipDialog == null) {
            tipDialog = new CustomToast(this, custom);
        } else {
            if (tipDialog.isCustom()!=custom) {
                tipDialog.cancel();
                tipDialog = new CustomToast(this, custom);
            }
        }
        return tipDialog;
    }

    public void setBackgroundRes(int resId, View rootView) {
        if (rootView == null)
            getWindow().setBackgroundDrawableResource(resId);
        else
            rootView.setBackgroundResource(resId);

    }

    protected void hideView(View v) {
        if (v != null)
            v.setVisibility(View.INVISIBLE);
    }

    protected void showView(View v) {
        if (v != null)
            v.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only once, guarded by destroyed. The first call releases the wake lock, dismisses the
     * three dialogs and drops both listeners; later calls return at once.
     */
    public void cleanup() {
        if (destroyed) return;
        releaseWakeLock();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        activityResultListener = null;
        keyEventListener = null;
        destroyed = true;
    }

    private boolean destroyed = false;

    /**
     * The transition is set right after startActivity so that it applies to this launch.
     */
    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_to_left,
                R.anim.fade_out);
    }

    /**
     * 第一次播放录音，弹出提示框，并且只提示一次
     */
    public boolean showFirstPlayTip() {
        // The "FirstPlay" preference is set true on the first call, so the centred toast, handed
        // to ActivityToastRepeater on a new thread, appears only once; later calls return false.
        if (!SharePreferenceHelp.getInstance(this).getBooleanValue("FirstPlay")) {
            // 第一次播放 提示，并且改为true
            Toast toast = Toast.makeText(this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            Thread tt = new Thread(new ActivityToastRepeater(this, 5, toast));
            tt.start();

            SharePreferenceHelp.getInstance(this).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * Every finish through this method sets the fade-out and left-to-right exit transition;
     * finishActivity below closes without setting one.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.activity_fade_out,
                R.anim.activity_left_to_right);
    }

    public void finishActivity() {
        super.finish();
    }

    public boolean isOnTop() {
        return onTop;
    }

    public boolean isForeground() {
        return onTop;
    }

    public void openActivity(Intent intent) {
        startActivityWithAnim(intent);
    }

    public void showLoadingDialog() {
        showDialog2();
    }

    /**
     * Each call builds a new receiver and headsetReceiver keeps only the latest one, so
     * unregisterHeadsetReceiver must run between two calls or the earlier receiver stays
     * registered.
     */
    public void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
    }

    public void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only states 0 and 1 act: 0 turns the speaker on and acquires the proximity wake
            // lock, and 1 turns it off and releases the lock. A missing extra or any other value
            // changes nothing.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    // the headset was unplugged
                    DorrerelInterface.setSpeakerOn(true);
                    ProximityWakeLockManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    // the headset was plugged
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        }
    }

    private PowerManager.WakeLock wakeLock = null;
    /**
     * releaseWakeLock acts only in state 1 and then moves to state 2, so repeat calls do nothing.
     */
    private int wakeLockState = 0;

    public void releaseWakeLock() {
        if (wakeLockState == 1) {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLockState = 2;
                wakeLock = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener sees the result before super.onActivityResult, which still runs in either
        // case.
        if (this.activityResultListener != null)
            this.activityResultListener.onResult(new ResultHolder(0, data, requestCode, resultCode));
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppLogs.log(5,getClass().getSimpleName(),"onDestroy");
        cleanup();
        // Because mainHandler is static, this also drops callbacks and messages queued through it
        // by other instances of this class.
        mainHandler.removeCallbacksAndMessages(null);


        unregisterReceiver(giftReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是否是button的ACTION_DOWN事件，如果是则，并且事件处理函数不为空，则先不传播事件到系统
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A listed key on key-down goes to keyEventListener and is consumed; an unlisted key,
            // or a missing listener, falls through to the base handling.
            if (this.keyEventListener != null && CheckKeyCodeInEvent(keyCode)) {
                this.keyEventListener.onResult(new ResultHolder(keyCode, event));
                return true;//事件拦截，子类不再响应
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // For events other than key-down the same forwarding applies, but only to the volume
            // keys.
            if (this.keyEventListener != null && CheckKeyCodeInEvent(keyCode)) {
                this.keyEventListener.onResult(new ResultHolder(keyCode, event));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so the base class skips its own EventTracker call; this method
        // makes that call itself.
        customLifecycle = true;
        super.onPause();
        EventTracker.onPause(this);
        onTop = false;
        // Each gift view still attached is removed on a later loop, and the list is then emptied.
        for (int i = 0; i < giftViews.size(); i++) {
            final View view = giftViews.get(i);
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
        giftViews.clear();
    }

    @Override
    protected void onResume() {
        // As in onPause, the flag makes the base onResume skip its permission, tracking and
        // foreground work, which follows here with ImageUtils.initPermissions always used.
        customLifecycle = true;
        super.onResume();
        onTop = true;
        ImageUtils.initPermissions(this);
        EventTracker.onResume(this);
        // Only the first resume after the app was marked as in the background sets the shared flag
        // and sends the refresh broadcast.
        if (!ApplicationBase.isForeground) {
            ApplicationBase.isForeground = true;
            AppHelper.sendRefreshBroadcast(this);
        }
    }

    @Override
    protected void onStop() {
        // The wake lock is released before super.onStop, so this activity does not keep it while
        // stopped.
        releaseWakeLock();
        customLifecycle = true;
        super.onStop();

        // The flag is cleared and the notify broadcast sent only when the whole app, not just this
        // activity, is in the background.
        if (AppUtils.isAppInBackground(ApplicationBase.instance)) {
            ApplicationBase.isForeground = false;
            AppHelper.sendNotifyBroadcast(this);
        }

        onTop = false;
    }

    @Override
    public void setContentView(int resId) {
        // Cleared before super.setContentView so the base version skips initRootView and
        // status-bar fitting; they run here instead, with fitSystemWindows deciding the fitting
        // and the title bar. The flag stays false afterwards.
        rootViewEnabled = false;
        super.setContentView(resId);
        initRootView();
        if (fitSystemWindows) {
            setRootViewFitsSystemWindows(true);
            initTitleBar();
        }
    }

    @Override
    public void setContentView(View view) {
        // Unlike the resource variant, both View overloads always fit system windows and rebuild
        // the title bar, whatever fitSystemWindows says.
        super.setContentView(view);
        initRootView();
        setRootViewFitsSystemWindows(true);
        initTitleBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initRootView();
        setRootViewFitsSystemWindows(true);
        initTitleBar();
    }

    /**
     * Empty, so event-bus messages reaching this activity are ignored unless a subclass overrides
     * this method.
     */
    @Override
    public void onMessageEvent(EventMessage<Object> event) {

    }
}
