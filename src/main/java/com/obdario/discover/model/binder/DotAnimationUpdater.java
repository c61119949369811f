/*
 * Maps each value of the binder's shared ValueAnimator onto its dots array and writes the chosen
 * string into the text view; the modulo folds the final value 3 back to the first frame.
 */
package com.obdario.discover.model.binder;

import android.animation.ValueAnimator;
import android.widget.TextView;

class DotAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final DiscoverDataBeanBinder binder;
    final TextView textView;

    DotAnimationUpdater(final DiscoverDataBeanBinder binder, final TextView textView) {
        this.binder = binder;
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (int) valueAnimator.getAnimatedValue();
        textView.setText(binder.dots[value % binder.dots.length]);
    }
}
