/*
 * A Lottie animation view whose draw catches and drops any Exception thrown while drawing, so that
 * frame simply draws nothing more instead of the error escaping.
 */
package com.obdario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class LottieImageView extends LottieAnimationView {

    public LottieImageView(Context context) {
        super(context);
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        }catch (Exception e){

        }
    }
}
