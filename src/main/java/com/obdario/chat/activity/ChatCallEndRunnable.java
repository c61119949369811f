/*
 * Puts a call message into the chat and switches the screen to its ended-call state. run appends
 * the ChatMessage and refreshes the adapter, title, scroll, input and panels. It then calls
 * onCallEnded and closes a secret chat if one is open. Last, it turns callButton into a visible
 * end button whose click calls finishCall. Like AnswerCallRunnable, it works on views and must run
 * on the UI thread.
 */
package com.obdario.chat.activity;

import android.view.View;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.CommonUtils;
import com.ms.rensavio.R;

class ChatCallEndRunnable implements Runnable {
    final NewChatActivity activity;
    final ChatMessage chatMessage;

    ChatCallEndRunnable(NewChatActivity newChatActivity, ChatMessage chatMessage2) {
        this.activity = newChatActivity;
        this.chatMessage = chatMessage2;
    }

    @Override
    public void run() {
        this.activity.chatAdapter.getMessages().add(this.chatMessage);
        NewChatActivity newChatActivity = this.activity;
        NewChatActivity.notifyChatAdapter(newChatActivity, newChatActivity.chatAdapter);
        this.activity.onMessageListChanged();
        NewChatActivity.refreshTitle(this.activity);
        NewChatActivity.scrollToBottom(this.activity);
        NewChatActivity.setChatVisibility(this.activity, 0);
        NewChatActivity.setInputEnabled(this.activity, false, true);
        this.activity.updateInputState();
        this.activity.updateMessageList(false);
        NewChatActivity.refreshBottomPanel(this.activity);
        this.activity.isPanelShowing = false;
        this.activity.onCallEnded();
        if (this.activity.isSecretChat) {
            this.activity.closeSecretChat();
            this.activity.isSecretChat = false;
        }
        this.activity.callButton.setBackgroundResource(R.drawable.endcall_button_bg);
        this.activity.callButton.setText("结束");
        this.activity.callButton.setVisibility(0);
        // Turns avatar dragging off again after AnswerCallRunnable set it.
        this.activity.avatarLayout.setOnTouchListener(null);
        this.activity.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while CommonUtils reports the audio chat busy, and only the
                // btn_call view can end the call.
                if (!CommonUtils.checkAudioChatBusy() && view.getId() == R.id.btn_call) {
                    ChatCallEndRunnable.this.activity.finishCall();
                }
            }
        });
        this.activity.refreshCallViews();
    }
}
