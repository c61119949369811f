/*
 * Runs an Alipay payment for the given order string and reports the result on the UI thread.
 * PayTask.pay blocks, so run is meant for a worker thread. The raw result is parsed into PayResult
 * and handed to a runOnUiThread block, which either completes the purchase or shows a failure
 * toast.
 */
package com.obdario.more.view;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obdario.codec.PayResult;
import com.ms.rensavio.R;
import app.text.CommonUtils;

/**
 * 购买/充值 基于支付宝SDK 支付调度器
 */
class ChooseRechargeWayPayRunnable implements Runnable {
    final ChooseRechargeWayActivity this$0;
    final String val$orderInfo;

    ChooseRechargeWayPayRunnable(ChooseRechargeWayActivity activity, String str) {
        this.this$0 = activity;
        this.val$orderInfo = str;
    }

    @Override
    public void run() {
        final PayResult result = new PayResult(new PayTask(this.this$0).pay(this.val$orderInfo));
        this.this$0.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtils.logLevelMessage(CommonUtils.newBuilderOne("resultObj.resultStatus=="), result.resultStatus, 5, "Taylor");
                // Only the exact status string 9000 reaches onPaySuccess. Any other status,
                // including null, goes to the failure branch.
                if (TextUtils.equals(result.resultStatus, "9000")) {
                    ChooseRechargeWayPayRunnable.this.this$0.onPaySuccess();
                } else {
                    // A formIndex of 1 selects the purchase-failed wording. Any other value
                    // selects the recharge-failed wording.
                    ChooseRechargeWayPayRunnable.this.this$0.showToast(ChooseRechargeWayPayRunnable.this.this$0.formIndex == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                }
            }
        });
    }
}
