/*
 * Opens the gift detail screen when a gift-request message is clicked, decoding the message's gift
 * JSON with Gson and passing it along with the peer's user id and a gift total.
 */
package com.obdario.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;

class GiftDetailClickListener implements View.OnClickListener {
    final ChatMessage message;
    final NewChatListAdapter adapter;

    GiftDetailClickListener(NewChatListAdapter newChatListAdapter, ChatMessage chatMessage) {
        this.adapter = newChatListAdapter;
        this.message = chatMessage;
    }

    @Override
    public void onClick(View view) {
        Gift gift = new Gson().fromJson(this.message.getUserExt().getGift(), Gift.class);
        Intent intent = new Intent(adapter.context, GiftDetailActivity.class);
        intent.putExtra("gift", gift);
        intent.putExtra("type", 2);
        intent.putExtra("fromAskForGiftMessage", true);
        intent.putExtra("receiver_id", adapter.peerUserInfo.getUserid());
        // The total is the message's file length, narrowed to int by the cast.
        intent.putExtra("gift_total", (int) message.getFileLength());
        adapter.context.startActivity(intent);
    }
}
