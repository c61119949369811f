/*
 * Runs the Alipay PayTask for payInfo on the dialog's activity and emits the wrapped PayResult.
 * Nothing is emitted once the dialog has no activity.
 */
package com.obdario.common.fragment;

import com.alipay.sdk.app.PayTask;
import com.obdario.codec.PayResult;

class AlipayOnSubscribe implements io.reactivex.ObservableOnSubscribe<PayResult> {
	final RechargeFragmentDialog dialog;
	final String payInfo;

	AlipayOnSubscribe(RechargeFragmentDialog dialog, String payInfo) {
		this.dialog = dialog;
		this.payInfo = payInfo;
	}

	@Override
	public void subscribe(io.reactivex.ObservableEmitter<PayResult> e) {
		if (dialog.getActivity() != null) {
			e.onNext(new PayResult(new PayTask(dialog.getActivity()).pay(payInfo)));
		}
	}

}
