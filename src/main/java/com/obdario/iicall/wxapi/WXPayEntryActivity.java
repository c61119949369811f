/*
 * Activity WeChat opens with a payment result. For a pay response it routes the error code
 * according to the static rechargeType. Value 1 hands the code to the current
 * ChooseRechargeWayActivity, if one exists. Value 2 starts RechargeCoinsActivity with an "errCode"
 * extra. Any other value shows a toast, success only for code 0. rechargeType is then reset and
 * the activity closes.
 */
package com.obdario.iicall.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.control.util.ToastUtil;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.view.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** 说明：支付页面对象 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Read in onResp to pick the target for the payment result, and reset to 0 after every
	 * response.
	 */
	public static int rechargeType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState,false);

		// Created without a signature-check flag and without registerApp, unlike the login entry
		// activity.
		api = WXAPIFactory.createWXAPI(this, DisplayOptions.userKey);

		api.handleIntent(getIntent(), this);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (rechargeType == 1) {
				ChooseRechargeWayActivity rechargeWayActivity = ChooseRechargeWayActivity.currentInstance;
				// If no instance is currently shown, the result is dropped.
				if (rechargeWayActivity != null) {
					rechargeWayActivity.onWxPayResult(resp.errCode);
				}
			} else if (rechargeType == 2) {
				startActivity(new Intent(WXPayEntryActivity.this, RechargeCoinsActivity.class).putExtra("errCode", resp.errCode));
			} else {
				if (resp.errCode == 0) {
					ToastUtil.showToast("充值成功");
				} else {
					ToastUtil.showToast("充值失败");
				}
			}
		}
		// Reset on every response, including non-pay ones, so a stale value cannot route a later
		// result.
		rechargeType = 0;
		finish();
	}
}
