package com.obdario.view.custom.lottery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One slot of the lottery code: startRoll rolls the text in from above. When the slot was just
 * reset (setFirstIn(true)) the text also fades in; the flag is cleared by the roll.
 */
public class RollTextView extends AppCompatTextView {

    private static final long ROLL_DURATION = 300;

    private boolean firstIn = true;
    private AnimatorSet rollAnimator;

    public RollTextView(Context context) {
        super(context);
    }

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFirstIn(boolean firstIn) {
        this.firstIn = firstIn;
    }

    public void startRoll() {
        if (rollAnimator != null && rollAnimator.isRunning()) {
            rollAnimator.cancel();
        }
        float height = getHeight() > 0 ? getHeight() : getTextSize();
        rollAnimator = new AnimatorSet();
        ObjectAnimator roll = ObjectAnimator.ofFloat(this, "translationY", -height, 0f);
        if (firstIn) {
            rollAnimator.playTogether(roll, ObjectAnimator.ofFloat(this, "alpha", 0f, 1f));
        } else {
            rollAnimator.play(roll);
        }
        rollAnimator.setDuration(ROLL_DURATION);
        rollAnimator.setInterpolator(new DecelerateInterpolator());
        rollAnimator.start();
        firstIn = false;
    }
}
