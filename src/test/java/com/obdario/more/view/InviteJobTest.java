package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.share2.ShareUtils;
import com.obdario.view.activity.SetHelpActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.standin.Store;

/**
 * Job "invite friends for red packets and share the app": my page -> invite lists the friends who signed up with my
 * invite code (FetchCodeTask) and leads to the income page; obdario://share opens the share page the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {

    @Test
    public void theInvitePageListsMyInviteesAndLeadsToMyIncome() {
        Store.User me = WalletSteps.signIn("13900000110", "Hana");
        Store.User friend = TestApp.server().store().createUser("13900000111", "secret1");
        friend.nickname = "Ida";
        friend.fields.put("invite_code", me.id);
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "invite");
        Intent inviteIntent = WalletSteps.nextScreen(my, InviteForRedPaperActivity.class);
        InviteForRedPaperActivity invite = Robolectric.buildActivity(InviteForRedPaperActivity.class, inviteIntent).setup().get();
        TextView invited = invite.findViewById(R.id.tv_invited_people);
        WalletSteps.waitFor(() -> "1".contentEquals(invited.getText()));
        assertEquals("1", invited.getText().toString());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.plv_invited).getVisibility());

        invite.findViewById(R.id.ll_get_red_paper).performClick();
        WalletSteps.nextScreen(invite, MoreMyIncomeActivity.class);
    }

    @Test
    public void theShareLinkOpensTheSharePageOfTheServersConfig() {
        Store.User me = WalletSteps.signIn("13900000112", "Jo");
        assertTrue(ShareUtils.syncShareConfig()); // as IICallService's background start does
        MeActivity my = WalletSteps.myPage();
        SchemeRouter.handleUrl("obdario://share", my);
        Intent page = WalletSteps.nextScreen(my, SetHelpActivity.class);
        assertEquals("http://share." + TestApp.server().domain() + "/redirect.php?uid=" + me.id, page.getStringExtra("url"));
    }
}
