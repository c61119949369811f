/*
 * Click handler for a chat row in NewChatListAdapter. Comm types 1, 7, 8, 9, 10, 17, 18 and 19,
 * and accost messages, are ignored entirely. For a voice message (type 2) it shows the unlock
 * dialog and returns when the message id is locked. Otherwise a received voice in state 4 is
 * downloaded and played when the download finishes, and a playable one is played directly; a
 * received one in state 11 is left alone. Afterwards, for any handled message with an id, it sends
 * map event 1 with the message and its enclosing row layout to the adapter's action callback.
 */
package com.obdario.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.FoldingView;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.http.ApiClient;

import app.text.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class VoiceMessageClickListener implements View.OnClickListener {
    final NewChatListAdapter adapter;
    final NewChatListAdapter.MessageViewHolder holder;
    final ChatMessage message;
    final int position;

    VoiceMessageClickListener(NewChatListAdapter newChatListAdapter, ChatMessage chatMessage, NewChatListAdapter.MessageViewHolder messageViewHolder, int i) {
        this.adapter = newChatListAdapter;
        this.message = chatMessage;
        this.holder = messageViewHolder;
        this.position = i;
    }

    public void onClick(View view) {
        ChatMessage chatMessage = this.message;
        if (chatMessage != null && chatMessage.getCommType() != 1 && this.message.getCommType() != 10 && this.message.getCommType() != 9
                && !this.adapter.isAccostMessage(this.message) && this.message.getCommType() != 7 && this.message.getCommType() != 17
                && this.message.getCommType() != 18 && this.message.getCommType() != 19 && this.message.getCommType() != 8) {
            if (this.message.getCommType() == 2) {
                if (this.adapter.lockedMessageIds.contains(this.message.getMsgID())) {
                    NewChatBaseActivity.currentChatActivity.showUnlockDialog(NewChatActivity.targetUserId);
                    return;
                }
                // State 11 is the value set below when a download starts, so clicking again while
                // it downloads starts no second download or playback.
                if (!this.message.getMsgSendType().equals("receiver") || this.message.getState() != 11) {
                    if (this.message.getMsgSendType().equals("receiver") && this.message.getState() == 4) {
                        // Received voice not downloaded yet: fetch it, then play
                        String url = ApiClient.buildFileUrl(this.message.getBody(), "1");
                        // The state becomes 11 in memory and in the store before the download
                        // begins, so a redraw or a repeated click sees the download as in
                        // progress.
                        this.message.setState(11);
                        CommonUtils.loadChatBean(ApplicationBase.instance, "userid").updateState(this.message.getMsgID(), 11);
                        FileDownloader downloader = new FileDownloader(url, new VoicePlayCallback(this), true);
                        // The file is saved as <msgID>.amr in the voice directory;
                        // VoicePlayCallback plays it once the download succeeds.
                        downloader.setPath(StorageUtils2.voiceDir + "/" + this.message.getMsgID() + ".amr");
                        downloader.start();
                        this.adapter.notifyDataSetChanged();
                    } else if (this.adapter.actionListener != null) {
                        // The wave view is shown, and the adapter keeps this row's wave view and
                        // progress bar before playback is requested.
                        this.holder.waveView.setVisibility(0);
                        this.adapter.waveView = this.holder.waveView;
                        this.adapter.progressBar = this.holder.progressBar;
                        AppLogs.log(5, "dev_tag",
                                CommonUtils.newBuilderOne("路径:").append(this.message.getLocalFileName()).toString());
                        NewChatListAdapter newChatListAdapter = this.adapter;
                        newChatListAdapter.actionListener.onPlayVoice(this.message, this.position, newChatListAdapter);
                    }
                }
            }
            if (!StringUtils.isNullString(this.message.getMsgID())) {
                Map map = new HashMap();
                map.put("item", this.message);
                // This relies on a fixed view tree: the clicked view, then RelativeLayout,
                // FoldingView, RelativeLayout and LinearLayout. A row with a different tree would
                // throw ClassCastException here.
                map.put("linearlayout",
                        (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) view.getParent()).getParent())
                        .getParent()).getParent());
                this.adapter.actionCallback.onMapEvent(1, map);
            }
        }
    }
}
