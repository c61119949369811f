package com.obdario.common.util;

import androidx.fragment.app.FragmentActivity;

import com.obdario.common.asynctask.AccostResultTask;

/**
 * Helpers for sending an accost gift from a screen.
 */
public class AccostUtils {

    /**
     * The balance does not cover the accost gift: shows the recharge popup (popupConf empty: the
     * stored or built-in one).
     */
    public static void showGoldNotEnough(FragmentActivity activity, String popupConf) {
        CommonUtils.showChargePopup(activity, popupConf);
    }

    /**
     * Reports a sent accost to the server: target user, gift id, message id and the source type.
     * The answer is not awaited.
     */
    public static void reportAccost(String userId, String giftId, String msgId, String type) {
        new AccostResultTask(userId, giftId, msgId, type, null).executeTask();
    }
}
