/*
 * Shows a draggable overlay for an ongoing call while the full call screen is closed. onCreate
 * binds to AudioChatService to reach its call manager and prepares window parameters near the top
 * right. The first start stores the call's IntentBean, adds the overlay when drawing over other
 * apps is allowed, and subscribes to bus events keyed by this class. A short tap reopens the call
 * screen and tears everything down through handleFinish, which unbinds, can stop the call service,
 * and notifies the chat screen.
 */
package com.obdario.common.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.view.FloatingAudioChatView;
import com.obdario.common.event2.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;

import app.text.CommonUtils;

import io.reactivex.Observable;

public class FloatingAudioChatService extends Service {
    /**
     * True from the first accepted start until onDestroy, even if no overlay was added for lack of
     * permission. AudioChatService checks it before forwarding events here.
     */
    public static boolean floatingShowing;
    FloatingAudioChatView floatingView;
    AudioChatActivity.IntentBean intentBean;
    private AudioChatService audioService;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Observable<EventMsg> eventSubscription;
    private boolean serviceBound;
    /**
     * Makes handleFinish remove the overlay at most once, since removing a view that is no longer
     * attached throws.
     */
    private boolean floatingViewRemoved;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // BIND_AUTO_CREATE creates AudioChatService if it is not running. audioService stays null
        // until onServiceConnected runs, which is why handleFinish checks it.
        serviceBound = bindService(new Intent(this, AudioChatService.class), serviceConnection, BIND_AUTO_CREATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        // From API 26 on, app overlays must use TYPE_APPLICATION_OVERLAY, and earlier levels use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = 1;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.flags = 40;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With a top-left gravity, x is measured from the left edge. For example, a 1080 px wide
        // screen at density 3 gives x = 1080 - 330 = 750 and y = 240.
        layoutParams.x = ApplicationBase.screenWidth - AppUtils.dpToPx(ApplicationBase.appContext, 110.0F);
        layoutParams.y = AppUtils.dpToPx(ApplicationBase.appContext, 80.0F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stream passed here is the same object subscribe returned, which RxEventBus needs in
        // order to find and remove it.
        if (null != eventSubscription) {
            RxEventBus.getInstance().unregister(FloatingAudioChatService.class.getName(), eventSubscription);
        }
        if (null != floatingView) {
            // Releases the view's own resources. Removing it from the window happens only in
            // handleFinish.
            floatingView.release();
        }
        floatingShowing = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag keeps repeated starts from stacking a second overlay and a second bus
        // subscription.
        if (!floatingShowing && intent != null) {
            // The bean is replaced only when the extra is present, and an earlier bean is kept
            // otherwise.
            if (null != intent.getSerializableExtra("intentBean")) {
                intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
            }
            // From API 23 on, the overlay is added only after the user has granted drawing over
            // other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    showFloatingView();
                }
            } else {
                showFloatingView();
            }
            // The subscription is made whatever the permission check decided, so events are
            // consumed even when no overlay is visible.
            eventSubscription = RxEventBus.getInstance().subscribe(FloatingAudioChatService.class.getName());
            eventSubscription.subscribe(new FloatingEventConsumer(this));

            floatingShowing = true;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showFloatingView() {
        floatingView = new FloatingAudioChatView(getApplicationContext());
        floatingView.bindCallInfo(intentBean);
        windowManager.addView(floatingView, layoutParams);
        floatingView.setOnTouchListener(new FloatingTouchListener());
    }

    /**
     * Moves the overlay by adding the raw pointer's movement to the window position, and treats a
     * quick press and release as a tap.
     */
    private class FloatingTouchListener implements View.OnTouchListener {
        private int lastX;
        private int lastY;
        private long downTime;
        private long upTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int mainViewX = (int) event.getRawX();
                    int mainViewY = (int) event.getRawY();

                    // Positions are tracked step by step. For example, a pointer going from (500,
                    // 300) to (520, 310) moves the window by (20, 10) and makes (520, 310) the new
                    // reference.
                    int distanceX = mainViewX - lastX;
                    int distanceY = mainViewY - lastY;
                    lastX = mainViewX;
                    lastY = mainViewY;

                    layoutParams.x = layoutParams.x + distanceX;
                    layoutParams.y = layoutParams.y + distanceY;
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // 按下到抬起不超过150毫秒视为点击
                    if (upTime - downTime <= 150) {
                        // The screen is reopened with the same bean so it shows the ongoing call.
                        // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and
                        // passing true keeps the call service running.
                        Intent intent = new Intent(FloatingAudioChatService.this, AudioChatActivity.class);
                        intent.putExtra("intentBean", intentBean);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        handleFinish(true);
                    }
                    break;
            }
            // Returning false leaves the event to the view's own handlers as well.
            return false;
        }
    }

    /**
     * Tears down in this order: unbind (guarded so it happens once), optionally stop the call
     * service, copy the manager's recent message to AppPrefs, post event 1 to the chat screen,
     * remove the overlay once, then stop this service. A stop request on the call service takes
     * effect only once no other client is still bound to it.
     */
    public void handleFinish(boolean keepAudioService) {
        Logger.debugWithTag("FloatingAudioChatService", "handleFinish");
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (null != audioService) {
            if (!keepAudioService) {
                audioService.stopSelf();
            }
            if (null != audioService.getCallController() && null != audioService.getCallController().getRecentMessage()) {
                AppPrefs.notifyRecentMessageChanged(audioService.getCallController().getRecentMessage());
            }
        }
        CommonUtils.postEvent(1, null,
                RxEventBus.getInstance(),
                NewChatActivity.class.getName());
        if (null != floatingView && !floatingViewRemoved) {
            windowManager.removeView(floatingView);
            floatingViewRemoved = true;
        }
        stopSelf();
    }


    /**
     * Only stores the service reference, and a disconnect leaves audioService pointing at the old
     * instance.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            audioService = ((AudioChatService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
}
