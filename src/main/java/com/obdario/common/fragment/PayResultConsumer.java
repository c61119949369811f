/*
 * RxJava consumer that shows a success toast when the result status equals the string "9000", and
 * a failure toast for any other status, including null.
 */
package com.obdario.common.fragment;

import android.text.TextUtils;

import com.obdario.control.util.ToastUtil;
import com.obdario.codec.PayResult;

import io.reactivex.functions.Consumer;

class PayResultConsumer implements Consumer<PayResult> {
    PayResultConsumer(RechargeFragmentDialog dialog) {
    }

    @Override
    public void accept(PayResult payResult) throws Exception {
        if (TextUtils.equals(payResult.resultStatus, "9000")) {
            ToastUtil.show("充值成功");
        } else {
            ToastUtil.show("充值失败");
        }
    }
}
