package com.obdario.express.activity;

import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

/**
 * Base of the sticker screens: BaseCommonActivity builds the screen (initContentView, initViews,
 * initDatas) and registers subclasses annotated with BindEventMsg on the EventBus, which delivers
 * app events to their onMessageEvent.
 */
public abstract class BaseExpressActivity extends BaseCommonActivity {

    /**
     * An app event sent through EventBusHelper. Nothing is done here.
     */
    public void onMessageEvent(EventMessage<Object> event) {
    }
}
