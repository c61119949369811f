/*
 * Plays a gift animation over its own layout. It loads the image from the gift_image_url extra
 * and, once the image arrives, adds a full-screen animation view whose kind depends on the
 * gift_number extra. A count above 1 uses GiftAnimationView with that count; otherwise
 * ChatGiftAnimation plays a single gift. A failed or cancelled load finishes the activity, and an
 * empty URL leaves only the layout showing. Each added view is kept in animationViews so onPause
 * can detach them all, while removeGiftAnimationView detaches a single view and drops its
 * listener.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import outline.code.shared.util.OutlineHelper;

import java.util.ArrayList;
import java.util.List;

public class CommonGiftPopAnimActivity extends Activity {

    /**
     * Shared image options for the gift load, built with the default header drawable and exact
     * scaling.
     */
    private DisplayImageOptions  displayOptions = OutlineHelper.diskImageOptions(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Animation views added to the content view. onPause queues each one for removal and then
     * clears the list.
     */
    private List<View> animationViews = new ArrayList<>();

    /**
     * Gift count as text from the intent. If it is empty, it becomes "1" when the image arrives.
     */
    private String giftNumber;

    /**
     * Accepts only a ChatGiftAnimation or a GiftAnimationView; any other view type fails the cast.
     * The callback or listener is cleared first, so the view has none left to call once detached.
     * The removal itself is posted, so it runs on a later main-thread message instead of inside
     * the caller.
     */
    final void removeGiftAnimationView(final View view) {
        if (view != null) {
            if (view instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) view).callback = null;
            } else {
                ((GiftAnimationView) view).setAnimationListener(null);
            }
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                final ViewGroup finalParent = parent;
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        finalParent.removeView(view);
                    }
                });

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common_gift_pop_anim);
        final String giftImageUrl = getIntent().getStringExtra("gift_image_url");
        giftNumber = getIntent().getStringExtra("gift_number");
        // A missing type extra counts as 1, so isType is true unless the caller passes another
        // value.
        boolean isType = getIntent().getIntExtra("type", 1) == 1;

        if (!StringUtils.isNullString(giftImageUrl)) {
            boolean finalIsType = isType;
            ImageLoader.getInstance().loadImage(giftImageUrl, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    CommonGiftPopAnimActivity.this.finish();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    AppLogs.log(5, "chenlu", "启动时间2:" + System.currentTimeMillis());
                    // giftNumber must be a decimal integer string. For example, "3" selects
                    // GiftAnimationView with count 3, while "1" or an empty value selects
                    // ChatGiftAnimation.
                    if (TextUtils.isEmpty(giftNumber)) {
                        giftNumber = "1";
                    }
                    if (Integer.parseInt(giftNumber) > 1) {
                        // The end listener and the runnable posted to the view both receive this
                        // activity and the view. A runnable posted to a view that is not yet
                        // attached runs after the view is attached.
                        GiftAnimationView livingGiftAnimationView = new GiftAnimationView(CommonGiftPopAnimActivity.this, loadedImage, Integer.parseInt(giftNumber), finalIsType);
                        livingGiftAnimationView.setAnimationListener(new GiftAnimationEndCallback(CommonGiftPopAnimActivity.this, livingGiftAnimationView));
                        livingGiftAnimationView.post(new GiftViewRunnable(CommonGiftPopAnimActivity.this, livingGiftAnimationView));
                        animationViews.add(livingGiftAnimationView);
                        addContentView(livingGiftAnimationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        ChatGiftAnimation chatGiftAnimation = new ChatGiftAnimation(CommonGiftPopAnimActivity.this);
                        chatGiftAnimation.setGiftResource(loadedImage);
                        chatGiftAnimation.callback = new GiftPopAnimListener(CommonGiftPopAnimActivity.this);
                        chatGiftAnimation.play(finalIsType);
                        animationViews.add(chatGiftAnimation);
                        addContentView(chatGiftAnimation, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    CommonGiftPopAnimActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen detaches every animation view on a later main-thread message. Views
        // that were never attached are simply dropped from the list.
        for (int i = 0; i < animationViews.size(); i++) {
            View view = animationViews.get(i);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                new Handler().post(new RemoveViewRunnable(this, parent, view));
            }
        }
        animationViews.clear();
    }
}
