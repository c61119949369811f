/*
 * Animation listener that shows ChatTitleBarAnimation's imageHeart when the animation starts. When
 * it ends, the listener logs the URL given to its constructor under the ChatTitleBarAnimation tag.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.view.View;
import android.view.animation.Animation;

import app.text.CommonUtils;

class UrlLogListener implements Animation.AnimationListener {
    final ChatTitleBarAnimation titleBarAnimation;
    final String url;

    UrlLogListener(ChatTitleBarAnimation titleBarAnimation, String str) {
        this.titleBarAnimation = titleBarAnimation;
        this.url = str;
    }

    public void onAnimationStart(Animation animation) {
        titleBarAnimation.imageHeart.setVisibility(View.VISIBLE);
    }

    public void onAnimationEnd(Animation animation) {
        CommonUtils.logAppendString(CommonUtils.newBuilder("URL:"), url, "ChatTitleBarAnimation");
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
