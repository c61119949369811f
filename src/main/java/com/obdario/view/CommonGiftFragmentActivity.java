/*
 * Activity base that shows gift animations the same way as BaseFragmentActivity but extends
 * BaseObdaRioActivity directly and leaves lifecycle tracking to it. A gift broadcast is taken
 * while this activity is resumed, or while SystemRedPacketShowActyivity.instance or
 * showAppActivity.currentActivity is non-null. handleGiftIntent loads the image and lays a
 * ChatGiftAnimation or GiftAnimationView over the content, tracking it in giftViews. Finished
 * views come back through nextGiftAnimation, onPause removes every tracked view, and onDestroy
 * unregisters the receiver registered in onCreate.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.log.Logger;
import com.obdario.broadcast.IntentActions;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.showAppActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CommonGiftFragmentActivity extends BaseObdaRioActivity {
    /**
     * True from onResume until onPause or onStop.
     */
    private boolean onTop  = false;// 本页面是否在前台
    private List<View> giftViews = new ArrayList<View>();
    private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            // Unlike BaseFragmentActivity, the gift is also taken when either static reference is
            // set, even if this activity is not in front.
            if (IntentActions.showGiftAnimationAction.equals(action) && (onTop
                    || SystemRedPacketShowActyivity.instance != null || showAppActivity.currentActivity != null)) {
                Logger.debugWithTag(TAG,"ACTION_SHOW_GIFT_ANIMATION");
                handleGiftIntent(intent);
                // If the broadcast is ordered, this stops it here so later receivers do not show
                // the same gift again.
                abortBroadcast();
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
     * Clears the view's listener so it stops calling back here; the view must be one of the two
     * animation types, or the cast fails.
     */
    private void removeGiftAnimationView(final View view) {
        if (view != null) {
            if (view instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) view).callback = null;
            } else {
                ((GiftAnimationView)view).setAnimationListener(null);
            }
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent !=null) {
                // Removal is posted to the current thread's Looper, so it happens after the
                // calling callback has returned.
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the base setContentView(int) skips initRootView and
        // system-window fitting for this activity.
        rootViewEnabled = false;
        super.onCreate(savedInstanceState);
        //注册礼物动画广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.showGiftAnimationAction);
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver to
        // it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(giftReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(giftReceiver, filter);
        }
    }

    /**
     * Non-numeric counts become 1; for example, "4" gives 4 and "four" gives 1.
     */
    private static int parseGiftCount(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requires the registration done in onCreate, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterReceiver(giftReceiver); 
    } 

    @Override
    protected void onPause() {
        super.onPause();
        onTop = false;
        // Each tracked gift view that is still attached is removed on a later loop, and the list
        // is then emptied, so it holds no views after a pause.
        for (int i = 0;i< giftViews.size(); i++) {
            final View view = giftViews.get(i);
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent !=null) {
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
        // customLifecycle stays false here, so tracking and foreground handling come from
        // BaseObdaRioActivity's onResume.
        super.onResume();
        onTop = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        onTop = false;
    }
    
    private void handleGiftIntent(Intent intent) {
        final String giftPicUrl = intent.getStringExtra("gift_image_url");
        // Kept per call, so each gift's animation uses its own count.
        final String intentGiftNumber = intent.getStringExtra("gift_number");
        int type = intent.getIntExtra("type", 1);
        // Type 1, which is also the default when the extra is absent, sets typeOne for whichever
        // animation view is built.
        final boolean typeOne = (type == 1);
        if (!StringUtils.isNullString(giftPicUrl)) {
            // Loaded without a target view (options without a displayer, which would need one);
            // the bitmap is passed to the animation view.
            ImageLoader.getInstance().loadImage(giftPicUrl, DisplayOptions.rgb565Options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    Logger.debugWithTag(TAG, "onLoadingComplete");
                    String giftNumber = intentGiftNumber;
                    if (TextUtils.isEmpty(giftNumber)){
                        giftNumber = "1";
                    }
                    // A missing or empty count becomes "1". A result of 1 or less, including "0",
                    // negatives and unparsable text, plays a single ChatGiftAnimation; a larger
                    // count goes to GiftAnimationView, so "6" passes 6.
                    int giftCount = parseGiftCount(giftNumber);
                    if (giftCount <= 1) {
                        final ChatGiftAnimation giftContentView = new ChatGiftAnimation(CommonGiftFragmentActivity.this);
                        giftContentView.setGiftResource(loadedImage);
                        giftContentView.callback = new CommonGiftAnimationListener(CommonGiftFragmentActivity.this);
                        // The start is posted on the view, so it runs after addContentView below
                        // has added the view.
                        giftContentView.post(new CommonGiftAnimationStarter(CommonGiftFragmentActivity.this, giftContentView, typeOne));
                        giftViews.add(giftContentView);
                        // Match-parent params lay the view over the whole window content.
                        addContentView(giftContentView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }else {
                        final GiftAnimationView giftAnimationView = new GiftAnimationView(CommonGiftFragmentActivity.this,loadedImage, giftCount,typeOne);
                        giftAnimationView.setAnimationListener(new CommonGiftViewEndListener(CommonGiftFragmentActivity.this, giftAnimationView));
                        giftAnimationView.post(new CommonGiftViewStarter(CommonGiftFragmentActivity.this, giftAnimationView));
                        giftViews.add(giftAnimationView);
                        addContentView(giftAnimationView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }


                }
            });
        }
    }

}
