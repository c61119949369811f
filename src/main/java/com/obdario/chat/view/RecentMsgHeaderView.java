/*
 * Inflates the recent-messages list header, which holds a search view and an audio-call tip view,
 * and hands both out to callers. The setters only replace the stored references and do not swap
 * the views inside the inflated layout.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ms.rensavio.R;

/**
 * 最新消息列表（包含搜索的）
 */
public class RecentMsgHeaderView extends LinearLayout {

    private View headerView;
    private MessageSearchView messageSearchView;
    private AudioCallTipView audioCallTipView;
    private Context context;
    public RecentMsgHeaderView(Context context) {
        this(context, null);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentMsgHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this view as root, the layout is attached and this view is returned, so headerView
        // is the header itself and the lookups search its new children.
        headerView = View.inflate(this.context, R.layout.header_view_recent_msg, this);
        messageSearchView = headerView.findViewById(R.id.searchView);
        audioCallTipView = headerView.findViewById(R.id.audioCallTipView);
    }

    public AudioCallTipView getAudioCallTipView() {
        return audioCallTipView;
    }

    public MessageSearchView getMessageSearchView() {
        return messageSearchView;
    }


    public void setAudioCallTipView(AudioCallTipView audioCallTipView) {
        this.audioCallTipView = audioCallTipView;
    }

    public void setMessageSearchView(MessageSearchView messageSearchView) {
        this.messageSearchView = messageSearchView;
    }
}
