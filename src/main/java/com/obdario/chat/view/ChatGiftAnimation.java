/*
 * Plays a three-phase tween of a gift image over its parent: enter, bounce, then fade out. start
 * marks the view running, reports state 0 through callback and begins the enter phase. The shared
 * animationListener reads animationState when each phase ends and starts the next one; after
 * fade-out it hides the view, clears running and reports state 1. giftType, chosen from the
 * reverse flag, sets the vertical path, and a sound request is sent as the enter phase starts
 * unless a call is in progress.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.text.CommonUtils;
import com.obdario.common.util.AppUtils;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ChatStateManager;
import com.ms.rensavio.R;
import com.dorrerel.contants.Constants;

public class ChatGiftAnimation extends FrameLayout {

    private Object animationTag = null;

    /**
     * 动画状态
     *
     */
    public abstract class GiftAnimationListener implements Animation.AnimationListener {
        /**
         * Phase marker: 1 during enter, 2 during bounce and 0 during fade-out. Each play method
         * sets it before starting its animation set, and onAnimationEnd uses it to pick what comes
         * next.
         */
        public int animationState = 0;
    }

    ;

    public ActionListener callback = null;// 动画回调
    public boolean withSound = false;// 带声音的
    public boolean running = false;// 运行?
    public Context context;
    /**
     * Type 1 enters from the top of the parent and leaves through the bottom. Type 2, chosen by
     * start with reverse, enters from the bottom and leaves through the top.
     */
    int giftType = 1;// 礼物类型 1 或 2
    public GiftAnimationListener animationListener = new GiftAnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) {
            // Only the enter phase triggers sound, and not while the SIP helper reports an active
            // call.
            if (animationState == 1 && !Constants.m_pjSipHelper.isEngagedInCall()) {
                playSound();
            }
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            AppLogs.print("onAnimationEnd==");
            // Ending enter starts bounce, and ending bounce starts fade-out. Ending fade-out is
            // the only place running is cleared, so a new start is accepted only after the whole
            // sequence.
            if (animationState == 1) {
                playBounceAnimation();
            } else if (animationState == 2) {

                playFadeOutAnimation();
            } else if (animationState == 0) {
                giftImageView.setVisibility(View.GONE);
                running = false;
                setVisibility(View.GONE);
                notifyState(1);
            }

        }
    };

    public ChatGiftAnimation(Context context) {
        // Delegates to the two-argument constructor, so initView runs exactly once.
        this(context, null);
    }

    /**
     * 播放声音
     */
    void playSound() {
        // Sends 4 for giftType 1 and 5 for giftType 2, with 5 when the sound flag is on and 1
        // otherwise.
        int type = giftType == 1 ? 4 : 5;
        int time = withSound ? 5 : 1;
        ChatStateManager.getInstance().sendGiftState(type, time);
    }

    /**
     * 补间动画
     * 视图放大和移动
     */
    void playBounceAnimation() {
        AppLogs.log(5, "devuser", CommonUtils.newBuilderOne("发出花显示动画2").append(System.currentTimeMillis()).toString());
        AnimationSet as = new AnimationSet(true);
        as.setInterpolator(new BounceInterpolator());
        // Grows from 1x to 2x around the center over 1500 ms, while the 10 ms translate holds the
        // image at its resting height. Fill-after keeps the enlarged frame until fade-out begins.
        as.addAnimation(createScaleAnimation(2, 1500));
        as.addAnimation(createTranslateAnimation(2, 10, (giftType == 2)));
        animationListener.animationState = 2;
        as.setAnimationListener(animationListener);
        as.setFillAfter(true);
        giftImageView.startAnimation(as);
    }

    private ImageView giftImageView;

    /**
     * 图像展示层的布局  控件和直接得到屏幕的宽  根据比例  把礼物的layoutParams的width和height设置为3分之1
     */
    void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.control_chatgift_animation, this, true);
        giftImageView = (ImageView) findViewById(R.id.control_chatgiftanimation_image);

        // Makes the image a third of the screen width in both dimensions, for example 360 px on a
        // 1080 px screen. createTranslateAnimation reads this width back.
        int size = AppUtils.getScreenWidth() / 3;

        ViewGroup.LayoutParams params = giftImageView.getLayoutParams();
        if (params == null)
            params = new ViewGroup.LayoutParams(size, size);
        else {
            params.height = size;
            params.width = size;
        }
        giftImageView.setLayoutParams(params);

    }

    /**
     * 视图显示和移动
     */
    void playEnterAnimation() {
        AppLogs.log(5, "devuser", CommonUtils.newBuilderOne("启动时间3:").append(System.currentTimeMillis()).toString());
        AnimationSet as = new AnimationSet(true);
        as.setInterpolator(new AccelerateInterpolator());
        // Fades in while growing from 0 to full size and sliding to the resting height, each over
        // 1500 ms.
        as.addAnimation(createAlphaAnimation(false, 1500));
        as.addAnimation(createScaleAnimation(0, 1500));
        as.addAnimation(createTranslateAnimation(0, 1500, (giftType == 2)));
        animationListener.animationState = 1;
        as.setAnimationListener(animationListener);
        as.setFillAfter(true);
        giftImageView.setVisibility(View.VISIBLE);
        giftImageView.startAnimation(as);
    }

    /**
     * 得到动画tag
     */
    public Object getAnimationTag() {
        return animationTag;
    }

    CycleInterpolator getTranslate() {
        return new CycleInterpolator(1);
    }

    /**
     * 设置动画tag
     */
    public void setAnimationTag(Object animationTag) {
        this.animationTag = animationTag;
    }

    /**
     * 根据图片设置礼物
     */
    public void setGiftResource(Bitmap bmp) {
        giftImageView.setImageBitmap(bmp);
    }

    public ChatGiftAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 调用回调事件
     */
    void notifyState(int what) {
        if (callback != null) {
            callback.onAction(what, this);
        }
    }

    /**
     * 不带声音播放动画
     */
    public boolean play(boolean reverse) {
        return start(reverse, false);
    }

    /**
     * 开始播放动画，正在运行时返回 false
     */
    public boolean start(boolean reverse, boolean withSwound) {
        // A start during a running sequence returns false and leaves the current animation going.
        if (running) {
            return false;
        }
        running = true;
        withSound = withSwound;
        giftType = reverse ? 2 : 1;
        // Listeners hear state 0 before the view is shown and the enter phase begins.
        notifyState(0);
        setVisibility(View.VISIBLE);
        playEnterAnimation();
        return true;
    }

    /**
     * 淡出并缩小消失
     */
    void playFadeOutAnimation() {
        AppLogs.log(5, "devuser", CommonUtils.newBuilderOne("发出花显示动画0").append(System.currentTimeMillis()).toString());
        AnimationSet as = new AnimationSet(true);
        as.setInterpolator(new AccelerateInterpolator());
        // Fades out while shrinking from the 2x bounce size to nothing, leaving in the direction
        // set by giftType.
        as.addAnimation(createAlphaAnimation(true, 1500));
        as.addAnimation(createScaleAnimation(1, 1500));
        as.addAnimation(createTranslateAnimation(1, 1500, (giftType == 2)));
        animationListener.animationState = 0;
        as.setAnimationListener(animationListener);
        as.setFillAfter(true);
        giftImageView.startAnimation(as);
    }

    AlphaAnimation createAlphaAnimation(boolean reverse, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(reverse ? 1.0f : 0.0f, reverse ? 0.0f : 1.0f);
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }

    /**
     * 创建缩放动画
     */
    ScaleAnimation createScaleAnimation(int type, long duration) {
        // Type 0 is enter (0 to 1), type 2 is bounce (1 to 2) and type 1 is fade-out (2 to 0), all
        // pivoting on the image center.
        ScaleAnimation scaleAnimation = null;
        switch (type) {
            case 1:
                scaleAnimation = new ScaleAnimation(2.0f, 0.0f, 2.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            case 2:
                scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            case 0:
                scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                break;
        }
        scaleAnimation.setDuration(duration);

        return scaleAnimation;
    }

    /**
     * 创建位移动画
     */
    TranslateAnimation createTranslateAnimation(int type, long duration, boolean reverse) {
        // The measured width is used only when the layout params carry no positive width. A
        // positive width, as set by initView, takes precedence.
        giftImageView.measure(MeasureSpec.makeMeasureSpec(AppUtils.getScreenWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(AppUtils.getScreenHeight(), MeasureSpec.AT_MOST));

        int size = giftImageView.getMeasuredWidth();
        ViewGroup.LayoutParams params = giftImageView.getLayoutParams();
        size = params == null ? size : (params.width > 0 ? params.width : size);
        // Horizontal offset, as a fraction of parent width, that places the image centrally. For
        // an image one third of the screen wide: (1 - 1/3) / 2 = 0.333.
        float pos_start = ((1 - (size / (float) AppUtils.getScreenWidth())) / 2);
        // Resting height as a fraction of parent height: 0.4 for giftType 2 and 0.3 otherwise.
        float pos_end = 0.4f;
        if (!reverse) {
            pos_end = 0.3f;
        }

        float x_start = pos_start;
        float x_end = pos_start;
        float y_start = 1;
        float y_end = pos_end;
        float[] ds = new float[]{x_start, x_end, y_start, y_end};
        // x never changes; only y moves. Type 0 goes from 0 to 0.3 without reverse and keeps the
        // default 1 to 0.4 with it. Type 1 goes from the resting height to 1 without reverse, or
        // to 0 with it. Type 2 holds the resting height.
        switch (type) {
            case 1:
                if (!reverse) {
                    ds = new float[]{pos_start, pos_start, pos_end, 1};
                } else {
                    ds = new float[]{pos_start, pos_start, pos_end, 0};
                }
                break;
            case 2:
                ds = new float[]{pos_start, pos_start, pos_end, pos_end};
                break;
            case 0:
                if (!reverse) {
                    ds = new float[]{pos_start, pos_start, 0f, pos_end};
                }
                break;
            default:
                break;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, ds[0],
                Animation.RELATIVE_TO_PARENT, ds[1], Animation.RELATIVE_TO_PARENT, ds[2], Animation.RELATIVE_TO_PARENT,
                ds[3]);
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }
}
