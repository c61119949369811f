package com.obdario.more.view;

import android.content.Intent;
import com.ms.rensavio.R;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.me.view.activity.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job "invite friends for red packets": my page -> invite -> the red packets earned lead to the income page. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {

    @Test
    public void theInvitePageLeadsToMyIncome() {
        WalletSteps.signIn("13900000110", "Hana");
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "invite");
        Intent inviteIntent = WalletSteps.nextScreen(my, InviteForRedPaperActivity.class);
        InviteForRedPaperActivity invite = Robolectric.buildActivity(InviteForRedPaperActivity.class, inviteIntent).setup().get();
        WalletSteps.settle();
        invite.findViewById(R.id.ll_get_red_paper).performClick();
        WalletSteps.nextScreen(invite, MoreMyIncomeActivity.class);
    }
}
