/*
 * Forwards check changes of one call-view switch to the CallView's switchListener, tagged 104 so
 * they are told apart from the switches that report 103 and 105.
 */
package com.obdario.chat.view;

import android.widget.CompoundButton;

/**
 * @des 通话界面开关监听（104）
 */
class CallSwitchListenerB implements CompoundButton.OnCheckedChangeListener {
    /**
     * 通话视图
     */
    final CallView callView;

    CallSwitchListenerB(CallView callView) {
        this.callView = callView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If no listener is set, the change is dropped.
        if (callView.switchListener != null) {
            callView.switchListener.onSwitchChanged(104, isChecked);
        }
    }
}
