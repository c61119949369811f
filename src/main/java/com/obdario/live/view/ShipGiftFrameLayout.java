/*
 * Plays a ship gift animation. setModel picks the ship and sea images, and createNumberAnimator
 * shows the hidden layout, starts a timed AnimatorSet and returns it. Two sea images sit side by
 * side, scroll left for the whole run and rise into view. The ship grows from small and sails to
 * the screen centre while sinking to half its depth; it then bobs, and finally leaves to the right
 * while sinking the rest of the way. seaOffset and shipOffset are measured once in the constructor
 * and fix the sea's rise distance and the ship's start and centre positions.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StorageUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.ms.rensavio.R;

import java.io.File;

/**
 * 说明：轮船动画
 */

public class ShipGiftFrameLayout extends BaseGiftFramelayout {

    private RelativeLayout shipLayout;

    private ImageView seaView0;
    private ImageView seaView1;
    private ImageView shipView;

    int seaOffset;
    int shipOffset;

    private LayoutInflater inflater;

    public ShipGiftFrameLayout(Context context) {
        this(context, null);
    }

    public ShipGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(
                R.layout.ship_gift_animation, this, false);
        initView(view);

        shipLayout = (RelativeLayout) view.findViewById(R.id.rel_ship_gift);
        shipLayout.setVisibility(GONE);
        seaView0 = (ImageView) view.findViewById(R.id.iv_sea0);
        seaView1 = (ImageView) view.findViewById(R.id.iv_sea1);
        // Each sea tile is sized to the full screen width and half the screen height; the same
        // params object is handed to both views.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) seaView0.getLayoutParams();
        rl.width = ApplicationBase.screenWidth;
        rl.height = ApplicationBase.screenHeight / 2;
        seaView0.setLayoutParams(rl);
        seaView1.setLayoutParams(rl);
        shipView = (ImageView) view.findViewById(R.id.iv_ship);

        // Measured once here. seaOffset is the distance the sea rises through in set2; shipOffset
        // is the ship width, used to start the ship just off the left edge and to centre it.
        seaOffset = AppUtils.measureViewHeight(seaView0);
        shipOffset = AppUtils.measureViewWidth(shipView);
        shipView.setVisibility(GONE);
        addView(view);
    }

    /**
     * A null gift leaves the view unchanged. Gift id "1295" uses bundled drawables; any other id
     * loads ship.png and sea.png from the folder "anim_gift_<id>" under
     * StorageUtils2.giftSrcGiftsDir.
     */
    @Override
    public void setModel(LiveGift liveGift) {
        if (liveGift != null) {
            super.setModel(liveGift);
            if (liveGift.getId().equals("1295")){
                seaView1.setImageResource(R.drawable.sea);
                seaView0.setImageResource(R.drawable.sea);
                shipView.setImageResource(R.drawable.ship);
            } else {
                File shipFile = new File(new StringBuilder(StorageUtils2.giftSrcGiftsDir).append("anim_gift_").append(liveGift.getId()).append("/ship.png").toString());
                File sea0File = new File(new StringBuilder(StorageUtils2.giftSrcGiftsDir).append("anim_gift_").append(liveGift.getId()).append("/sea.png").toString());
                File sea1File = new File(new StringBuilder(StorageUtils2.giftSrcGiftsDir).append("anim_gift_").append(liveGift.getId()).append("/sea.png").toString());
                // The images are replaced only when all the files exist; otherwise the views keep
                // whatever images they already had.
                if (shipFile.exists() && sea0File.exists() && sea1File.exists()) {
                    Bitmap bitmap_ship = BitmapFactory.decodeFile(shipFile.getAbsolutePath());
                    Bitmap bitmap_sea0 = BitmapFactory.decodeFile(sea0File.getAbsolutePath());
                    Bitmap bitmap_sea1 = BitmapFactory.decodeFile(sea1File.getAbsolutePath());
                    shipView.setImageBitmap(bitmap_ship);
                    seaView0.setImageBitmap(bitmap_sea0);
                    seaView1.setImageBitmap(bitmap_sea1);
                }
            }
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * 轮船驶过海面的动画
     */
    public AnimatorSet createNumberAnimator() {
        shipLayout.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // seaView1 is kept one screen width to the right of seaView0, so the two tiles form one
        // continuous strip. Over 9 s the strip moves left by screenWidth - 10; for example, a
        // 1080-wide screen ends with seaView0 at -1070 and seaView1 at 10.
        ValueAnimator set1 = ValueAnimator.ofFloat(new float[]{0, -ApplicationBase.screenWidth + 10});
        set1.setTarget(seaView0);
        set1.setDuration(9000);
        set1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                seaView0.setTranslationX((float) animation.getAnimatedValue());
                seaView1.setTranslationX(ApplicationBase.screenWidth + (float) animation.getAnimatedValue());
            }
        });
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Marks the gift as playing from the first frame of the sea scroll; the set's end
                // listener clears it.
                showing = true;
            }
        });
        // The sea rises from seaOffset below its place to 0 during the first second, alongside
        // set1.
        ValueAnimator set2 = ValueAnimator.ofFloat(new float[]{seaOffset, 0});
        set2.setTarget(seaView0);
        set2.setDuration(1000);
        set2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                seaView0.setTranslationY((float) animation.getAnimatedValue());
                seaView1.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        // The ship grows from 10% to full size. It stays GONE until the first update, so it never
        // shows before the scale is applied.
        ValueAnimator set3 = ValueAnimator.ofFloat(new float[]{0.1f, 1});
        set3.setTarget(shipView);
        set3.setDuration(1500);
        set3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (shipView.getVisibility() != VISIBLE) {
                    shipView.setVisibility(VISIBLE);
                }
                shipView.setScaleX((float) animation.getAnimatedValue());
                shipView.setScaleY((float) animation.getAnimatedValue());
            }
        });
        // The ship moves from one ship width off the left edge to the centre, using integer
        // division; for example, width 1080 and ship width 300 give 540 - 150 = 390.
        ValueAnimator set4 = ValueAnimator.ofFloat(new float[]{-shipOffset, (ApplicationBase.screenWidth / 2 - shipOffset / 2)});
        set4.setTarget(shipView);
        set4.setDuration(2000);
        set4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipView.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        // The ship's final depth scales with screen width in integer math: 1080 * 158 / 360 = 474,
        // so half depth is 237.
        int toY = ApplicationBase.screenWidth * 158 / 360;
        ValueAnimator set5 = ValueAnimator.ofFloat(new float[]{0, toY / 2});
        set5.setTarget(shipView);
        set5.setDuration(2000);
        set5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipView.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator set6 = ValueAnimator.ofFloat(new float[]{toY / 2, toY});
        set6.setTarget(shipView);
        set6.setDuration(2000);
        set6.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipView.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        // Bobs around half depth over 4 s; with toY 474 the values are 237, 242, 232, 237, 240 and
        // 234.
        ValueAnimator set7 = ValueAnimator.ofFloat(toY / 2, toY / 2 + 5, toY / 2 - 5, toY / 2, toY / 2 + 3, toY / 2 - 3);
        set7.setTarget(shipView);
        set7.setDuration(4000);
        set7.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipView.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        // Sails from the centre to one screen width, which takes the ship off the right edge.
        ValueAnimator set8 = ValueAnimator.ofFloat(new float[]{(ApplicationBase.screenWidth / 2 - shipOffset / 2), ApplicationBase.screenWidth});
        set8.setTarget(shipView);
        set8.setDuration(2000);
        set8.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shipView.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        // Timeline: set1 and set2 start at 0. set3, set4 and set5 start after set2, at 1 s. set7
        // starts after set4, at 3 s. set8 and set6 start after set7, at 7 s, and end at 9 s, when
        // set1 also ends.
        animatorSet.play(set1).with(set2);
        animatorSet.play(set3).after(set2);
        animatorSet.play(set4).after(set2);
        animatorSet.play(set5).after(set2);
        animatorSet.play(set7).after(set4);//允许抖动
        animatorSet.play(set8).after(set7);
        animatorSet.play(set6).after(set7);
        // Clears showing and hides both the layout and the ship; the next run makes them visible
        // again.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
                shipLayout.setVisibility(GONE);
                shipView.setVisibility(GONE);
            }
        });

        animatorSet.start();
        return animatorSet;
    }


}
