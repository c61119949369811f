/*
 * Puts a received call message into the chat and switches the screen to its incoming-call state.
 * run appends the held ChatMessage to the adapter's list and notifies the adapter. It then
 * refreshes the title, scroll position, input and panels, and shows the call and answer boxes over
 * a looping background animation. Last, it broadcasts userRemoteInitAction through the application
 * instance. Every step works on the activity's views, so it has to run on the UI thread.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;

import com.obdario.broadcast.IntentActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

class AnswerCallRunnable implements Runnable {
    final NewChatActivity activity;
    final ChatMessage chatMessage;

    AnswerCallRunnable(NewChatActivity newChatActivity, ChatMessage chatMessage2) {
        this.activity = newChatActivity;
        this.chatMessage = chatMessage2;
    }

    @Override
    public void run() {
        this.activity.chatAdapter.getMessages().add(this.chatMessage);
        NewChatActivity newChatActivity = this.activity;
        NewChatActivity.notifyChatAdapter(newChatActivity, newChatActivity.chatAdapter);
        // Lets the avatar be dragged while the call box is up; ChatCallEndRunnable sets this
        // listener back to null.
        this.activity.avatarLayout.setOnTouchListener(this.activity.dragTouchListener);
        this.activity.onMessageListChanged();
        NewChatActivity.refreshTitle(this.activity);
        NewChatActivity.scrollToBottom(this.activity);
        NewChatActivity.setChatVisibility(this.activity, 0);
        NewChatActivity.setInputEnabled(this.activity, false, true);
        this.activity.incomeCallingBox.setVisibility(0);
        this.activity.answerBox.setVisibility(0);
        this.activity.callStatusText.clearAnimation();
        this.activity.callStatusText.setVisibility(8);
        AnimationDrawable animationDrawable = (AnimationDrawable) this.activity.getResources().getDrawable(R.drawable.answer_call_anim);
        // Not one-shot, so the frames keep looping until the drawable is stopped or replaced.
        animationDrawable.setOneShot(false);
        this.activity.callBackground.setBackgroundDrawable(animationDrawable);
        animationDrawable.start();
        this.activity.updateInputState();
        this.activity.updateMessageList(false);
        NewChatActivity.refreshBottomPanel(this.activity);
        this.activity.isPanelShowing = false;
        ApplicationBase.instance.sendBroadcast(new Intent(IntentActions.userRemoteInitAction));
    }
}
