package com.obdario.control.tools;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 动画工具
 */
public class AnimUtil {

    /**
     * 显示 view 并播放动画资源 animRes
     */
    public static void showWithAnimation(Context context, View view, int animRes) {
        if (context == null || view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        view.startAnimation(animation);
    }
}
