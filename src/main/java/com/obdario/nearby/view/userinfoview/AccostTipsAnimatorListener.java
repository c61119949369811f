/*
 * Marks the accost-tip animation as played once it ends, by storing a flag through
 * PreferenceHelper so the tip can be treated as already shown.
 */
package com.obdario.nearby.view.userinfoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;

/**
 * 搭讪提醒动画监听器
 */
class AccostTipsAnimatorListener extends AnimatorListenerAdapter {

    AccostTipsAnimatorListener(UserinfoBottomView bottomView) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        PreferenceHelper.getInstance().putString("ACCOST_TIPS_ANIMATION_SHOWED", "1");
    }
}
