/*
 * Plays a medal reveal: a grey medal drops in from above the screen, a coloured copy grows over
 * it, bounces, and then a rotating sunglow appears. The constructor inflates the layout, hides the
 * root and sets the start scales: grey at 1.4 and colour at 0. setModel fills in the text and both
 * images. playAnimation runs three animators one after another, about 2000 ms in all. When the
 * last one ends, it starts the sunglow rotation and arms the close button, which hides the root
 * and calls callback.onEvent(0, null). The sunglow view's tag is shared state: -1 after a reset
 * and 1 while it rotates.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.utils.ImageAnimUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MedalGiftFrameLayout extends FrameLayout implements View.OnClickListener {

    private Context context = null;
    private LayoutInflater inflater;

    private ImageView sunglowView;
    private RelativeLayout medalLayout;
    private RelativeLayout medalRootLayout;
    private CircleImageView medalImage;
    private CircleImageView lightImage;
    private ImageView closeButton;
    private TextView descText;


    private EventCallback callback = null;
    private MedalAnimEntity model;

    private DisplayImageOptions imageOptions = null;

    public MedalGiftFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_effect_gift_sender:
                if (callback != null) {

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
     * A null model is ignored, so the previous text and images stay. A missing field is turned
     * into an empty string, and imageOptions shows the default header drawable for an empty URI.
     */
    public void setModel(MedalAnimEntity model) {
        if (model != null) {
            this.model = model;
            descText.setText(!StringUtils.isNullString(this.model.getDesc()) ? this.model.getDesc() : "");
            ImageLoader.getInstance().displayImage(!StringUtils.isNullString(this.model.getPic_gray()) ? this.model.getPic_gray() : "", medalImage, imageOptions);
            ImageLoader.getInstance().displayImage(!StringUtils.isNullString(this.model.getPic_color()) ? this.model.getPic_color() : "", lightImage, imageOptions);
        }
    }

    /**
     * The tag only marks the state. It does not stop the rotation or hide the view.
     */
    public void resetSunglow() {
        sunglowView.setTag(-1);
    }

    public AnimatorSet playAnimation() {

        // Clears any tag left from an earlier run, then shows the root with only the grey medal
        // visible.
        resetSunglow();

        medalRootLayout.setVisibility(VISIBLE);
        medalImage.setVisibility(VISIBLE);
        lightImage.setVisibility(GONE);

        AnimatorSet parallelAnim = new AnimatorSet();
        // Three key values give an overshoot. With a screenHeight of 1920, the medal starts at
        // -1920, travels 15 px past its resting spot and settles at 0 within 1000 ms.
        ValueAnimator animator1 = ValueAnimator.ofFloat(-ApplicationBase.screenHeight, 15F, 0F);//从哪里落下
        animator1.setDuration(1000);

        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation
                        .getAnimatedValue();
                medalLayout.setTranslationY(cVal);
            }
        });

        // Grows the coloured image from 0 up to the grey medal's fixed scale of 1.4. The last
        // frame delivers exactly 1.4, so the >= check hides the grey medal when the two sizes
        // match.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.4F);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {

                // The coloured image starts GONE, so it is made visible on the first frame rather
                // than before the start delay.
                if (lightImage.getVisibility() != VISIBLE) {
                    lightImage.setVisibility(VISIBLE);
                }

                Float cVal = (Float) animation
                        .getAnimatedValue();
                lightImage.setScale(cVal);

                if(cVal>=1.4F){
                    medalImage.setVisibility(INVISIBLE);
                }

            }
        });


        // Uses the View scale properties, not CircleImageView.setScale, so this 5% bounce applies
        // on top of the 1.4 scale set before.
        ValueAnimator animator2 = ValueAnimator.ofFloat(1.0F, 1.05F);
        animator2.setDuration(500);
        animator2.setInterpolator(new BounceInterpolator());
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                lightImage.setScaleX((Float) animation.getAnimatedValue());
                lightImage.setScaleY((Float) animation.getAnimatedValue());

            }
        });
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The sunglow and the close button only become active after the whole sequence
                // ends, so tapping close during the animation does nothing.
                if (context != null) {
                    sunglowView.setVisibility(VISIBLE);
                    sunglowView.setTag(1);
                    // Starts the sunglow rotation from 0 to 3600 degrees, using ImageAnimUtils's
                    // duration and delay arguments.
                    ImageAnimUtils.rotate(sunglowView, 60000, 100, 0.0F, 3600F);
                    closeButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Close order: mark the sunglow as reset, hide the whole medal view,
                            // then tell the owner through the callback.
                            resetSunglow();
                            medalRootLayout.setVisibility(GONE);
                            if (callback != null) {
                                callback.onEvent(0, null);
                            }
                        }
                    });
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        // 两个animator 的关系是 一个接着一个来，而且指定这种关系
        parallelAnim.play(animator).after(animator1);

        // Together with the line above, this gives the order drop (1000 ms), then grow (500 ms),
        // then bounce (500 ms).
        parallelAnim.play(animator2).after(animator);

        // The set is started before it is returned, so listeners the caller adds later miss
        // onAnimationStart but still receive onAnimationEnd.
        parallelAnim.start();

        return parallelAnim;
    }

    public MedalGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        inflater = LayoutInflater.from(context);

        // The same placeholder is used for empty, loading and failed images, and bitmaps are
        // decoded as RGB_565 and cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

        // The layout is inflated without attaching, then added once with addView after all child
        // views are looked up.
        View giftView = inflater.inflate(R.layout.medal_gift_animation, this, false);

        sunglowView = (ImageView) giftView.findViewById(R.id.iv_sunglow);

        medalLayout = (RelativeLayout) giftView.findViewById(R.id.rel_medal);
        medalRootLayout = (RelativeLayout) giftView.findViewById(R.id.rel_medal_root);
        // Hidden until playAnimation shows it, so nothing is visible before the animation runs.
        medalRootLayout.setVisibility(GONE);


        medalImage = (CircleImageView) giftView.findViewById(R.id.iv_medal);
        // The grey medal keeps scale 1.4 for its whole life, which is the value the coloured image
        // grows to.
        medalImage.setScale(1.4F);
        closeButton = (ImageView) giftView.findViewById(R.id.iv_medal_close);

        lightImage = (CircleImageView) giftView.findViewById(R.id.iv_medal_light);
        lightImage.setScale(0F);
        lightImage.setVisibility(GONE);

        descText = (TextView) giftView.findViewById(R.id.tv_desc);

        addView(giftView);
    }
}
