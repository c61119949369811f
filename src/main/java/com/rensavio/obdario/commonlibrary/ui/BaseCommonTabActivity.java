/*
 * Base for TabActivity screens that adds only EventBus wiring. Subclasses annotated with
 * BindEventMsg are registered in onCreate and unregistered in onDestroy.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.app.TabActivity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类
 */
public abstract class BaseCommonTabActivity extends TabActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getClass().isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.getClass().isAnnotationPresent(BindEventMsg.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Empty default for subclasses to override.
     */
    public void onMessageEvent(EventMessage<Object> event) {
    }
}
