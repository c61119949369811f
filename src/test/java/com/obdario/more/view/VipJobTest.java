/*
 * Walks from my page to the VIP screen, waits until a package row is shown and clicks its price
 * button. It checks that the payment-way screen gets "vip_1" and that choosing WeChat Pay, with no
 * payment made, opens no purchase-success screen. firstPackage finds the package row by type.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.ms.rensavio.R;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.more.view.layout.VipTopLineView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job "buy VIP membership": my page -> VIP -> a package's price -> payment way; the user stays non-VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {

    /**
     * Pre-order, depth-first search that returns the first VipTopLineView under view, or null if
     * there is none.
     */
    private static VipTopLineView firstPackage(View view) {
        if (view instanceof VipTopLineView) {
            return (VipTopLineView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VipTopLineView found = firstPackage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aVipPackageLeadsToThePaymentWayAndNothingIsBoughtWithoutPaying() {
        WalletSteps.signIn("13900000080", "Eva");
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "vip");
        Intent vipIntent = WalletSteps.nextScreen(my, VipActivity.class);
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, vipIntent).setup().get();
        View root = vip.findViewById(android.R.id.content);
        // The packages are built after the server answers, so the search is repeated until one
        // appears.
        WalletSteps.waitFor(() -> firstPackage(root) != null);
        VipTopLineView line = firstPackage(root);
        // The failure message includes the stored VIP_INFOS, or "-" when nothing is stored, to
        // show what the server sent.
        assertNotNull("the server's VIP packages are shown: " + com.dorrerel.tools.SharePreferenceHelp
                .getInstance(vip).getStringValue("VIP_INFOS", "-"), line);
        ((ViewGroup) line).getChildAt(1).performClick(); // the price button

        Intent way = WalletSteps.nextScreen(vip, ChooseRechargeWayActivity.class);
        // The first package's id is passed to the payment-way screen.
        assertEquals("vip_1", way.getStringExtra("id"));
        ChooseRechargeWayActivity choose = Robolectric.buildActivity(ChooseRechargeWayActivity.class, way).setup().get();
        choose.findViewById(R.id.rl_wechat_pay).performClick();
        WalletSteps.settle();
        // Without a payment, the VIP success screen must not be started.
        WalletSteps.assertNoScreen(choose, BuyVipSucActivity.class);
    }
}
