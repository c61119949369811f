package com.obdario.live.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A panel that keeps a spray view pulsing: each run of LiveSprayTimerStartRunnable starts a new
 * animation on the view, and when it ends (message 1) the next run is posted.
 */
public class LiveSprayTimerFragment extends BaseFragment {

    View sprayView;

    final Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && sprayView != null) {
                post(new LiveSprayTimerStartRunnable(LiveSprayTimerFragment.this));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        sprayView = new ImageView(inflater.getContext());
        root.addView(sprayView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animationHandler.post(new LiveSprayTimerStartRunnable(this));
    }

    /**
     * A new pulse animation for the spray view; its end asks for the next one.
     */
    Animation createAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setAnimationListener(new LiveSprayTimerAnimationListener(this));
        return animation;
    }

    @Override
    public void onDestroyView() {
        animationHandler.removeCallbacksAndMessages(null);
        sprayView = null;
        super.onDestroyView();
    }
}
