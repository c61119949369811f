/*
 * Finishes RechargeCoinsActivity on click, so the attached view acts as the recharge screen's
 * close control.
 */
package com.obdario.more.view;

import android.view.View;

class RechargeCoinsCloseListener implements View.OnClickListener {
    final RechargeCoinsActivity this$0;

    RechargeCoinsCloseListener(RechargeCoinsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
