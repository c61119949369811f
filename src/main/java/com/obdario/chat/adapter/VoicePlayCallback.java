/*
 * Download callback for a received voice message whose download VoiceMessageClickListener started.
 * It reaches that listener's message, adapter and holder. Failure sets state 4 in memory and in
 * the chat store, then refreshes the list. Success sets state 5 with the local file name, stores
 * both and refreshes the list, then plays the file the way a direct click would.
 */
package com.obdario.chat.adapter;

import com.obdario.common.util.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

import app.text.CommonUtils;

class VoicePlayCallback extends ResultCallback {
    final VoiceMessageClickListener listener;

    VoicePlayCallback(VoiceMessageClickListener voiceMessageClickListener) {
        super();
        this.listener = voiceMessageClickListener;
    }

    @Override
    public void onFailure(int i) {
        this.listener.message.setState(4);
        CommonUtils.loadChatBean(ApplicationBase.instance, "userid").updateState(this.listener.message.getMsgID(), 4);
        this.listener.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String str) {
        this.listener.message.setState(5);
        this.listener.message.setLocalFileName(str);
        // State and path are stored together, matching the in-memory message.
        CommonUtils.loadChatBean(ApplicationBase.instance, "userid").updateStateAndLocalFile(this.listener.message.getMsgID(), 5, str);
        this.listener.adapter.notifyDataSetChanged();
        // Downloaded voice is played right away
        if (this.listener.adapter.actionListener != null) {
            this.listener.holder.waveView.setVisibility(0);
            this.listener.adapter.waveView = this.listener.holder.waveView;
            this.listener.adapter.progressBar = this.listener.holder.progressBar;
            AppLogs.log(5, "dev_tag", CommonUtils.newBuilderOne("路径:").append(this.listener.message.getLocalFileName()).toString());
            NewChatListAdapter newChatListAdapter = this.listener.adapter;
            newChatListAdapter.actionListener.onPlayVoice(this.listener.message, this.listener.position, newChatListAdapter);
        }
    }

    @Override
    public void onProgress(int i) {
    }
}
