package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.helper.AppHelper;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.share2.ShareUtils;
import com.obdario.view.activity.SetHelpActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "invite friends for red packets and share the app": my page -> invite lists the friends who signed up with my
 * invite code (FetchCodeTask), hands my invite poster to QQ (which answers, as no client is here: not shared) and
 * leads to the income page; obdario://share opens the share page the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteJobTest {

    @Test
    public void theInvitePageListsMyInviteesAndLeadsToMyIncome() {
        Store.User me = WalletSteps.signIn("13900000110", "Hana");
        // A real 40×40 PNG is encoded so the avatar download gets image bytes it can decode.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        TestApp.server().store().ossObjects.put("avatar/hana.png", png.toByteArray());
        me.avatar = "http://oss." + TestApp.server().domain() + "/avatar/hana.png";
        AppHelper.sendLoginWebSuccessBroadcast(); // as MainTabActivity does: IICallService loads me and keeps my avatar
        // The avatar is cached in prefs under "user_myhead_url" plus the URL; a non-empty value
        // means the login handling has finished.
        WalletSteps.waitFor(() -> !AppPrefs.getString("user_myhead_url" + me.avatar, "").isEmpty());
        Store.User friend = TestApp.server().store().createUser("13900000111", "secret1");
        friend.nickname = "Ida";
        // Setting the friend's invite_code to my id is what makes them count as my invitee.
        friend.fields.put("invite_code", me.id);
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "invite");
        Intent inviteIntent = WalletSteps.nextScreen(my, InviteForRedPaperActivity.class);
        InviteForRedPaperActivity invite = Robolectric.buildActivity(InviteForRedPaperActivity.class, inviteIntent).setup().get();
        TextView invited = invite.findViewById(R.id.tv_invited_people);
        // The count loads asynchronously; one friend gives "1".
        WalletSteps.waitFor(() -> "1".contentEquals(invited.getText()));
        assertEquals("1", invited.getText().toString());
        // The invitee list is shown once there is at least one invitee.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.plv_invited).getVisibility());

        invite.findViewById(R.id.tv_share_qq).performClick();
        WalletSteps.settle();
        Intent answer = null; // the QQ share listener's result (index 1): 0, as QQ is not installed
        // Scans every recorded broadcast and keeps the last share-result one, so a later result
        // replaces an earlier one.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            answer = IntentActions.showShareResultNotice.equals(sent.getAction()) ? sent : answer;
        }
        assertNotNull("the invite poster reached QQ", answer);
        // Reads index and reslut (spelled as the broadcast sends it); the default -1 shows up if
        // either extra is missing.
        assertEquals("1 0", answer.getIntExtra("index", -1) + " " + answer.getIntExtra("reslut", -1));

        invite.findViewById(R.id.ll_get_red_paper).performClick();
        // nextScreen is called only for its check that income was started; the intent is not used.
        WalletSteps.nextScreen(invite, MoreMyIncomeActivity.class);
    }

    @Test
    public void sharingBeforeTheShareWordsArriveKeepsThePageOpen() {
        WalletSteps.signIn("13900000113", "Kai");
        // An empty share_conf stands for a login answer that carried no share words.
        AppPrefs.putString("share_conf", ""); // a login answer without share words
        InviteForRedPaperActivity invite = Robolectric.buildActivity(InviteForRedPaperActivity.class).setup().get();
        invite.findViewById(R.id.tv_share_weixin).performClick();
        WalletSteps.settle();
        // The tap with no share words must not finish the invite page.
        assertTrue(!invite.isFinishing());
    }

    @Test
    public void theShareLinkOpensTheSharePageOfTheServersConfig() {
        Store.User me = WalletSteps.signIn("13900000112", "Jo");
        // The share config is synced by hand before the link is routed, because the routed URL
        // comes from it.
        assertTrue(ShareUtils.syncShareConfig()); // as IICallService's background start does
        MeActivity my = WalletSteps.myPage();
        SchemeRouter.handleUrl("obdario://share", my);
        Intent page = WalletSteps.nextScreen(my, SetHelpActivity.class);
        // The expected page is the server's share domain with my id as the uid parameter.
        assertEquals("http://share." + TestApp.server().domain() + "/redirect.php?uid=" + me.id, page.getStringExtra("url"));
    }

    @Test
    public void aShareListOfSixShowsTheSixthPrizeInItsOwnSlot() {
        WalletSteps.signIn("13900000114", "Lia");
        // Builds six JSON objects joined by commas; i=0 gives {"type":"weixin","prize":"prize 0"}
        // and i=5 gives sms with "prize 5".
        StringBuilder data = new StringBuilder();
        String[] types = {"weixin", "weixin_moments", "qq", "qzone", "sina_weibo", "sms"};
        for (int i = 0; i < types.length; i++) {
            data.append(i == 0 ? "" : ",").append("{\"type\":\"").append(types[i]).append("\",\"prize\":\"prize ").append(i).append("\"}");
        }
        // The list is stored under shareInfo with errno 0 before the screen is built, so the
        // screen reads it when it is created.
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("shareInfo", "{\"errno\":0,\"data\":[" + data + "]}");
        ShareUsActivity share = Robolectric.buildActivity(ShareUsActivity.class).setup().get();
        assertEquals("prize 0", ((TextView) share.findViewById(R.id.txt00)).getText().toString());
        // The sixth entry's prize must appear in txt55, its own slot.
        assertEquals("prize 5", ((TextView) share.findViewById(R.id.txt55)).getText().toString());
    }
}
