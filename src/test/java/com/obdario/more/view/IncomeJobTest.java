package com.obdario.more.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.me.view.activity.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "see income, withdraw and exchange": my page -> income shows the points my received gifts earned; withdraw
 * offers the server's ways and opens the withdraw page of the one chosen; "exchange for coins" opens the exchange page.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobTest {

    @Test
    public void theIncomePageShowsMyPointsAndLeadsToWithdrawAndExchange() {
        Store.User me = WalletSteps.signIn("13900000090", "Finn");
        // One gift of id 3 (66 coins) with number 1 should earn 1 × 66 = 66 points.
        Store.GiftSent cake = new Store.GiftSent();
        // The sender has to be a separate user in the store, so one is created just for this gift.
        cake.from = TestApp.server().store().createUser("13900000091", "secret1").id;
        cake.to = me.id;
        cake.giftId = "3"; // 66 coins
        cake.number = 1;
        TestApp.server().store().gifts.add(cake);

        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "income");
        Intent incomeIntent = WalletSteps.nextScreen(my, MoreMyIncomeActivity.class);
        MoreMyIncomeActivity income = Robolectric.buildActivity(MoreMyIncomeActivity.class, incomeIntent).setup().get();
        TextView points = income.findViewById(R.id.tv_jifen);
        WalletSteps.waitFor(() -> "66积分".contentEquals(points.getText()));
        assertEquals("66积分", points.getText().toString());

        income.findViewById(R.id.btn_exchange_1).performClick();
        // The withdraw ways are shown in the latest dialog, which ShadowDialog tracks.
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_menu);
        // Two ways are expected from the server's answer.
        assertEquals(2, ways.getAdapter().getCount());
        // Position 1 is the Alipay way; the next assert checks its extras.
        ways.performItemClick(null, 1, 1); // "提现到支付宝"
        Intent withdraw = WalletSteps.nextScreen(income, SetHelpActivity.class);
        // Both extras are joined into one string so a failure shows both values together.
        assertEquals("income alipay", withdraw.getStringExtra("helpName") + " " + withdraw.getStringExtra("withdraw_type"));

        // The second button leads to the exchange page and not to a ways dialog.
        income.findViewById(R.id.btn_exchange_2).performClick();
        Intent page = WalletSteps.nextScreen(income, SetHelpActivity.class);
        assertEquals("exchange_gold", page.getStringExtra("helpName"));
    }
}
