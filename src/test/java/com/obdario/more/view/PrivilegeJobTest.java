package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.me.view.activity.MeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.standin.Store;

/**
 * Job "buy a noble rank": my page -> nobility lists the server's ranks ("my nobility" shows none and leads back); a
 * rank's buy button leads to the payment way, where the order is made for my account and Alipay answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeJobTest {

    @Test
    public void theRanksAreListedAndBuyingOneReachesThePaymentUnpaid() {
        Store.User me = WalletSteps.signIn("13900000120", "Ivo");
        WalletSteps.loadMyProfile();
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "nobility");
        Intent intent = WalletSteps.nextScreen(my, PrivilegeActivity.class);
        PrivilegeActivity privilege = Robolectric.buildActivity(PrivilegeActivity.class, intent).setup().get();
        LinearLayout tabs = privilege.findViewById(R.id.vip_tab);
        WalletSteps.waitFor(() -> tabs.getChildCount() == 6); // a tab and a divider a rank
        assertEquals("骑士", ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_name)).getText().toString());

        privilege.findViewById(R.id.tv_right).performClick(); // "我的贵族": none yet; its buy button leads back here
        MyNobleActivity mine = Robolectric.buildActivity(MyNobleActivity.class,
                WalletSteps.nextScreen(privilege, MyNobleActivity.class)).setup().get();
        assertEquals(android.view.View.VISIBLE, mine.findViewById(R.id.no_noble_box).getVisibility());
        mine.findViewById(R.id.buy_button).performClick();
        assertTrue(mine.isFinishing());

        BlackListJobTest.withText(privilege.findViewById(R.id.vip_pager), "开通 50").performClick();
        Intent way = WalletSteps.nextScreen(privilege, ChooseRechargeWayActivity.class);
        assertEquals("noble_1", way.getStringExtra("id"));
        ChooseRechargeWayActivity choose = Robolectric.buildActivity(ChooseRechargeWayActivity.class, way).setup().get();
        choose.findViewById(R.id.rl_alipay).performClick();
        WalletSteps.waitFor(() -> ShadowToast.getLatestToast() != null);
        List<JsonObject> orders = TestApp.server().store().orders;
        assertEquals(1, orders.size());
        assertEquals("noble_1 " + me.account + " unpaid", orders.get(0).get("product_id").getAsString() + " "
                + orders.get(0).get("num").getAsString() + " " + orders.get(0).get("status").getAsString());
        WalletSteps.assertNoScreen(choose, BuyNobleSucActivity.class);
    }

    /** After a swipe to another rank, tapping the first rank's tab goes back to its page. */
    @Test
    public void aTabTappedAfterASwipeShowsItsPage() {
        WalletSteps.signIn("13900000124", "Ida");
        WalletSteps.loadMyProfile();
        PrivilegeActivity privilege = Robolectric.buildActivity(PrivilegeActivity.class).setup().get();
        LinearLayout tabs = privilege.findViewById(R.id.vip_tab);
        WalletSteps.waitFor(() -> tabs.getChildCount() == 6);
        androidx.viewpager.widget.ViewPager pager = privilege.findViewById(R.id.vip_pager);
        pager.setCurrentItem(1); // the swipe
        tabs.getChildAt(0).findViewById(R.id.tab_layout).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
