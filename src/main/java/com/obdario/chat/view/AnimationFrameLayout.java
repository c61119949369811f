package com.obdario.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

/**
 * Full-screen layer of the chat screen that plays the intimacy-rise animation once toward the big
 * heart of the title bar. The animation starts when the heart's position and height are known,
 * plays once, then the layer hides itself and tells its AnimationEndListener.
 */
public class AnimationFrameLayout extends FrameLayout {
    /** SVGA asset played by the layer. */
    private static final String ANIMATION_ASSET = "friendly_rise.svga";

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public SVGAImageView svgaImageView;
    /** True from the start of a play until it ended or failed. */
    public boolean playing;
    private int bigHeartY = -1;
    private int bigHeartHeight = -1;
    private AnimationEndListener animationEndListener;

    public AnimationFrameLayout(Context context) {
        super(context);
        svgaImageView = new SVGAImageView(context);
        svgaImageView.setLoops(1);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                playing = false;
                setVisibility(View.GONE);
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd();
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        addView(svgaImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setVisibility(View.GONE);
    }

    public void setBigHeartY(int bigHeartY) {
        this.bigHeartY = bigHeartY;
        startIfReady();
    }

    public void setBigHeartHeight(int bigHeartHeight) {
        this.bigHeartHeight = bigHeartHeight;
        startIfReady();
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /** Places the animation so it ends on the heart, and plays it once both values are known. */
    private void startIfReady() {
        if (playing || bigHeartY < 0 || bigHeartHeight < 0) {
            return;
        }
        playing = true;
        LayoutParams lp = (LayoutParams) svgaImageView.getLayoutParams();
        lp.topMargin = bigHeartY + bigHeartHeight / 2;
        svgaImageView.setLayoutParams(lp);
        new SVGAParser(getContext()).decodeFromAssets(ANIMATION_ASSET, new AnimationFrameSvgaCallback(this));
    }
}
