/*
 * When a popup closes, brings the activity's content view back with a slide-up animation and
 * restores the input panel once it ends.
 */
package com.obdario.chatroom.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.obdario.common.util.SimpleAnimationListener;
import com.ms.rensavio.R;

final class ChatRoomPopupDismissListener implements PopupWindow.OnDismissListener {
    final ChatRoomChatActivity activity;


    ChatRoomPopupDismissListener(ChatRoomChatActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The view is made visible before the animation starts so the slide is drawn.
        activity.contentView.setVisibility(View.VISIBLE);
        View view = activity.contentView;
        SimpleAnimationListener listener = new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                activity.contentView.clearAnimation();
                activity.updateInputPanel(true);
            }
        };
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up_in);
        // Fill before and after hold the view at the first and last animation frames until the end
        // listener clears the animation.
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
