/*
 * An end listener that, when its GiftAnimationView finishes, passes that same view to the
 * activity's nextGiftAnimation so the next step can proceed.
 */
package com.obdario.view;

import com.obdario.chat.view.GiftAnimationView;

class GiftViewEndListener implements GiftAnimationView.AnimationEndListener {

    final BaseFragmentActivity activity;

    final GiftAnimationView view;

    GiftViewEndListener(BaseFragmentActivity activity, GiftAnimationView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onFinished() {
        activity.nextGiftAnimation(view);
    }
}
