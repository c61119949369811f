/*
 * Shows a message-list banner that either opens the notification settings or hides itself when
 * closed. The close icon and the banner body both send their clicks to onClick, which tells them
 * apart by view id.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.NotificationUtil;
import com.obdario.control.tools.EventTracker;
import com.ms.rensavio.R;

/**
 * 消息列表通知栏提示
 */
public class NotificationView extends FrameLayout implements View.OnClickListener{

    private ImageView closeImage;
    private RelativeLayout notificationLayout;

    public NotificationView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.notification_view, this);
        closeImage = findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        notificationLayout = findViewById(R.id.rel_notification);
        notificationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                setVisibility(GONE);
                // The dismissal time is stored as epoch milliseconds under this exact key;
                // changing its spelling would stop matching values already saved.
                com.google.android.gms.common.internal.AppPrefs.putLong("notificatin_timestamp", System.currentTimeMillis());
                EventTracker.onEvent("Messages_Close");
                break;
            case R.id.rel_notification:
                // Opening the settings leaves the banner visible; only the close icon hides it.
                NotificationUtil.openNotificationSettings(v.getContext());
                EventTracker.onEvent("Messages_Open");
                break;
        }
    }
}
