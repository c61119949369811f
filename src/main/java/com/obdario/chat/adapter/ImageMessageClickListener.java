/*
 * Click handler for an image message. It opens ChatImagePagerActivity from the adapter's activity,
 * passing the adapter's userId as "friendId" and the clicked message's id as "msgID".
 */
package com.obdario.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.obdario.chat.activity.ChatImagePagerActivity;
import com.obdario.chat.entity.ChatMessage;

class ImageMessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final ChatMessage message;

    ImageMessageClickListener(ChatMessageAdapter chatMessageAdapter, ChatMessage chatMessage) {
        this.adapter = chatMessageAdapter;
        this.message = chatMessage;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, ChatImagePagerActivity.class);
        intent.putExtra("friendId", this.adapter.userId);
        intent.putExtra("msgID", this.message.getMsgID());
        this.adapter.activity.startActivity(intent);
    }
}
