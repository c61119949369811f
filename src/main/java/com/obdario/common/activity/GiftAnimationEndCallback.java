/*
 * When a GiftAnimationView reports that its animation has finished, removes that view from
 * CommonGiftPopAnimActivity and then finishes the activity, so the pop-up lasts only as long as
 * one gift animation.
 */
package com.obdario.common.activity;

import com.obdario.chat.view.GiftAnimationView;

class GiftAnimationEndCallback implements GiftAnimationView.AnimationEndListener {

    final CommonGiftPopAnimActivity activity;
    final GiftAnimationView view;

    GiftAnimationEndCallback(CommonGiftPopAnimActivity activity,
            GiftAnimationView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onFinished() {
        this.activity.removeGiftAnimationView(this.view);
        this.activity.finish();
    }
}
