/*
 * Shows a recharge success page whose message is the "goldcoin" extra followed by 充值成功, and sets a
 * ChatStateManager state while the page is open.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.text.CommonUtils;
import com.obdario.control.util.ChatStateManager;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

/**
 * 充值成功页面
 */
public class ChargeSuccessActivity extends BaseActivity {

    private TextView chargeText;
    private Button backButton;
    private String goldCoin;
    ChatStateManager payHelper = ChatStateManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialize(savedInstanceState, false);
        setContentView(R.layout.charge_success_layout);
        goldCoin = getIntent().getStringExtra("goldcoin");
        chargeText = (TextView) findViewById(R.id.tv_charge_success);
        backButton = (Button) findViewById(R.id.leftButton);
        CommonUtils.setTextTwo(new StringBuilder(), goldCoin, "充值成功", chargeText);
        backButton.setOnClickListener(new ChargeSuccessRechargeListener(this));
        // The shared manager is reset before state 35 is set to 1 and reset again in onDestroy, so
        // this state lasts only while the page exists.
        payHelper.reset();
        payHelper.setState(35, 1);
    }

    @Override
    protected void onDestroy() {
        payHelper.reset();
        super.onDestroy();
    }
}
