/*
 * Reports check changes of the switch tagged 105 to the CallView's switchListener. On every
 * change, first to checked or to unchecked, it unchecks callView.toggleButton.
 */
package com.obdario.chat.view;

import android.widget.CompoundButton;

/**
 * @des 通话界面开关监听（105）
 */
class CallSwitchListenerC implements CompoundButton.OnCheckedChangeListener {
    /**
     * 通话视图
     */
    final CallView callView;

    CallSwitchListenerC(CallView callView) {
        this.callView = callView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 切换时取消另一个开关的选中状态
        callView.toggleButton.setChecked(false);
        if (callView.switchListener != null) {
            callView.switchListener.onSwitchChanged(105, isChecked);
        }
    }
}
