package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.ms.rensavio.R;
import com.obdario.me.view.activity.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.standin.Store;

/** Job "buy coins": my page -> wallet -> a price row -> the payment way; payment stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {

    @Test
    public void choosingAPriceAndAPaymentWayLeavesTheAccountUnpaid() {
        Store.User me = WalletSteps.signIn("13900000070", "Dora");
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "wallet");
        Intent wallet = WalletSteps.nextScreen(my, RechargeCoinsActivity.class);
        RechargeCoinsActivity recharge = Robolectric.buildActivity(RechargeCoinsActivity.class, wallet).setup().get();
        ListView prices = recharge.findViewById(R.id.lv_goldcoin_recharge);
        WalletSteps.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() > 1);
        int first = prices.getHeaderViewsCount();
        View row = prices.getAdapter().getView(first, null, prices);
        row.findViewById(R.id.tv_recharge_price).performClick();

        Intent way = WalletSteps.nextScreen(recharge, ChooseRechargeWayActivity.class);
        assertEquals("1", way.getStringExtra("id"));
        ChooseRechargeWayActivity choose = Robolectric.buildActivity(ChooseRechargeWayActivity.class, way).setup().get();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.rl_alipay).getVisibility());
        choose.findViewById(R.id.rl_alipay).performClick();
        WalletSteps.settle();

        java.util.List<com.google.gson.JsonObject> orders = com.ms.rensavio.TestApp.server().store().orders;
        WalletSteps.waitFor(() -> !orders.isEmpty());
        assertEquals("{\"userid\":\"" + me.id + "\",\"product_id\":\"1\",\"paymode\":\"alipay\",\"num\":\"\"}", orders.get(0).toString());
        WalletSteps.assertNoScreen(choose, ChargeSuccessActivity.class, RechargeSuccActivity.class);
        assertEquals(0, me.coins);
        assertTrue(!choose.isFinishing());
    }
}
