/*
 * Lets the user recharge again from the charge-success screen. The click first releases the
 * activity's payHelper, then starts RechargeCoinsActivity, and finally finishes the success screen
 * so it is not left behind.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;

class ChargeSuccessRechargeListener implements View.OnClickListener {
    final ChargeSuccessActivity this$0;

    ChargeSuccessRechargeListener(ChargeSuccessActivity chargeSuccessActivity) {
        this.this$0 = chargeSuccessActivity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.payHelper.release();
        ChargeSuccessActivity chargeSuccessActivity = this.this$0;
        chargeSuccessActivity.startActivity(new Intent(chargeSuccessActivity, RechargeCoinsActivity.class));
        this.this$0.finish();
    }
}
