/*
 * Runs an Alipay payment for an order string and reports back on the UI thread. PayTask.pay
 * blocks, so run is meant for a background thread. Its result is parsed into PayResult and checked
 * inside runOnUiThread.
 */
package com.obdario.more.view;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obdario.codec.PayResult;
import com.ms.rensavio.R;

class RechargeCoinsPayRunnable implements Runnable {
    final RechargeCoinsActivity this$0;
    final String val$orderInfo;

    RechargeCoinsPayRunnable(RechargeCoinsActivity rechargeCoinsActivity, String str) {
        this.this$0 = rechargeCoinsActivity;
        this.val$orderInfo = str;
    }

    @Override
    public void run() {
        final PayResult payResult = new PayResult(new PayTask(this.this$0).pay(this.val$orderInfo));
        this.this$0.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The exact status 9000 calls gotoChargeSuccess and returns. Anything else,
                // including null, shows a failure toast: purchase wording when buyType is 1,
                // recharge wording otherwise.
                if (TextUtils.equals(payResult.resultStatus, "9000")) {
                    RechargeCoinsPayRunnable.this.this$0.gotoChargeSuccess();
                    return;
                }
                RechargeCoinsPayRunnable.this.this$0.showToast(RechargeCoinsPayRunnable.this.this$0.buyType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
            }
        });
    }
}
