/*
 * Moves from a tapped recharge package to the payment-method screen. The Recharge item's title,
 * price text, id and pay modes go as extras to ChooseRechargeWayActivity, together with the
 * activity's payModeSubText. A null item at the tapped position does nothing.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.more.entity.Recharge;

class RechargeCoinsItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeCoinsActivity this$0;

    RechargeCoinsItemClickListener(RechargeCoinsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Recharge recharge = (Recharge) parent.getItemAtPosition(position);
        if (recharge != null) {
            Intent intent = new Intent(this.this$0, ChooseRechargeWayActivity.class);
            intent.putExtra("goldcoin", recharge.getTitle());
            intent.putExtra("money", recharge.getPrice_text());
            intent.putExtra("id", recharge.getId());
            intent.putExtra("pay_type", recharge.getPay_modes());
            intent.putExtra("KEY_PAYMODE_SUBTEXT", this.this$0.payModeSubText);
            this.this$0.openActivity(intent);
        }
    }
}
