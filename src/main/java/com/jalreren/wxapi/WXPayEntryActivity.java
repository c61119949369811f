/*
 * Receives WeChat SDK callbacks and routes pay results according to the static
 * pendingRechargeSource. Every response, of any type, resets that flag to 0 and finishes the
 * activity.
 */
package com.jalreren.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.broadcast.DisplayOptions;
import com.obdario.control.util.ToastUtil;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.view.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public static int pendingRechargeSource = 0;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle bundle) {
        initialize(bundle, false);
        this.wxApi = WXAPIFactory.createWXAPI(this, DisplayOptions.userKey);
        this.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: WeChat pay result
        if (baseResp.getType() == 5) {
            // Source 1 calls back the live ChooseRechargeWayActivity instance if one exists;
            // otherwise the result is dropped. Source 2 opens RechargeCoinsActivity with errCode
            // as an extra. Any other value shows a success toast for errCode 0 and a failure toast
            // for anything else.
            int i = pendingRechargeSource;
            if (i == 1) {
                ChooseRechargeWayActivity chooseRechargeWayActivity = ChooseRechargeWayActivity.currentInstance;
                if (chooseRechargeWayActivity != null) {
                    chooseRechargeWayActivity.onWxPayResult(baseResp.errCode);
                }
            } else if (i == 2) {
                startActivity(new Intent(this, RechargeCoinsActivity.class).putExtra("errCode", baseResp.errCode));
            } else if (baseResp.errCode == 0) {
                ToastUtil.show("充值成功");
            } else {
                ToastUtil.show("充值失败");
            }
        }
        pendingRechargeSource = 0;
        finish();
    }
}
