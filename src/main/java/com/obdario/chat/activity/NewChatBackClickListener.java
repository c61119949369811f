package com.obdario.chat.activity;

import android.view.View;

class NewChatBackClickListener implements View.OnClickListener {
    final NewChatActivity activity;

    NewChatBackClickListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void onClick(View view) {
        // If the quick message guide is shown now, the click is consumed and the activity stays open.
        if (activity.showQuickMessageGuide()) {
            return;
        }
        activity.callStatusText.clearAnimation();
        activity.callStatusText.setVisibility(8);
        activity.finish();
    }
}
