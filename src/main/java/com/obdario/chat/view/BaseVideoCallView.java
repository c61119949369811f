package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.manager.ActivityManager2;

/**
 * Base of the call screens' views: a layout that listens to incoming chat messages from its
 * creation until the subclass removes it from ActivityManager2.listeners on release.
 */
public abstract class BaseVideoCallView extends RelativeLayout implements ActivityManager2.ChatMessageListener {

    public BaseVideoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ActivityManager2.listeners.add(this);
    }

    @Override
    public void onChatMessage(ChatMessage chatMessage) {
    }

    @Override
    public void onReadMessage(String msgId) {
    }
}
