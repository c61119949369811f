/*
 * Shows a gift banner with the sender's name, a background tier chosen from the gift price, and
 * the gift count drawn as a row of digit images. Subclasses inflate their own layout and call
 * initView before setModel, because setModel, setBg and the animation code all use the views that
 * initView looks up. setModel stores the gift, fills the sender text and backgrounds, then waits
 * for the next global layout, so widths and screen positions are known before createNumberAnimator
 * builds the count row and its scale animation. A tap on the sender area passes the sender id to
 * the registered callback, and the showing flag is kept for outside callers.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveGift;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

public class BaseGiftFramelayout extends FrameLayout implements View.OnClickListener {
    protected Context context;
    /**
     * Changed only through setShowing; nothing in this class sets it while animating.
     */
    protected boolean showing = false;
    EventCallback callback = null;
    private RelativeLayout ribbonLayout;
    private RelativeLayout ribbon3Layout;
    private RelativeLayout sender4Layout;
    private RelativeLayout rootLayout;
    RelativeLayout giftSenderLayout;
    private TextView nicknameText;
    private LinearLayout giftNumLayout;
    private LinearLayout giftNumTagLayout;
    protected LiveGift gift;
    protected DisplayImageOptions imageOptions = null;
    protected DisplayImageOptions roundImageOptions = null;
    /**
     * Start value of the count pop: the animator runs from 1.2 down to 1, so the digits appear 20%
     * larger and shrink to their normal size.
     */
    private float scale = 1.2f;
    /**
     * Maps each character of the count string to its drawable; 'x' is the multiplier sign placed
     * before the digits.
     */
    private Map<Character, Integer> digitDrawables = new HashMap<>();
    /**
     * Screen position of the count tag placeholder; createNumberAnimator resets it to null first,
     * so it is read again on every call.
     */
    int[] location;




    public BaseGiftFramelayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // RGB_565 stores no alpha and uses half the memory per pixel of ARGB_8888; the same
        // placeholder image is shown for an empty URI, while loading and on failure.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2).showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true)

                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Same settings as imageOptions, but images are drawn with rounded corners of 90 dp
        // radius, converted to pixels for this screen.
        roundImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(context, 90.0F)))
                .showImageForEmptyUri(R.drawable.ms_common_def_header2).showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        digitDrawables.put('x', R.drawable.ms_gift_x2_icon);
        digitDrawables.put('0', R.drawable.ms_gift_number_0);
        digitDrawables.put('1', R.drawable.ms_gift_number_1);
        digitDrawables.put('2', R.drawable.ms_gift_number_2);
        digitDrawables.put('3', R.drawable.ms_gift_number_3);
        digitDrawables.put('4', R.drawable.ms_gift_number_4);
        digitDrawables.put('5', R.drawable.ms_gift_number_5);
        digitDrawables.put('6', R.drawable.ms_gift_number_6);
        digitDrawables.put('7', R.drawable.ms_gift_number_7);
        digitDrawables.put('8', R.drawable.ms_gift_number_8);
        digitDrawables.put('9', R.drawable.ms_gift_number_9);

    }

    /**
     * Picks banner and ribbon backgrounds by price tier: 0–999 uses the first banner and ribbon
     * and clears ribbon3 (resource id 0 removes the background), 1000–9999 uses the second banner
     * with ribbons 2 and 4, and 10000 or more uses the second banner with ribbons 3 and 4. For
     * example, "1500" falls in the second tier. A negative price matches no branch, and a
     * non-numeric price makes parseInt throw NumberFormatException.
     */
    private void setBg(LiveGift Gift) {
        // An empty or null price skips the update, so the views keep whatever backgrounds they
        // had.
        if (!StringUtils.isNullString(Gift.getPrice())) {
            int price = Integer.parseInt(Gift.getPrice());
            if ((price >= 0) && (price <= 999)) {
                giftSenderLayout.setBackgroundResource(R.drawable.shape_gift_bg_1);
                this.ribbonLayout.setBackgroundResource(R.drawable.coloured_ribbon_1);
                ribbon3Layout.setBackgroundResource(0x0);
            } else if ((price >= 1000) && (price <= 9999)) {
                giftSenderLayout.setBackgroundResource(R.drawable.shape_gift_bg_2);
                ribbonLayout.setBackgroundResource(R.drawable.coloured_ribbon_2);
                ribbon3Layout.setBackgroundResource(R.drawable.coloured_ribbon_4);
            } else if ((price >= 10000) && (price <= 29999)) {
                giftSenderLayout.setBackgroundResource(R.drawable.shape_gift_bg_2);
                ribbonLayout.setBackgroundResource(R.drawable.coloured_ribbon_3);
                ribbon3Layout.setBackgroundResource(R.drawable.coloured_ribbon_4);
            } else if (price >= 30000) {
                giftSenderLayout.setBackgroundResource(R.drawable.shape_gift_bg_2);
                ribbonLayout.setBackgroundResource(R.drawable.coloured_ribbon_3);
                ribbon3Layout.setBackgroundResource(R.drawable.coloured_ribbon_4);
            }

        }
    }

    public LiveGift getmGift() {
        return gift;
    }



    /**
     * Every view field used by setModel, setBg and createNumberAnimator comes from here; they stay
     * null until this runs.
     */
    protected void initView(View rootView) {
        rootLayout =  rootView.findViewById(R.id.rel_effect_gift_sender_root);
        ribbonLayout =  rootView.findViewById(R.id.rel_effect_gift_sender2);
        ribbon3Layout =  rootView.findViewById(R.id.rel_effect_gift_sender3);
        sender4Layout =  rootView.findViewById(R.id.rel_effect_gift_sender4);
        giftSenderLayout =  rootView.findViewById(R.id.rel_effect_gift_sender);
        // Clicks from this view reach onClick, which routes them by view id.
        giftSenderLayout.setOnClickListener(this);

        giftNumLayout =  rootView.findViewById(R.id.ll_gift_num);
        giftNumTagLayout =  rootView.findViewById(R.id.ll_gift_num_tag);
        nicknameText =  rootView.findViewById(R.id.tv_effect_nickname);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_effect_gift_sender:
                // Fires only when a callback is set, a gift is shown and it has a sender id; the
                // message carries just that id and is passed with event code 100.
                if (callback != null && gift != null && callback != null && !StringUtils.isNullString(gift.getGiftSenderId())) {
                    ChatMessage message = new ChatMessage();
                    message.setFromUserid(gift.getGiftSenderId());
                    callback.onEventDetail(100, message, 0, 0);
                }
                break;

            default:
                break;
        }
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }



    /**
     * The ribbon's layout params are reset to WRAP_CONTENT (-2) on every call, even with a null
     * gift, so a width computed for the previous gift does not carry over.
     */
    public void setModel(LiveGift Gift) {
        final RelativeLayout.LayoutParams ribbonLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        ribbonLayout.setLayoutParams(ribbonLayoutParams);
        if (Gift != null) {
            gift = Gift;
            // The width of this text, after layout, is one term of the ribbon width in
            // createNumberAnimator.
            nicknameText.setText(gift.getGiftSender() + " 赠送 " + gift.getName());

            setBg(Gift);
            // Animation is deferred until the new text has been laid out and has a width.
            playWhenLaidOut();
        }
    }


    /**
     * Builds the count row: a 19x17 dp multiplier image, then one 21 dp tall image per character,
     * 10 dp wide for '1' and 16 dp for any other. For a count of "12" the row is 19 + 10 + 16 = 45
     * dp. The ribbon is then sized to the nickname width plus the measured row width plus 25 dp.
     * The row is moved onto rootLayout at the tag's position, and the returned animator has not
     * been started.
     */
    @NonNull
    private ValueAnimator createNumberAnimator() {
        location = null;
        char[] numChars = String.valueOf(gift.getGiftCount()).toCharArray();
        giftNumLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 19), AppUtils.dpToPx(context, 17));

        ImageView iv = new ImageView(context);
        iv.setLayoutParams(layoutParams1);
        iv.setImageResource(digitDrawables.get('x'));

        giftNumLayout.addView(iv);
        giftNumLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < numChars.length; i++) {
            char numChar = numChars[i];

            FrameLayout.LayoutParams layoutParams = null;
            if ('1' == numChars[i])
                layoutParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 10), AppUtils.dpToPx(context, 21));
            else
                layoutParams = new FrameLayout.LayoutParams(AppUtils.dpToPx(context, 16), AppUtils.dpToPx(context, 21));

            ImageView numberImage = new ImageView(context);
            numberImage.setLayoutParams(layoutParams);
            numberImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // A character with no entry in the map gives null, so its image stays blank but still
            // takes up its width.
            Integer resId = 0;
            try {
                resId = digitDrawables.get(numChar);
            } catch (Exception e) {
            }
            if (resId != null)
                numberImage.setImageResource(resId);

            giftNumLayout.addView(numberImage);
        }

        RelativeLayout.LayoutParams ribbonParams = (RelativeLayout.LayoutParams) ribbonLayout.getLayoutParams();

        // Valid here because the method only runs from the global layout callback, after the text
        // has been measured.
        int nameTxtWidth = nicknameText.getWidth();
        int numberLayoutWidth = AppUtils.measureViewWidth(giftNumLayout);
        ribbonParams.width = nameTxtWidth + numberLayoutWidth + AppUtils.dpToPx(context, 25);
        ribbonLayout.setLayoutParams(ribbonParams);
        if (location == null) {
            location = new int[2];

            // leftMargin takes the tag's raw screen x, while topMargin converts screen y into this
            // view's coordinates. For example, a tag at y 900 inside this view at y 700 gives a
            // margin of 200.
            giftNumTagLayout.getLocationOnScreen(location);
            AppLogs.log(5,"Alex_","location[0]=="+location[0]+"=="+"location[1]=="+location[1]);
        }

        RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams) giftNumLayout.getLayoutParams();
        newParams.leftMargin = location[0];

        int[] locationLayout = new int[2];
        this.getLocationOnScreen(locationLayout);
        newParams.topMargin = location[1] - locationLayout[1];
        giftNumLayout.setLayoutParams(newParams);

        // addView throws IllegalStateException if the view already has a parent, so the row is
        // detached from its layout or from rootLayout before it is added again.
        sender4Layout.removeView(giftNumLayout);

        if(giftNumLayout.getParent() instanceof RelativeLayout){
            rootLayout.removeView(giftNumLayout);
        }
        rootLayout.addView(giftNumLayout);

        ValueAnimator animator = ValueAnimator.ofFloat(scale, 1);

        animator.setTarget(giftNumLayout);
        // The pop lasts 200 ms; only the last interpolator set on the animator is used.
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same value is applied to both axes for a uniform scale. The first frame also
                // makes the row visible, because playWhenLaidOut hides it during the slide.
                giftNumLayout.setScaleX((Float) animation.getAnimatedValue());
                giftNumLayout.setScaleY((Float) animation.getAnimatedValue());
                if (giftNumLayout.getVisibility() != View.VISIBLE)
                    giftNumLayout.setVisibility(View.VISIBLE);
            }
        });
        return animator;
    }

    /**
     * Hides only rootLayout; the showing flag is left unchanged.
     */
    public void hide() {
        rootLayout.setVisibility(GONE);
    }

    /**
     * The layout listener removes itself on its first callback, so each setModel plays exactly
     * once. The branch parses both counts: with count 3 and number 5 the banner slides in from
     * minus the screen width to 0 over 600 ms and then pops; with count 6 and number 5 it pops at
     * once.
     */
    protected void playWhenLaidOut() {
        if (rootLayout != null) {
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    AnimatorSet animatorSet;
                    // The removal method was renamed in API 16; the older name is used below that
                    // level.
                    if (Build.VERSION.SDK_INT >= 16) {
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Slide in first, then pop the number, unless the count has gone past the gift's number
                    if (!StringUtils.isNullString(gift.getGiftCount()) && !StringUtils.isNullString(gift.getGiftNum()) && Integer.parseInt(gift.getGiftCount()) <= Integer.parseInt(gift.getGiftNum())) {
                        AnimatorSet set2 = new AnimatorSet();
                        // 4 is View.INVISIBLE, which keeps the row's space in the layout so its
                        // measurements still hold, unlike GONE.
                        giftNumLayout.setVisibility(4);
                        ValueAnimator valTranslationX = ValueAnimator.ofFloat((float) (-ApplicationBase.screenWidth), 0.0f);
                        valTranslationX.setDuration(600L);
                        valTranslationX.addUpdateListener(new BaseGiftTranslateListener(BaseGiftFramelayout.this));
                        set2.play(createNumberAnimator()).after(valTranslationX);
                        set2.start();
                        animatorSet = set2;
                    } else {
                        AnimatorSet set = new AnimatorSet();
                        set.play(createNumberAnimator());
                        set.start();
                        animatorSet = set;
                    }
                    // Added after start(); the listener still receives the end event because the
                    // set runs asynchronously.
                    animatorSet.addListener(new BaseGiftEndListener(BaseGiftFramelayout.this));
                }
            });
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean isShow) {
        this.showing = isShow;
    }

}
