package com.obdario.chat.activity;

import android.view.View;

class NewChatBackClickListener implements View.OnClickListener {
    final NewChatActivity activity;

    NewChatBackClickListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onClick(View view) {
        // If interceptBack returns true, the click is consumed and the activity stays open.
        if (activity.interceptBack()) {
            return;
        }
        activity.callStatusText.clearAnimation();
        activity.callStatusText.setVisibility(8);
        activity.finish();
    }
}
