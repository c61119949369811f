/*
 * Plays the gift_dialog_show animation on the given ImageView each time it runs, loading the
 * animation afresh with the fragment's activity as its context.
 */
package com.obdario.dynamic.fragment;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ms.rensavio.R;

class ShowAnimationRunnable implements Runnable {

    final DynamicListFragment fragment;
    final ImageView imageView;

    ShowAnimationRunnable( DynamicListFragment fragment, ImageView imageView )
    {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    @Override
    public void run()
    {
        Animation anim = AnimationUtils.loadAnimation( fragment.getActivity(), R.anim.gift_dialog_show );
        imageView.startAnimation( anim );
    }
}
