/*
 * Listens to the welcome logo animation on LoginQuickActivity and logs when it starts, ends or is
 * cancelled. When it ends, it detaches itself, pins the logo at its last frame and triggers the
 * panel and logo-text slide-ins on the activity.
 */
package com.obdario.login.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

class LogoAnimationListener extends AnimatorListenerAdapter {
    final LoginQuickActivity activity;

    LogoAnimationListener(LoginQuickActivity activity2) {
        activity = activity2;
    }

    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        LogUtils.info(((BaseCommonActivity) activity).TAG, "", "onAnimationStart ");
    }

    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LogUtils.info(((BaseCommonActivity) activity).TAG, "", "onAnimationEnd ");
        // Removes the listener held in the activity's logoAnimationListener field so the end
        // handling does not run twice. Progress 1.0 keeps the final frame shown.
        activity.welcomeAnimView.removeAnimatorListener(activity.logoAnimationListener);
        activity.welcomeAnimView.setProgress(1.0f);
        activity.onQuickLoginShown();
        activity.animatePhoneLayoutIn();
        activity.animateLogoTextIn();
    }

    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        LogUtils.info(((BaseCommonActivity) activity).TAG, "", "onAnimationCancel ");
    }
}
