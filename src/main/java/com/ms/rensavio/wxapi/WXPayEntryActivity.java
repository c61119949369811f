/*
 * Receives WeChat Open SDK payment callbacks and delivers the result to the screen that started
 * the recharge, chosen by the static rechargeSource. onCreate and onNewIntent pass the intent to
 * the SDK, which calls onResp. onResp acts only on type 5 responses, then resets rechargeSource
 * and closes the activity.
 */
package com.ms.rensavio.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.view.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Set outside this class before a payment starts. Value 1 reports to the open
     * ChooseRechargeWayActivity, 2 relaunches RechargeCoinsActivity with the error code, and any
     * other value shows a success or failure toast based on errCode 0.
     */
    public static int rechargeSource = 0;
    private IWXAPI api;

    @Override
    public void onCreate(Bundle bundle) {
        initialize(bundle, false);
        this.api = WXAPIFactory.createWXAPI(this, DisplayOptions.userKey);
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 5) {
            if (rechargeSource == 1) {
                // If that screen is no longer open, the result is dropped.
                if (ChooseRechargeWayActivity.currentInstance != null) {
                    ChooseRechargeWayActivity.currentInstance.onWxPayResult(baseResp.errCode);
                }
            } else if (rechargeSource == 2) {
                startActivity(new Intent(this, RechargeCoinsActivity.class).putExtra("errCode", baseResp.errCode));
            } else if (baseResp.errCode == 0) {
                ToastUtil.showToast("充值成功");
            } else {
                ToastUtil.showToast("充值失败");
            }
        }
        // Reset after every response, payment or not, so an old source value cannot route the next
        // payment.
        rechargeSource = 0;
        finish();
    }
}
