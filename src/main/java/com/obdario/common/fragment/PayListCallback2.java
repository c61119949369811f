/*
 * Handles the pay-list task result for RechargeNewFragmentDialog. On success it casts the result
 * to PaylistLunboBean and starts the marquee in the dialog's marqueeLayout, but only when the pay
 * list is non-empty. Errors are ignored.
 */
package com.obdario.common.fragment;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.util.CommonUtils;

import lib.common.base.util.CheckUtil;

class PayListCallback2 implements TaskCallback {
	final RechargeNewFragmentDialog dialog;

	PayListCallback2(RechargeNewFragmentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object result) {
		PaylistLunboAsyncTask.PaylistLunboBean paylistBean = (PaylistLunboAsyncTask.PaylistLunboBean) result;
		if (CheckUtil.isNotEmpty(paylistBean.getPay_list())) {            //判断list是不是为空
			CommonUtils.startPayListMarquee(dialog.getActivity(), dialog.marqueeLayout, paylistBean, 0);
		}
	}

	@Override
	public void onError2(NetResult netResult) {

	}
}
