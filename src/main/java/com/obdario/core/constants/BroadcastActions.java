/*
 * Re-exports one IntentActions action string under the same name, so both constants hold one
 * value.
 */
package com.obdario.core.constants;

import com.obdario.broadcast.IntentActions;

/**
 * 广播动作（同 IntentActions）
 */
public class BroadcastActions {

    public static final String moreSetRefreshUserInfoBaiduLocationStartAction = IntentActions.moreSetRefreshUserInfoBaiduLocationStartAction;
}
