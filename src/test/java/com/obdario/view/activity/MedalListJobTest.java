package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.live.LiveTests;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.more.view.WalletSteps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "collect and light fan medals": the obdario://modellist link opens the signed-in user's own
 * medal screen, which loads the medal list from the server (MedalListTask) into its grid.
 */
@RunWith(RobolectricTestRunner.class)
public class MedalListJobTest {

    @Test
    public void theMedalLinkOpensMyMedalsLoadedFromTheServer() {
        WalletSteps.signIn("13900000531", "Collector");
        WalletSteps.loadMyProfile();
        MeActivity my = WalletSteps.myPage();

        assertTrue(SchemeRouter.handleUrl("obdario://modellist", my));
        Intent intent = WalletSteps.nextScreen(my, GetMedalListActivity.class);
        GetMedalListActivity medals = Robolectric.buildActivity(GetMedalListActivity.class, intent).setup().get();

        assertEquals("我的勋章", ((TextView) medals.findViewById(R.id.public_titlebar_layou_title)).getText().toString());
        GridView grid = medals.findViewById(R.id.meda_grid);
        LiveTests.await(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getCount()); // the stand-in server holds no medals yet
    }
}
