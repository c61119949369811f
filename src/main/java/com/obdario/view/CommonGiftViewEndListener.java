/*
 * An end listener for a GiftAnimationView. When that view reports its animation has finished, it
 * hands the same view back to the activity's nextGiftAnimation.
 */
package com.obdario.view;

import com.obdario.chat.view.GiftAnimationView;

class CommonGiftViewEndListener implements GiftAnimationView.AnimationEndListener {

    final CommonGiftFragmentActivity activity;

    final GiftAnimationView view;

    CommonGiftViewEndListener(CommonGiftFragmentActivity activity, GiftAnimationView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onFinished() {
        activity.nextGiftAnimation(view);
    }
}
