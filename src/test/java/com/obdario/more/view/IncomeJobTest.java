package com.obdario.more.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.ms.rensavio.R;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.me.view.activity.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job "see income and exchange": my page -> income -> "exchange for coins" opens the exchange page. */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobTest {

    @Test
    public void theIncomePageOpensTheCoinExchangePage() {
        WalletSteps.signIn("13900000090", "Finn");
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "income");
        Intent incomeIntent = WalletSteps.nextScreen(my, MoreMyIncomeActivity.class);
        MoreMyIncomeActivity income = Robolectric.buildActivity(MoreMyIncomeActivity.class, incomeIntent).setup().get();
        WalletSteps.settle();
        income.findViewById(R.id.btn_exchange_2).performClick();
        Intent page = WalletSteps.nextScreen(income, SetHelpActivity.class);
        assertEquals("exchange_gold", page.getStringExtra("helpName"));
    }
}
