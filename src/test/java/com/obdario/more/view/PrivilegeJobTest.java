package com.obdario.more.view;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.obdario.me.view.activity.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job "buy a noble rank": my page -> nobility opens the privilege screen, which loads the ranks. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeJobTest {

    @Test
    public void theNobilityRowOpensThePrivilegeScreen() {
        WalletSteps.signIn("13900000120", "Ivo");
        MeActivity my = WalletSteps.myPage();
        WalletSteps.tapMenuRow(my, "nobility");
        Intent intent = WalletSteps.nextScreen(my, PrivilegeActivity.class);
        PrivilegeActivity privilege = Robolectric.buildActivity(PrivilegeActivity.class, intent).setup().get();
        WalletSteps.settle();
        assertTrue(!privilege.isFinishing());
    }
}
