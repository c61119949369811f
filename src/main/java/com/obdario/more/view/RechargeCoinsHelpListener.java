/*
 * Opens the gold-list help page from the recharge screen by passing helpName GoldList to
 * SetHelpActivity.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;

import com.obdario.control.toast.CustomToast;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.http.NetState;

class RechargeCoinsHelpListener implements View.OnClickListener {
    final RechargeCoinsActivity this$0;

    RechargeCoinsHelpListener(RechargeCoinsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a network connection it shows a toast and finishes the recharge screen itself.
        // The return stops the help intent from being built.
        if (!NetState.checkNetConnection()) {
            CustomToast.showToast(this.this$0, "网络异常，请检查网络", 1);
            this.this$0.finish();
            return;
        }
        Intent intent = new Intent(this.this$0, SetHelpActivity.class);
        intent.putExtra("helpName", "GoldList");
        this.this$0.startActivity(intent);
    }
}
