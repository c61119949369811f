package com.obdario.live.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ms.rensavio.R;

/**
 * The loading cover of a live room, shown until the stream plays: a spinning loading icon in
 * the middle. startLoading shows it and spins; stopLoading stops and hides it.
 */
public class LiveLoadingFrameLayout extends FrameLayout {
    private final ImageView loadingImage;
    private ObjectAnimator rotation;

    public LiveLoadingFrameLayout(Context context) {
        this(context, null);
    }

    public LiveLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingImage = new ImageView(context);
        loadingImage.setImageResource(R.drawable.live_loading_icon);
        addView(loadingImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Spins the icon, one turn a second, until stopAnim.
     */
    public void startAnim() {
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
            rotation.setDuration(1000);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setInterpolator(new LinearInterpolator());
        }
        if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    public void stopAnim() {
        if (rotation != null) {
            rotation.cancel();
        }
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        startAnim();
    }

    public void stopLoading() {
        stopAnim();
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }
}
