/*
 * Checks my page against the test server's data in three cases. The first seeds follow links and
 * checks the header counts and the wallet row. The second checks that the daily sign-in row pays
 * coins only once. The third checks that the header shows before the menu config has been fetched.
 * Each test signs users in, opens my page and forces the menu RecyclerView through measure and
 * layout so that its rows exist before they are searched. signButton repeats that step on each
 * call, so every poll sees rows bound from the latest data.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.WalletSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.standin.Store;

/**
 * Job "see my page": the "my" tab shows my counts and the server's menu groups with their icons, and a row opens its
 * screen; its daily sign-in row pays the day's coins into my balance once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class MePageJobTest {

    @Test
    public void myPageShowsMyCountsAndTheWalletRowOpensTheTopUpScreen() {
        Store.User dan = TestApp.signIn("13900000061", "Dan");
        Store.User eve = TestApp.signIn("13900000062", "Eve");
        Store.User cleo = WalletSteps.signIn("13900000060", "Cleo");
        Store store = TestApp.server().store();
        // Each entry reads follower>followed: Cleo follows Dan, and Dan and Eve follow Cleo. That
        // gives Cleo a follow count of 1 and a fan count of 2, matching the header asserts below.
        store.follows.add(cleo.id + ">" + dan.id);
        store.follows.add(dan.id + ">" + cleo.id);
        store.follows.add(eve.id + ">" + cleo.id);
        WalletSteps.loadMyProfile();

        MeActivity me = WalletSteps.myPage();
        RecyclerView menu = me.findViewById(R.id.recyclerView_menu);
        // A RecyclerView creates its row views only during layout; without this measure at 1080 px
        // wide with unbounded height, the tv_* lookups would return null.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        assertEquals("1", ((TextView) menu.findViewById(R.id.tv_focus)).getText().toString());
        assertEquals("2", ((TextView) menu.findViewById(R.id.tv_fans)).getText().toString());
        assertEquals("2", ((TextView) menu.findViewById(R.id.tv_friends)).getText().toString()); // friend_num + 1

        // the wallet row's icon is the picture the server's menu names
        android.widget.ImageView icon = WalletSteps.menuRow(me, "wallet").findViewById(R.id.iv_icon);
        // The icon arrives asynchronously, so the drawable is polled for rather than read at once.
        WalletSteps.waitFor(() -> icon.getDrawable() != null);
        assertNotNull("the wallet row shows its icon", icon.getDrawable());

        WalletSteps.tapMenuRow(me, "wallet");
        WalletSteps.nextScreen(me, RechargeCoinsActivity.class);
    }

    @Test
    public void theSignInRowPaysTheDaysCoinsOnceADay() {
        Store.User cleo = WalletSteps.signIn("13900000063", "Cleo");
        WalletSteps.loadMyProfile();
        new com.obdario.common.asynctask.AfterBeanTask(null).executeTask(new String[0]); // as MainTabActivity after login
        // The test needs show_signin_entrance set to "1" before it opens my page.
        WalletSteps.waitFor(() -> "1".equals(com.obdario.control.init.ApplicationBase.getAfterBean().getShow_signin_entrance()));
        // Balance before signing in: with, say, 100 coins, the first tap must leave exactly 105,
        // and the second tap must still leave 105.
        int coins = cleo.coins;

        MeActivity me = WalletSteps.myPage();
        WalletSteps.waitFor(() -> signButton(me) != null);
        assertEquals("签到", signButton(me).getText().toString());
        signButton(me).performClick();
        WalletSteps.waitFor(() -> cleo.coins > coins);
        assertEquals(coins + 5, cleo.coins);
        // settle gives the second tap time to reach the server before the test asserts that
        // nothing changed; waitFor cannot be used here because no change is expected.
        signButton(me).performClick(); // once a day
        WalletSteps.settle();
        assertEquals(coins + 5, cleo.coins);

        // A freshly opened my page must load the signed-in state from the server and show the
        // already-signed label in place of the sign-in one.
        MeActivity again = WalletSteps.myPage();
        WalletSteps.waitFor(() -> signButton(again) != null && "已签到".contentEquals(signButton(again).getText()));
        assertEquals("已签到", signButton(again).getText().toString());
    }

    @Test
    public void myPageShowsMyCountsBeforeTheMenuSettingArrives() {
        TestApp.signIn("13900000064", "Fay"); // the config with the menu groups is not fetched yet
        MeActivity me = WalletSteps.myPage();
        RecyclerView menu = me.findViewById(R.id.recyclerView_menu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        // Only the header is required here: my counts must show without waiting for the menu
        // config.
        assertNotNull("the header with my counts shows", menu.findViewById(R.id.tv_fans));
    }

    /**
     * Lays the menu out before each lookup and returns null while the sign-in row is not bound
     * yet, which the waitFor calls above rely on.
     */
    private static TextView signButton(MeActivity me) {
        RecyclerView menu = me.findViewById(R.id.recyclerView_menu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        return menu.findViewById(R.id.tv_sign);
    }
}
