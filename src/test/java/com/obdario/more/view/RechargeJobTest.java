/*
 * Follows a coin purchase from my page to the wallet and a price row, then to the payment way
 * where Alipay is chosen. The store records the order, Alipay answers unpaid, and the test checks
 * the failure toast, that no success screen opened, and that the balance is unchanged. A second
 * test calls the recharge success page's WebViewClient certificate-error callback and checks the
 * resulting mixed-content mode.
 */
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

/**
 * Job "buy coins": my page -> wallet (my balance) -> a price row -> the payment way; the server makes the order and
 * the app hands it to Alipay, which answers unpaid: the user is told so and has no more coins.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {

    @Test
    public void choosingAPriceAndAPaymentWayLeavesTheAccountUnpaid() {
        Store.User me = WalletSteps.signIn("13900000070", "Dora");
        MeActivity my = WalletSteps.myPage();
        // The balance is set on the store before the wallet opens; the screen shows it only after
        // its fetch, so it is polled.
        me.coins = 120;
        WalletSteps.tapMenuRow(my, "wallet");
        Intent wallet = WalletSteps.nextScreen(my, RechargeCoinsActivity.class);
        RechargeCoinsActivity recharge = Robolectric.buildActivity(RechargeCoinsActivity.class, wallet).setup().get();
        android.widget.TextView balance = recharge.findViewById(R.id.tv_coins);
        WalletSteps.waitFor(() -> "120".contentEquals(balance.getText()));
        assertEquals("120", balance.getText().toString());
        ListView prices = recharge.findViewById(R.id.lv_goldcoin_recharge);
        // Waits for the adapter and more than one row, so there is a price row beyond any header.
        WalletSteps.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() > 1);
        // Header views come first in the adapter, so the first price row's index equals the header
        // count; with one header it is index 1.
        int first = prices.getHeaderViewsCount();
        View row = prices.getAdapter().getView(first, null, prices);
        // The click goes to the price text inside the row, which starts the payment-way screen.
        row.findViewById(R.id.tv_recharge_price).performClick();

        Intent way = WalletSteps.nextScreen(recharge, ChooseRechargeWayActivity.class);
        // The product id "1" is passed through as the id extra.
        assertEquals("1", way.getStringExtra("id"));
        ChooseRechargeWayActivity choose = Robolectric.buildActivity(ChooseRechargeWayActivity.class, way).setup().get();
        assertEquals(View.VISIBLE, choose.findViewById(R.id.rl_alipay).getVisibility());
        choose.findViewById(R.id.rl_alipay).performClick();
        WalletSteps.settle();

        java.util.List<com.google.gson.JsonObject> orders = com.ms.rensavio.TestApp.server().store().orders;
        // The toast comes after the Alipay answer is handled, so it marks the point where the
        // order can be checked.
        WalletSteps.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(1, orders.size());
        // User id, product id, pay mode and status are joined so a single assert shows them all.
        assertEquals(me.id + " 1 alipay unpaid", orders.get(0).get("userid").getAsString() + " " + orders.get(0).get("product_id")
                .getAsString() + " " + orders.get(0).get("paymode").getAsString() + " " + orders.get(0).get("status").getAsString());
        android.widget.TextView told = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
        assertEquals("充值失败，请稍后再试", told.getText().toString()); // Alipay answered unpaid
        // Neither success screen may be started after an unpaid answer.
        WalletSteps.assertNoScreen(choose, ChargeSuccessActivity.class, RechargeSuccActivity.class);
        assertEquals(120, me.coins);
        // The payment-way screen stays open so the user can try again.
        assertTrue(!choose.isFinishing());
    }

    @Test
    public void aCertificateErrorOnTheRechargeSuccessPageLeavesMixedContentInCompatibilityMode() {
        WalletSteps.signIn("13900000074", "Edda");
        // The product id extra is passed in as a paid purchase would pass it.
        Intent paid = new Intent().putExtra("KEY_PRODUCT_ID", "1");
        RechargeSuccActivity done = Robolectric.buildActivity(RechargeSuccActivity.class, paid).setup().get();
        android.webkit.WebView page = ((com.obdario.web.RensaVioWebView) done.findViewById(R.id.rensavioWebView)).getAndroidWebView();
        // Calls the client's certificate-error callback directly, with null for the handler and
        // the error.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, null, null);
        // After that callback the page's mixed-content mode is expected to be compatibility mode.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());
    }
}
