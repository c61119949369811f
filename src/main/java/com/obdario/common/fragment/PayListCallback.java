/*
 * Handles the pay-list task result: when its pay list has entries, it starts the marquee in the
 * dialog's frameLayoutMarquee with the dialog's activity. An empty list and any error do nothing.
 */
package com.obdario.common.fragment;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.util.CommonUtils;

import base.android.app.util.CollectionUtils;

class PayListCallback implements TaskCallback {
    final RechargeFragmentDialog dialog;

    PayListCallback(RechargeFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object obj) {
        // The result object must be a PaylistLunboBean; any other type fails this cast.
        PaylistLunboAsyncTask.PaylistLunboBean payList = (PaylistLunboAsyncTask.PaylistLunboBean) obj;
        if (CollectionUtils.isNotEmpty(payList.getPay_list())) {
            CommonUtils.startPayListMarquee(this.dialog.getActivity(), this.dialog.frameLayoutMarquee, payList, 0);
        }
    }

    @Override
    public void onError2(NetResult netResult) {
    }
}
