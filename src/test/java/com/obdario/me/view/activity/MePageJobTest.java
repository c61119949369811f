package com.obdario.me.view.activity;

import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.WalletSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job "see my page": the "my" tab shows the server's menu groups and a row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MePageJobTest {

    @Test
    public void theWalletRowOfMyPageOpensTheTopUpScreen() {
        WalletSteps.signIn("13900000060", "Cleo");
        MeActivity me = WalletSteps.myPage();
        WalletSteps.tapMenuRow(me, "wallet");
        WalletSteps.nextScreen(me, RechargeCoinsActivity.class);
    }
}
