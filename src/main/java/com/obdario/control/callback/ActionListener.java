package com.obdario.control.callback;

/**
 * 通用动作回调：code 为动作/状态，data 为附带的数据
 */
public interface ActionListener {
    void onAction(int code, Object data);
}
