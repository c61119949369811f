/*
 * Plays a bicycle gift scene on top of the gift banner: frame images of a bike crossing the
 * screen, leaf and snow backgrounds shown as sliding windows cut from large raw images, trees
 * shifting at different rates, one tree swaying, and leaves dropped into a LeafFallView. The
 * constructor inflates the layout, looks up views through initView and its own lookups, and keeps
 * the scene hidden. playBikeAnimation decodes the starting regions, runs a 13-second translation
 * and a 13-second sway together, and starts a timer that adds leaves. Both the end of the
 * animation and stop() hide the scene and cancel the timer, and the bike view's tag is 1 while it
 * plays and -1 afterwards.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.TickCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.utils.ImageAnimUtils;
import com.obdario.live.view.leafFall.FallingLeaf;
import com.obdario.live.view.leafFall.LeafFallView;
import com.ms.rensavio.R;

import java.io.IOException;
import java.util.Random;

public class BikeGiftFrameLayout extends BaseGiftFramelayout implements View.OnClickListener {

    private LayoutInflater inflater;
    private RelativeLayout bikeGiftLayout;
    private ImageView bikeView;
    private ImageView leafsView;
    private ImageView snowView;
    private ImageView tree1View;
    private ImageView tree2View;
    private ImageView tree3View;
    private ImageView tree4View;
    private LeafFallView leafFallView;

    /**
     * Replaced on each playBikeAnimation call; stop() cancels it only while it is running.
     */
    AnimatorSet animatorSet;

    /**
     * leafRect is the window decoded from the leaf image, leafStartX is its left edge at the
     * start, and leafWidth is the full image width, which is also the window's starting right
     * edge.
     */
    Rect leafRect;
    int leafStartX;
    int leafWidth;
    BitmapRegionDecoder leafDecoder;
    /**
     * Same roles for the snow image, except that snowWidth is overwritten with a right edge 300 dp
     * short of the image's edge.
     */
    Rect snowRect;
    int snowStartX;
    int snowWidth;
    BitmapRegionDecoder snowDecoder;
    BitmapFactory.Options decodeOptions;



    private Random random;
    /**
     * Decoded once here and reused by every FallingLeaf the timer creates.
     */
    private Bitmap leafBitmap;

    public BikeGiftFrameLayout(Context context) {
        this(context, null);
    }

    public BikeGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        random = new Random();
        leafBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.leaf);

        inflater = LayoutInflater.from(context);
        // Inflated without attaching, so initView and the lookups run on the detached tree before
        // addView adds it.
        View rootView = inflater.inflate(R.layout.bike_gift_animation, this, false);
        initView(rootView);


        leafFallView = (LeafFallView) rootView.findViewById(R.id.leafFallView);
        bikeGiftLayout =  rootView.findViewById(R.id.rel_bike_gift);
        // Hidden until playBikeAnimation makes it visible.
        bikeGiftLayout.setVisibility(View.GONE);

        bikeView =  rootView.findViewById(R.id.iv_bike);
        leafsView =  rootView.findViewById(R.id.iv_leafs);
        snowView =  rootView.findViewById(R.id.iv_snow);
        tree1View =  rootView.findViewById(R.id.iv_tree1);
        tree2View =  rootView.findViewById(R.id.iv_tree2);
        tree3View =  rootView.findViewById(R.id.iv_tree3);
        tree4View =  rootView.findViewById(R.id.iv_tree4);
        setvisibile(View.VISIBLE);

        addView(rootView);




    }

    /**
     * Sets the visibility of the four tree images only, not the bike, leaf or snow views.
     */
    private void setvisibile(int vISVisibile) {
        tree1View.setVisibility(vISVisibile);
        tree2View.setVisibility(vISVisibile);
        tree3View.setVisibility(vISVisibile);
        tree4View.setVisibility(vISVisibile);
    }


    private TickCountDownTimer countDownTimer;

    public AnimatorSet playBikeAnimation() {
        bikeGiftLayout.setVisibility(View.VISIBLE);
        // Alpha is reset because the previous run faded the whole layout out near its end.
        this.setAlpha(1.0f);
        bikeView.setAlpha(0.0f);
        bikeView.setTag(1);
        animatorSet = new AnimatorSet();


        ImageAnimUtils.loadRegionsFromStream(getResources().openRawResource(R.raw.bicycle), 10, 3, 29, 50, 10, bikeView, null, null);


        decodeOptions = new BitmapFactory.Options();
        try {


            // BitmapRegionDecoder decodes only the requested rectangle, so the wide background is
            // never loaded whole; the region is decoded again on each frame.
            leafDecoder = BitmapRegionDecoder.newInstance(getResources().openRawResource(R.raw.leafbg), true);

            leafWidth = leafDecoder.getWidth();

            leafDecoder.getHeight();

            leafRect = new Rect();


            // The window starts at the right end of the image and spans one screen width. For
            // example, a 3000 px image on a 1080 px screen starts at 1920–3000.
            leafStartX = leafWidth - ApplicationBase.screenWidth;

            leafRect.set(leafStartX, 0, leafWidth, AppUtils.dpToPx(context, 204));
            Bitmap leafBitmap = leafDecoder.decodeRegion(leafRect, decodeOptions);
            leafsView.setImageBitmap(leafBitmap);

        } catch (IOException e) {
        }


        try {


            snowDecoder = BitmapRegionDecoder.newInstance(getResources().openRawResource(R.raw.snow), true);

            snowWidth = snowDecoder.getWidth();

            snowDecoder.getHeight();

            snowRect = new Rect();


            // The snow window ends 300 dp before the image's right edge. At density 3 on a 1080 px
            // screen, a 3000 px image gives a window of 1020–2100.
            snowStartX = snowWidth - ApplicationBase.screenWidth-AppUtils.dpToPx(context,300);

            snowWidth=snowWidth-AppUtils.dpToPx(context,300);

            snowRect.set(snowStartX, 0, snowWidth, AppUtils.dpToPx(context, 204));

            Bitmap bitmap = snowDecoder.decodeRegion(snowRect, decodeOptions);

            snowView.setImageBitmap(bitmap);

        } catch (IOException e) {
        }

        setvisibile(View.VISIBLE);


        // Only the 278 dp term is scaled by 3/4, with integer division. At density 3, 834*3/4 =
        // 625, so a 1080 px screen starts at 455.
        final int startOffset =ApplicationBase.screenWidth-AppUtils.dpToPx(context,278)*3/4;

        // The bike moves from startOffset to -100 dp over 13 s, speeding up as it goes.
        ValueAnimator animator = ValueAnimator.ofFloat(startOffset, -AppUtils.dpToPx(context,100));
        animator.setDuration(13000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While the value is positive, the bike fades in at 1/10 alpha per pixel moved, so
                // it is fully opaque after 10 px.
                boolean onScreen = ((float)animation.getAnimatedValue()) > 0 ? true : false;
                if (onScreen) {
                    float value =( startOffset - (float) animation.getAnimatedValue())/10;

                    float alpha=value>=1.0f?1.0f:value;
                    bikeView.setAlpha(alpha);
                } else {
                    // Once the value is negative, the whole layout fades. At density 3, 100 dp is
                    // 300 px, so a value of -250 gives 50/100 = 0.5, and the end value of -300
                    // gives 0.
                    float dd1 = AppUtils.dpToPx(context, 100) + (float) animation.getAnimatedValue();

                    float alpha1 = dd1 / (float) 100;
                    setAlpha(alpha1);
                }
                bikeView.setTranslationX((float) animation.getAnimatedValue());




                // Scroll the background regions against the bike; snow moves at a quarter of the speed
                float bikeMoveDistance = startOffset - (float) animation.getAnimatedValue();
                // The leaf window moves by the full distance and stops updating once its left edge
                // would drop below 0, so the last region stays on screen.
                Float leafLeft = leafStartX - bikeMoveDistance;
                if (leafLeft >= 0) {
                    Float leafRight = leafWidth - bikeMoveDistance;

                    leafRect.set(leafLeft.intValue(), 0, leafRight.intValue(), AppUtils.dpToPx(context, 204));
                    Bitmap decodeRegion = leafDecoder.decodeRegion(leafRect, decodeOptions);
                    leafsView.setImageBitmap(decodeRegion);
                }

                Float snowLeft = snowStartX - bikeMoveDistance / 4;
                if (snowLeft >= 0) {

                    Float snowRight = snowWidth - bikeMoveDistance / 4;

                    snowRect.set(snowLeft.intValue(), 0, snowRight.intValue(), AppUtils.dpToPx(context, 204));
                    Bitmap decodeRegion = snowDecoder.decodeRegion(snowRect, decodeOptions);
                    snowView.setImageBitmap(decodeRegion);
                }
                // The distance grows as the bike moves left, so the trees shift right, tree1 the
                // most and tree3 the least, giving depth.
                tree1View.setTranslationX(bikeMoveDistance / 4);

                tree2View.setTranslationX(bikeMoveDistance / 6);

                tree3View.setTranslationX(bikeMoveDistance / 8);
            }
        });

        int pivotX;
        int pivotY;

        int[] locationLayout = new int[2];

        tree4View.getLocationOnScreen(locationLayout);

        // The pivot is computed once before starting, from tree4's screen position plus fixed dp
        // offsets, and is set again on every frame.
        pivotX = locationLayout[0] + (AppUtils.dpToPx(context, 299));
        pivotY = locationLayout[1] + (AppUtils.dpToPx(context, 132));

        // Rotation keyframes in degrees, spread evenly over 13 s, about 2.17 s apart.
        ValueAnimator animator1 = ValueAnimator.ofFloat(0,  -3, 0, 2, 0,-3,0);
        animator1.setDuration(13000);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tree4View.setPivotX(pivotX);

                tree4View.setPivotY(pivotY);

                float rotation = (float) animation.getAnimatedValue();

                tree4View.setRotation(rotation);
            }
        });


        countDownTimer = new TickCountDownTimer(9000, 1500);
        countDownTimer.setListener(new TickCountDownTimer.TickListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                AppLogs.log(5, "Alex_", "onTick");

                // The bound is redrawn on every pass, so at least one leaf is added (nextInt(5)+1
                // is never 0) and at most five. Draws of 3 and then 1, for example, add a single
                // leaf.
                for (int i = 0; i < random.nextInt(5) + 1; i++) {
                    FallingLeaf leafHolder = new FallingLeaf(leafBitmap, leafFallView);

                    leafFallView.addLeaf(leafHolder);
                }
            }

            @Override
            public void onFinish() {

            }
        });

        // AnimatorSet.cancel also delivers onAnimationEnd, so this cleanup runs after stop() as
        // well as after a normal finish.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                bikeView.setTag(-1);
                bikeGiftLayout.setVisibility(View.GONE);
                setvisibile(View.GONE);

            }
        });
        // Translation and sway start together and both last 13 s.
        animatorSet.play(animator).with(animator1);
        animatorSet.start();
        countDownTimer.start();
        return animatorSet;
    }

    /**
     * The timer is always cancelled, but the set is cancelled and cleared only while running;
     * otherwise the field keeps the finished set.
     */
    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
        bikeView.setTag(-1);
        bikeGiftLayout.setVisibility(View.GONE);
        setvisibile(View.GONE);
    }



}
