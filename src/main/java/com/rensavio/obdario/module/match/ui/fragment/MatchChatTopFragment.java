/*
 * Runs a staged, button-driven animation over a match chat header, built on view references bound
 * once in onCreateView. The first button shrinks the title, slides the avatar row down 7dp and the
 * love-level row down 15dp, grows the heart, avatars and line image from zero, and fades in a
 * starting friend value. The second to fourth buttons each light one of three step icons by
 * scaling it in, then brighten that step's label color. The fifth fades the step backgrounds and
 * labels, then enlarges the lit icons and flies their small dots toward the heart before starting
 * the heart's frame animation. The window coordinates of the icons and heart, measured after
 * layout, sit in shared fields that the dot paths are computed from.
 */
package com.rensavio.obdario.module.match.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.ui.BaseMatchFragment;
import com.rensavio.obdario.module.match.view.LineAndTextView;
import app.text.CommonUtils;
import base.android.app.util.CollectionUtils;

/**
 * Every view is looked up in onCreateView and kept in a field, and the click listeners set in
 * onViewCreated read those fields, so no animation method may run before the view is inflated.
 */
public class MatchChatTopFragment extends BaseMatchFragment {

    /**
     * Bundle keys that onCreate looks up in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RelativeLayout heartLayout; //爱心页面布局
    private RelativeLayout heartTopLayout; //牵手成功之后的爱心页面布局
    private RelativeLayout leftRightLayout; //左右用户头像布局
    private RelativeLayout loveLevelLayout;  //爱情指数布局
    private Button startButton;
    private Button startSecondButton;
    private Button startThreeButton;
    private Button startFourButton;
    private Button startFiveButton;
    ImageView lineImage;
    ImageView heartImage;
    private ImageView heartImage2;
    ImageView leftUserImage;
    ImageView rightUserImage;
    private ImageView stepOneImage;//牵手大的图标
    private ImageView stepOneLightImage;//牵手大的图标-亮的
    private ImageView stepTwoImage;
    private ImageView stepTwoLightImage;
    private ImageView stepThreeImage;
    private ImageView stepThreeLightImage;
    private LineAndTextView lineTextViewOne;
    private LineAndTextView lineTextViewTwo;
    private LineAndTextView lineTextViewThree;
    private RelativeLayout circleBgOne;//牵手小的图标-背景
    private RelativeLayout circleBgTwo;
    private RelativeLayout circleBgThree;
    private ImageView stepOneLightMove01;//牵手小的图标-亮的1
    private ImageView stepOneLightMove02;//牵手小的图标-亮的2
    private ImageView stepOneLightMove03;//牵手小的图标-亮的3
    private ImageView stepOneLightMove04;//牵手小的图标-亮的4
    private ImageView stepTwoLightMove01;//牵手小的图标-亮的1
    private ImageView stepTwoLightMove02;//牵手小的图标-亮的2
    private ImageView stepTwoLightMove03;//牵手小的图标-亮的3
    private ImageView stepTwoLightMove04;//牵手小的图标-亮的4
    private ImageView stepThreeLightMove01;//牵手小的图标-亮的1
    private ImageView stepThreeLightMove02;//牵手小的图标-亮的2
    private ImageView stepThreeLightMove03;//牵手小的图标-亮的3
    private ImageView stepThreeLightMove04;//牵手小的图标-亮的4

    private TextView titleText;
    private ImageView leftReturnImage;
    private TextView lineOneText;
    private TextView lineTwoText;
    private TextView lineThreeText;
    private TextView friendValueText;  //爱情值
    private ImageView rightMoreImage;

    /**
     * Window coordinates in pixels of the first lit step icon, written by a posted runnable in
     * measureStepPositions. They stay 0 until that runnable has run.
     */
    private float stepOneX;
    private float stepOneY;

    /**
     * Written by measureStepPositions and again by showStepTwoLight each time step two is lit.
     */
    private float stepTwoX;
    private float stepTwoY;

    /**
     * Written by measureStepPositions and again by showStepThreeLight each time step three is lit.
     */
    private float stepThreeX;
    private float stepThreeY;

    /**
     * Window position of heartImage, with fallbacks when the measurement reads 0. animateStepLight
     * uses it as the target every dot flies to.
     */
    private float heartX;
    private float heartY;

    /**
     * Slide distance of the love-level row in pixels, computed from the application context at
     * construction and recomputed in raiseLoveLevel before each use.
     */
    public float loveLevelOffset = CollectionUtils.dpToPx(SdkConfig.appContext, 15);

    /**
     * 动画显示弹窗
     */
    private void animateHeartLayout() {
        // The layout is made visible before its children start scaling from 0, so nothing shows at
        // full size first. The 0.5 RELATIVE_TO_SELF pivots make the views grow out of their own
        // centers, and fillAfter holds the full size once the second has passed.
        heartLayout.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new TopViewAnimationListener(this));
        heartImage.startAnimation(scaleAnimation);

        ScaleAnimation scaleUserAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleUserAnimation.setDuration(1000);
        scaleUserAnimation.setFillAfter(true);
        scaleUserAnimation.setAnimationListener(new TopPanelAnimationListener(this));
        // Both avatars are started with the same Animation object, so they share one timeline and
        // one listener and grow in step.
        leftUserImage.startAnimation(scaleUserAnimation);
        rightUserImage.startAnimation(scaleUserAnimation);
    }

    /**
     * 动画显示展示层
     */
    private void animateLineImage() {
        // Repeats the visibility change from animateHeartLayout so this method also works when
        // called on its own.
        heartLayout.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        // With a one-second offset, the line grows from 1s to 2s after the click, after the heart
        // and avatars have finished their one-second growth.
        scaleAnimation.setStartOffset(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new TopLabelAnimationListener(this));
        // setAnimation only attaches the animation instead of starting it at once as
        // startAnimation does. Its start time is taken when the view is next drawn, which the
        // other animations started in the same click cause.
        lineImage.setAnimation(scaleAnimation);
    }

    /**
     * The heart has grown to full size.
     */
    final void onTopViewAnimationEnd() {
        // Logs under the tag field inherited from the base fragment.
        Logger.debugWithTag(tag, "heart shown");
    }

    /**
     * Holds the frame animation taken from heartImage2. It is replaced each time
     * startHeartFrameAnimation runs.
     */
    private AnimationDrawable heartAnimation;

    /**
     * 显示愛心动画
     */
    private void startHeartFrameAnimation() {
        // The cast below needs this drawable resource to be an animation list. Start is called
        // only after the drawable is in place on the view.
        heartImage2.setImageResource(R.drawable.match_frame_animation_heart);
        heartAnimation = (AnimationDrawable) heartImage2.getDrawable();
        heartAnimation.start();
    }

    /**
     * 指示点颜色动画
     */
    private void animateLineOneTextColor() {
        // The label color goes from a partly transparent white to opaque white. ArgbEvaluator
        // blends each color channel separately; without it, ofInt would interpolate the packed int
        // as a plain number and pass through unrelated colors.
        int startColor = Color.parseColor("#7fffffff");
        int endcolor = Color.parseColor("#ffffffff");
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(lineOneText, "textColor", startColor, endcolor);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }

    /**
     * 显示牵手大图标动画
     */
    private void showStepOneLight() {
        // Unlike steps two and three, this icon waits one second before it grows. The whole step
        // is a 1s delay, a 1s scale, then a 1s label color change.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setStartOffset(1000);
        stepOneLightImage.startAnimation(scaleAnimation);
        stepOneLightImage.setVisibility(View.VISIBLE);
        // The listener is attached after startAnimation. This works because the animation's first
        // frame, and so its callbacks, come with a later draw pass.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                stepOneLightImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the lit icon is full size, the dim one under it is removed so only the lit
                // version remains. Only then does the label color start changing.
                stepOneImage.setVisibility(View.GONE);
                animateLineOneTextColor();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 指示点3颜色动画
     */
    private void animateLineThreeTextColor() {
        // Same color change as the other labels, applied to the third step's text view.
        int startColor = Color.parseColor("#7fffffff");
        int endcolor = Color.parseColor("#ffffffff");
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(lineThreeText, "textColor", startColor, endcolor);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
        // This is the only label-color animator with a listener. The listener is given this
        // fragment.
        objectAnimator.addListener(new LightAnimationListener(this));
    }

    //匹配动画, 向下移动7dp
    private void animateLeftRightTranslation() {
        // ofFloat with a single value animates from the current translationY to 7dp. A second
        // click therefore moves nothing, because the row already sits at 7dp.
        ObjectAnimator leftRightAnimator =
                ObjectAnimator.ofFloat(leftRightLayout, "translationY", CollectionUtils.dpToPx(SdkConfig.appContext, 7));
        leftRightAnimator.setDuration(1000);
        leftRightAnimator.start();
    }

    /**
     * TargetApi marks the method for API 16, the level where removeOnGlobalLayoutListener was
     * added. It logs the target's measured width once, after its next layout pass.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void getViewSize(final View targetView) {
        ViewTreeObserver vto = targetView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs only once. Otherwise it would fire
                // and log on every later layout pass.
                targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int height = targetView.getMeasuredHeight();
                int width = targetView.getMeasuredWidth();
                CommonUtils.logInfoInt("location：", width, tag);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created without a bundle, so both reads are
        // guarded.
        if (getArguments() != null) {
            final String param1 = getArguments().getString(ARG_PARAM1);
            final String param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.match_fragment_match_chat_top, container, false);
        final FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);
        // The title, friend value and the two header images are bound first. onViewCreated sets
        // text and click listeners on them.
        titleText = (TextView) rootView.findViewById(R.id.textTitle);
        friendValueText = (TextView) rootView.findViewById(R.id.textFriendValue);
        leftReturnImage = (ImageView) rootView.findViewById(R.id.imageLeftReturn);
        rightMoreImage = (ImageView) rootView.findViewById(R.id.imageRightMore);

        leftUserImage = (ImageView) rootView.findViewById(R.id.imageLeftUser);
        rightUserImage = (ImageView) rootView.findViewById(R.id.imageRightUser);

        heartImage = (ImageView) rootView.findViewById(R.id.imageHeart);
        heartImage2 = (ImageView) rootView.findViewById(R.id.imageHeart2);

        startButton = (Button) rootView.findViewById(R.id.btnStart);
        startSecondButton = (Button) rootView.findViewById(R.id.btnStartSecond);
        startThreeButton = (Button) rootView.findViewById(R.id.btnStartThree);
        startFourButton = (Button) rootView.findViewById(R.id.btnStartFour);
        startFiveButton = (Button) rootView.findViewById(R.id.btnStartFive);

        leftRightLayout = (RelativeLayout) rootView.findViewById(R.id.layoutLeftRight);
        heartLayout = (RelativeLayout) rootView.findViewById(R.id.layoutHeart);
        lineImage = (ImageView) rootView.findViewById(R.id.imageLine);
        stepOneImage = (ImageView) rootView.findViewById(R.id.imageStepOne);
        stepOneLightImage = (ImageView) rootView.findViewById(R.id.imageStepOneLight);
        stepTwoImage = (ImageView) rootView.findViewById(R.id.imageStepTwo);
        stepTwoLightImage = (ImageView) rootView.findViewById(R.id.imageStepTwoLight);
        stepThreeImage = (ImageView) rootView.findViewById(R.id.imageStepThree);
        stepThreeLightImage = (ImageView) rootView.findViewById(R.id.imageStepThreeLight);

        loveLevelLayout = (RelativeLayout) rootView.findViewById(R.id.layoutLoveLevel);
        lineTextViewOne = (LineAndTextView) rootView.findViewById(R.id.lineTextViewOne);
        lineTextViewTwo = (LineAndTextView) rootView.findViewById(R.id.lineTextViewTwo);
        lineTextViewThree = (LineAndTextView) rootView.findViewById(R.id.lineTextViewThree);

        circleBgOne = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgOne);
        circleBgTwo = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgTwo);
        circleBgThree = (RelativeLayout) rootView.findViewById(R.id.layoutCirBgThree);

        stepOneLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove01);
        stepOneLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove02);
        stepOneLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove03);
        stepOneLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepOneLightMove04);

        stepTwoLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove01);
        stepTwoLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove02);
        stepTwoLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove03);
        stepTwoLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepTwoLightMove04);

        stepThreeLightMove01 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove01);
        stepThreeLightMove02 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove02);
        stepThreeLightMove03 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove03);
        stepThreeLightMove04 = (ImageView) rootView.findViewById(R.id.imageStepThreeLightMove04);

        heartTopLayout = (RelativeLayout) rootView.findViewById(R.id.layoutHeartTop);
        // The label text views are taken from inside each LineAndTextView, so the color animators
        // change only the text and not the line drawn with it. These calls have to follow the
        // lookups above.
        lineOneText = lineTextViewOne.getTextView();
        lineTwoText = lineTextViewTwo.getTextView();
        lineThreeText = lineTextViewThree.getTextView();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText.setText("测试标题");
        rightMoreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener comes from the base class and may be absent. When it is present, it
                // is told about the click with null and 0.
                if (mListener != null) {
                    mListener.onFragmentInteraction(null, 0);
                }
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five calls start on the same frame and run in parallel for one second,
                // except the line image, which waits one second first.
                hideTitle();
                animateLeftRightTranslation();
                animateHeartLayout();
                animateLineImage();
                showFriendValue();

                raiseLoveLevel();

            }
        });

        this.startSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepOneLight();
            }
        });

        this.leftReturnImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();

            }
        });

        this.startThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepTwoLight();
            }
        });

        this.startFourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStepThreeLight();
            }
        });

        this.startFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeOutLines();
            }
        });
        // Called last, once every view field is bound. The measurements themselves happen later in
        // posted runnables, after the first layout pass.
        measureStepPositions();
    }//      onViewCreated()

    /**
     * 显示好感度
     */
    private void showFriendValue() {

        // The text is set before the fade. Visibility is switched on only in onAnimationStart, so
        // the value stays hidden until the fade begins.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        friendValueText.setText("0.1℃");
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                friendValueText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Attached rather than started, like the line image, so the fade starts on the view's next
        // draw.
        friendValueText.setAnimation(alphaAnimation);
    }

    /**
     * Starts with no offset, unlike showStepOneLight, so the icon grows as soon as it is drawn.
     * After a 1s scale the third label brightens.
     */
    private void showStepThreeLight() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        stepThreeLightImage.startAnimation(scaleAnimation);
        stepThreeLightImage.setVisibility(View.VISIBLE);
        // Re-measures the icon once it is visible. The post runs after the current message, by
        // which time the layout change has been applied. The stored coordinates are what the fifth
        // button uses for this step's dots.
        stepThreeLightImage.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                stepThreeLightImage.getLocationInWindow(location);
                //获取在当前窗口内的绝对坐标
                CommonUtils.logBuilderInt(CommonUtils.newBuilderOne("location"), location[0], tag);
                stepThreeX = location[0];
                stepThreeY = location[1];
            }
        });
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                stepThreeLightImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stepThreeImage.setVisibility(View.GONE);
                animateLineThreeTextColor();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Visibility is set before the scale starts, so onAnimationStart has nothing to do here.
     */
    private void showStepTwoLight() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        stepTwoLightImage.setVisibility(View.VISIBLE);
        stepTwoLightImage.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                stepTwoImage.setVisibility(View.GONE);
                animateLineTwoTextColor();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Refreshes stepTwoX and stepTwoY the same way showStepThreeLight does for step three.
        stepTwoLightImage.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                stepTwoLightImage.getLocationInWindow(location);
                //获取在当前窗口内的绝对坐标
                CommonUtils.logBuilderInt(CommonUtils.newBuilderOne("第二个位置 location"), location[0], tag);
                stepTwoX = location[0];
                stepTwoY = location[1];
            }
        });
    }

    /**
     * 隐藏title
     */
    private void hideTitle() {
        // Shrinks the title from full size to 0 around its center, and fillAfter keeps it at zero
        // size. The view stays VISIBLE and keeps its space in the layout.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        titleText.startAnimation(scaleAnimation);
    }

    /**
     * 获取三个步骤数值
     */
    final void measureStepPositions() {
        // Each measurement is posted to its own view, so it runs after that view is laid out.
        // getLocationInWindow fills the array with the view's top-left x and y in window pixels.
        stepOneLightImage.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                stepOneLightImage.getLocationInWindow(location);
                //获取在当前窗口内的绝对坐标
                CommonUtils.logBuilderInt(CommonUtils.newBuilderOne("第一个位置 ： location"), location[0], tag);
                stepOneX = location[0];
                stepOneY = location[1];
            }
        });

        stepTwoLightImage.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                stepTwoLightImage.getLocationInWindow(location);
                //获取在当前窗口内的绝对坐标
                CommonUtils.logBuilderInt(CommonUtils.newBuilderOne("第二个位置 location"), location[0], tag);
                stepTwoX = location[0];
                stepTwoY = location[1];
            }
        });

        stepThreeLightImage.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                stepThreeLightImage.getLocationInWindow(location);
                //获取在当前窗口内的绝对坐标
                CommonUtils.logBuilderInt(CommonUtils.newBuilderOne("location"), location[0], tag);
                stepThreeX = location[0];
                stepThreeY = location[1];
            }
        });

        // The heart is measured the same way. A zero read is replaced by a fallback, so the dot
        // target is never the window's corner.
        heartImage.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                heartImage.getLocationInWindow(location);
                //获取在当前窗口内的绝对坐标
                heartX = location[0];
                // Fallback when the reported x is exactly 0: half the screen width, e.g. 540 on a
                // 1080-pixel-wide screen. The y fallback below is 56dp.
                if (heartX == 0) {
                    heartX = CollectionUtils.getScreenWidth(getContext()) / 2;
                }
                heartY = location[1];
                if (heartY == 0) {
                    heartY = CollectionUtils.dpToPx(getContext(), 56);
                }
                Logger.debugWithTag(tag, CommonUtils.newBuilderOne("imageHeartlocation heartX:").append(heartX).append(",heartY:").append(heartY).toString());
            }
        });
    }

    private void raiseLoveLevel() {
        // The offset is recomputed before animating. A single-value ofFloat starts from the
        // current translationY, so repeat clicks leave the row at 15dp.
        loveLevelOffset = CollectionUtils.dpToPx(SdkConfig.appContext, 15);
        ObjectAnimator loveLevelAnimator =
                ObjectAnimator.ofFloat(loveLevelLayout, "translationY", loveLevelOffset);
        loveLevelAnimator.setDuration(1000);
        loveLevelAnimator.start();
    }

    /**
     * Doubles the icon's size over 500ms around its default pivot, its center. It then sends the
     * icon itself toward the heart, using the coordinates passed in at call time.
     */
    private void scaleStepImage(final ImageView imageView, final float stepX, final float stepY) {
        ObjectAnimator objectAnimatorScaleX =
                ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 2f);
        ObjectAnimator objectAnimatorScaleY =
                ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(objectAnimatorScaleX, objectAnimatorScaleY);
        animatorSet.start();
        // The listener is added after start(), but the end callback arrives 500ms later.
        // fadeOutLines calls this method for each of the three icons, so the twelve dots are made
        // visible three times, once per icon.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                stepOneLightMove01.setVisibility(View.VISIBLE);
                stepOneLightMove02.setVisibility(View.VISIBLE);
                stepOneLightMove03.setVisibility(View.VISIBLE);
                stepOneLightMove04.setVisibility(View.VISIBLE);

                stepTwoLightMove01.setVisibility(View.VISIBLE);
                stepTwoLightMove02.setVisibility(View.VISIBLE);
                stepTwoLightMove03.setVisibility(View.VISIBLE);
                stepTwoLightMove04.setVisibility(View.VISIBLE);

                stepThreeLightMove01.setVisibility(View.VISIBLE);
                stepThreeLightMove02.setVisibility(View.VISIBLE);
                stepThreeLightMove03.setVisibility(View.VISIBLE);
                stepThreeLightMove04.setVisibility(View.VISIBLE);

                // The icon starts its own flight 200ms after its enlargement ends, with the same
                // path math as the dots.
                animateStepLight(imageView, 200, stepX, stepY);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * One AlphaAnimation is shared by the three backgrounds and two labels, so they fade together.
     * The third label gets its own animation carrying the listener, so the follow-up runs once
     * rather than once per view.
     */
    private void fadeOutLines() {
        AlphaAnimation alphaAnimationTop = new AlphaAnimation(1f, 0f);
        alphaAnimationTop.setDuration(1000);
        alphaAnimationTop.setFillAfter(true);
        circleBgOne.startAnimation(alphaAnimationTop);
        circleBgTwo.startAnimation(alphaAnimationTop);
        circleBgThree.startAnimation(alphaAnimationTop);

        lineTextViewOne.startAnimation(alphaAnimationTop);
        lineTextViewTwo.startAnimation(alphaAnimationTop);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Every dot flight starts on this same frame, and the 1000 to 1600ms start delays
                // space them 200ms apart. Each flight takes 1s, so a step's last dot lands 2.6s
                // after the fade ends. The icons' own flights begin at about 700ms, after their
                // 500ms enlargement plus a 200ms delay.
                heartTopLayout.setVisibility(View.VISIBLE);
                scaleStepImage(stepOneLightImage, stepOneX, stepOneY);
                scaleStepImage(stepTwoLightImage, stepTwoX, stepTwoY);
                scaleStepImage(stepThreeLightImage, stepThreeX, stepThreeY);

                animateStepLight(stepOneLightMove01, 1000, stepOneX, stepOneY);
                animateStepLight(stepOneLightMove02, 1200, stepOneX, stepOneY);
                animateStepLight(stepOneLightMove03, 1400, stepOneX, stepOneY);
                animateStepLight(stepOneLightMove04, 1600, stepOneX, stepOneY);

                animateStepLight(stepTwoLightMove01, 1000, stepTwoX, stepTwoY);
                animateStepLight(stepTwoLightMove02, 1200, stepTwoX, stepTwoY);
                animateStepLight(stepTwoLightMove03, 1400, stepTwoX, stepTwoY);
                animateStepLight(stepTwoLightMove04, 1600, stepTwoX, stepTwoY);

                animateStepLight(stepThreeLightMove01, 1000, stepThreeX, stepThreeY);
                animateStepLight(stepThreeLightMove02, 1200, stepThreeX, stepThreeY);
                animateStepLight(stepThreeLightMove03, 1400, stepThreeX, stepThreeY);
                animateStepLight(stepThreeLightMove04, 1600, stepThreeX, stepThreeY);

                // The heart's frame animation starts at once, alongside the dot flights.
                startHeartFrameAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        lineTextViewThree.startAnimation(alphaAnimation);
    }// fadeOutLines

    /**
     * 指示点2颜色动画
     */
    private void animateLineTwoTextColor() {
        int startColor = Color.parseColor("#7fffffff");
        int endcolor = Color.parseColor("#ffffffff");
        // Same as the other label colors, for the second step's text view.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(lineTwoText, "textColor", startColor, endcolor);
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setEvaluator(new ArgbEvaluator());
        objectAnimator.start();
    }// animateLineTwoTextColor

    /**
     * Computes how far a dot must travel, from its step icon's coordinates, to the heart. x: half
     * the heart width plus heartX, minus stepX and half the dot width. y: stepY minus heartY minus
     * half the dot width. If dpToPx gave 86 and 36 pixels, then heartX 540 and stepX 100 give
     * 43+540-100-18=465. With stepY 800 and heartY 112, y gives 800-112-18=670.
     */
    private void animateStepLight(ImageView imageView, long startOffset, float stepX, float stepY) {
        Logger.debugWithTag(tag, "stepX:" + stepX + ",setpY:" + stepY);
        float sizeHeart = CollectionUtils.dpToPx(getContext(), 43);//心的宽度
        float sizeStepLight = CollectionUtils.dpToPx(getContext(), 18);//点的宽度
        float translationXEnd = sizeHeart / 2 + heartX - stepX - sizeStepLight / 2;
        float translationYEnd = stepY - heartY - sizeStepLight / 2;

        Logger.debugWithTag(tag, CommonUtils.newBuilderOne("heartY:").append(heartY).toString());
        Logger.debugWithTag(tag, CommonUtils.newBuilderOne("heartX:").append(heartX).toString());

        Logger.debugWithTag(tag, "translationXEnd:" + translationXEnd);
        Logger.debugWithTag(tag, "translationYEnd:" + translationYEnd);

        ObjectAnimator imageViewAnimatorX = ObjectAnimator.ofFloat(imageView, "translationX", translationXEnd);
        // y is animated explicitly from 0 to the negated distance, so with the example above the
        // dot rises 670 pixels. x animates from the view's current translationX to the target.
        ObjectAnimator imageViewAnimatorY = ObjectAnimator.ofFloat(imageView, "translationY", 0, -translationYEnd);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(imageViewAnimatorX).with(imageViewAnimatorY);
        animatorSet.setDuration(1000);
        // The start delay gives the staggering chosen by the caller. The set itself runs for 1s at
        // constant speed.
        animatorSet.setStartDelay(startOffset);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();

        // Each flight's set gets a listener that is given this fragment.
        animatorSet.addListener(new StepThreeAnimationListener(this));

    }// animateStepLight


    @Override
    public String getFragmentTag() {
        return "MatchChatTopFragment";
    }
}
