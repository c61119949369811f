/*
 * A base activity that overlays gift animations, keeps a cached loading toast and a wait dialog,
 * tracks a wake lock and switches audio between speaker and earpiece. onCreate registers
 * giftReceiver2, and onDestroy unregisters it after cleanup. The receiver acts only while isActive
 * is true: onResume sets it, and onPause and onStop clear it. handleGiftIntent reads the gift
 * image from the image loader's disk cache, adds a full-screen animation view and records it in
 * giftViews3. onPause detaches every recorded view. cleanup dismisses the dialogs once, guarded by
 * released.
 */
package com.obdario.dynamic.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.broadcast.IntentActions;
import com.obdario.helper.AppHelper;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.callback.ResultCallback;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.toast.PopupDialog;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.EventTracker;
import com.obdario.control.util.ChatStateManager;
import com.obdario.view.BaseFragmentActivity;
import com.ms.rensavio.R;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseFragmentActivity {
    private HeadsetPlugReceiver headsetReceiver2;
    private boolean isActive;
    /**
     * Gift views added by handleGiftIntent; onPause detaches each of them and empties the list.
     */
    private List<View> giftViews3 = new ArrayList();
    /**
     * Cached toast returned by getTipDialog; it is reused while its cancelable flag matches the
     * request.
     */
    CustomToast loadingDialog5 = null;
    ConfirmDialog tipDialog2 = null;
    PopupDialog popupDialog = null;
    private static final Handler handler = new Handler();
    LoadingDialog waitDialog = null;
    /**
     * Codes matched by CheckKeyCodeInEvent; null or empty means no code matches.
     */
    private int[] keyCodes2 = null;
    private BroadcastReceiver giftReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            // Gifts that arrive while the activity is paused or stopped are ignored and the
            // broadcast is left untouched.
            if (IntentActions.showGiftAnimationAction.equals(action) && BaseActivity.this.isActive) {
                Logger.debugWithTag(BaseActivity.this.TAG, "ACTION_SHOW_GIFT_ANIMATION");
                BaseActivity.this.handleGiftIntent(intent);
                // Only when the gift was handled here: for an ordered broadcast this keeps
                // lower-priority receivers from getting it.
                abortBroadcast();
            }
        }
    };
    /**
     * Set by cleanup so that a second call does nothing, for example when onDestroy follows an
     * earlier explicit cleanup.
     */
    private boolean released = false;
    private PowerManager.WakeLock wakeLock3 = null;
    /**
     * releaseWakeLock acts only when this is 1 and then moves it to 2; the constructor starts it
     * at 0.
     */
    private int wakeLockState2;

    @Override
    protected void hideView(View view) {
        if (view != null) {
            // 4 is View.INVISIBLE, which hides the view but keeps its layout space.
            view.setVisibility(4);
        }
    }

    @Override
    protected void showView(View view) {
        if (view != null) {
            // 0 is View.VISIBLE.
            view.setVisibility(0);
        }
    }

    public BaseActivity() {
        Boolean.valueOf(false);
        this.wakeLockState2 = 0;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that the fade and left-to-right slide replace the default
        // exit transition.
        overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_left_to_right);
    }

    @Override
    public CustomToast getTipDialog(Boolean cancelable) {
        if (this.loadingDialog5 == null) {
            this.loadingDialog5 = new CustomToast(this, cancelable);
        } else if (this.loadingDialog5.isCancelable() != cancelable.booleanValue()) {
            this.loadingDialog5.close();
            this.loadingDialog5 = new CustomToast(this, cancelable);
        }
        return this.loadingDialog5;
    }

    @Override
    public void releaseWakeLock() {
        if (this.wakeLockState2 == 1) {
            if (this.wakeLock3 != null) {
                this.wakeLock3.release();
                this.wakeLockState2 = 2;
                this.wakeLock3 = null;
            }
            Boolean.valueOf(false);
        }
    }

    private void removeGiftAnimationView(final View giftView) {
        if (giftView != null) {
            // Any view that is not a ChatGiftAnimation is cast to GiftAnimationView. Clearing the
            // listener first stops a finished animation from calling back into this activity.
            if (giftView instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) giftView).callback = null;
            } else {
                ((GiftAnimationView) giftView).setAnimationListener(null);
            }
            final ViewGroup parent = (ViewGroup) giftView.getParent();
            if (parent != null) {
                // Removal is posted, so the view leaves its parent after the current animation
                // callback returns rather than during it. The view stays in giftViews3 until
                // onPause clears the list.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(giftView);
                    }
                });
            }
        }
    }

    @Override
    public void registerHeadsetReceiver() {
        // The field holds only the latest receiver, so each registration should be paired with
        // unregisterHeadsetReceiver.
        this.headsetReceiver2 = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(this.headsetReceiver2, filter);
    }

    @Override
    public void unregisterHeadsetReceiver() {
        HeadsetPlugReceiver headsetPlugReceiver = this.headsetReceiver2;
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
            this.headsetReceiver2 = null;
        }
    }

    @Override
    public boolean CheckKeyCodeInEvent(int keyCode) {
        int[] codes = this.keyCodes2;
        if (codes == null || codes.length <= 0) {
            return false;
        }
        for (int key : codes) {
            if (key == keyCode) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction(IntentActions.showGiftAnimationAction);
        // Must stay paired with the unregisterReceiver call in onDestroy, which throws if this
        // registration never happened.
        registerReceiver(this.giftReceiver2, pushFilter);
    }

    @Override
    public void cleanup() {
        // Releases the wake lock, then closes and drops each dialog that exists. Each step checks
        // for null, so dialogs that were never created are skipped.
        if (!this.released) {
            releaseWakeLock();
            CustomToast customToast = this.loadingDialog5;
            if (customToast != null) {
                customToast.close();
                this.loadingDialog5 = null;
            }
            ConfirmDialog confirmDialog = this.tipDialog2;
            if (confirmDialog != null) {
                confirmDialog.dismiss();
                this.tipDialog2 = null;
            }
            PopupDialog popupDialog = this.popupDialog;
            if (popupDialog != null) {
                popupDialog.dismiss();
                this.popupDialog = null;
            }
            this.released = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogs.log(5, getClass().getSimpleName(), "onDestroy");
        cleanup();
        // The handler is static, so this clears anything still queued on it by any instance.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(this.giftReceiver2);
    }

    public void toggleWaitDialog(int toggle) {
        // 0 shows the dialog and creates it on first use; 1 dismisses it and drops it so the next
        // show builds a fresh one. Any other value does nothing.
        if (toggle == 0) {
            if (this.waitDialog == null) {
                this.waitDialog = new LoadingDialog(this);
            }
            this.waitDialog.prepare();
            this.waitDialog.showLoading();
        } else if (toggle == 1 && this.waitDialog != null) {
            this.waitDialog.dismiss();
            this.waitDialog = null;
        }
    }

    public void setKeyCodeListener(ResultCallback callback) {
        // 4 is KeyEvent.KEYCODE_BACK, so only the back key is matched.
        setKeyCodes(callback, new int[]{4});
    }

    public void setKeyCodes(ResultCallback callback, int[] keyCodes) {
        // Only the array reference is stored, so later changes to the caller's array change what
        // CheckKeyCodeInEvent matches.
        this.keyCodes2 = keyCodes;
    }

    @Override
    public void setBackgroundRes(int resId, View view) {
        // A null view means the whole window background is set instead.
        if (view == null) {
            getWindow().setBackgroundDrawableResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    @Override
    public void SetActivityBackBound(View view) {
        setBackgroundRes(R.drawable.activity_list_bg, view);
    }

    @Override
    @TargetApi(19)
    public void disableTranslucentStatusBarEffects() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public int getStatusBarHeight(Context act) {
        int result = 0;
        // Looks up the platform's own dimen. getIdentifier returns 0 when it is absent, so the
        // method then returns 0 px.
        int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = act.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPause(this);
        this.isActive = false;
        // Each view's removal is posted through RemoveViewTask. The list is then cleared, so the
        // views are not handled again on the next pause.
        for (int i = 0; i < this.giftViews3.size(); i++) {
            final View giftView = this.giftViews3.get(i);
            ViewGroup parent = (ViewGroup) giftView.getParent();
            if (parent != null) {
                new Handler().post(new RemoveViewTask(this, parent, giftView));
            }
        }
        this.giftViews3.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onResume(this);
        // Only the first resume after the app went to the background sends the refresh broadcast;
        // later resumes see the flag already true.
        if (!ApplicationBase.appInForeground) {
            ApplicationBase.appInForeground = true;
            AppHelper.sendRefreshBroadcast(this);
        }
        this.isActive = true;
    }

    @Override
    protected void onStop() {
        releaseWakeLock();
        super.onStop();
        // The foreground flag is cleared only when the whole app has gone to the background, not
        // merely this activity.
        if (AppUtils.isAppInBackground(this)) {
            ApplicationBase.appInForeground = false;
            AppHelper.sendNotifyBroadcast(this);
        }
        this.isActive = false;
    }

    @Override
    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }

    private void handleGiftIntent(Intent intent) {
        String url = intent.getStringExtra("gift_image_url");
        // Nothing is shown unless the URL is present, its image is already in the disk cache and
        // it decodes to a bitmap; nothing is downloaded here.
        if (!TextUtils.isEmpty(url)) {
            boolean isTypeOne = false;
            File img = ImageLoaderHelper.imageLoader.getDiskCache().get(url);
            if (img != null && img.exists()) {
                Bitmap gift = BitmapFactory.decodeFile(img.getPath());
                if (gift != null) {
                    String giftNum = intent.getStringExtra("gift_number");
                    if (TextUtils.isEmpty(giftNum)) {
                        giftNum = "1";
                    }
                    // The type extra defaults to 1, so an intent without it plays the type-one
                    // variant.
                    if (intent.getIntExtra("type", 1) == 1) {
                        isTypeOne = true;
                    }
                    int giftCount;
                    // A count that is not a number, such as "x", drops the gift silently.
                    try {
                        giftCount = Integer.parseInt(giftNum);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Example: "3" builds a GiftAnimationView with count 3. "1", "0" or a negative
                    // count falls through to the single ChatGiftAnimation.
                    if (giftCount > 1) {
                        final GiftAnimationView giftView = new GiftAnimationView(this, gift, giftCount, isTypeOne);
                        giftView.setAnimationListener(new GiftAnimationView.AnimationEndListener() {
                            @Override
                            public void onFinished() {
                                BaseActivity.this.removeGiftAnimationView(giftView);
                            }
                        });
                        giftView.start();
                        this.giftViews3.add(giftView);
                        // -1 is MATCH_PARENT, so the overlay covers the whole content area on top
                        // of the existing layout.
                        addContentView(giftView, new FrameLayout.LayoutParams(-1, -1));
                        return;
                    }
                    ChatGiftAnimation giftView2 = new ChatGiftAnimation(this);
                    giftView2.setGiftResource(gift);
                    giftView2.callback = new ActionListener() {
                        @Override
                        public void onAction(int action, Object data) {
                            // Action 1 carries the finished view itself as data, and that view is
                            // removed.
                            if (action == 1 && data != null && (data instanceof ChatGiftAnimation)) {
                                BaseActivity.this.removeGiftAnimationView((ChatGiftAnimation) data);
                            }
                        }
                    };
                    giftView2.play(isTypeOne);
                    this.giftViews3.add(giftView2);
                    addContentView(giftView2, new FrameLayout.LayoutParams(-1, -1));
                }
            }
        }
    }

    @Override
    public void setSpeakerMode(boolean isHeadsetOn) {
        // A forced earpiece overrides the headset argument. Otherwise the speaker follows
        // isHeadsetOn, and both audio layers are always set to the same value.
        if (ChatStateManager.getInstance().shouldForceEarpiece()) {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
        } else if (isHeadsetOn) {
            DorrerelInterface.setSpeakerOn(true);
            MyAudioMng.setSpeakerOn(true);
        } else {
            DorrerelInterface.setSpeakerOn(false);
            MyAudioMng.setSpeakerOn(false);
        }
    }

    @Override
    public boolean showFirstPlayTip() {
        // The tip is shown once; the stored flag makes every later call return false.
        if (SharePreferenceHelp.getInstance(this).getBooleanValue("FirstPlay")) {
            return false;
        }
        Toast toast = Toast.makeText(this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The repeat task runs on its own thread so that this call returns at once.
        new Thread(new ToastRepeatTask(this, 5, toast)).start();
        SharePreferenceHelp.getInstance(this).setBooleanValue("FirstPlay", true);
        return true;
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For the headset-plug broadcast, state 0 means unplugged, which turns on the speaker
            // and takes the proximity wake lock. State 1 means plugged in, which turns them off.
            // Intents without a state extra are ignored.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    DorrerelInterface.setSpeakerOn(true);
                    ProximityWakeLockManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        }
    }
}
