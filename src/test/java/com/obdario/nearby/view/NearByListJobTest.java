package com.obdario.nearby.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.TestApp;
import com.obdario.nearby.entity.UserBaseInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "browse nearby people as a list": the list tab shows the people the server knows; a row opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class NearByListJobTest {

    @Test
    public void nearbyListShowsOtherPeopleAndARowOpensTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestApp.signIn("13900000011", "Ann");
        Store.User bob = TestApp.server().store().createUser("13900000012", "secret1");
        bob.nickname = "Bob";

        NearByActivityNew screen = Robolectric.buildActivity(NearByActivityNew.class,
                NearbySteps.tabScreen("com.obdario.nearby.view.NearByActivityNew")).setup().get();
        NearByUserFragment page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof NearByUserFragment) {
                page = (NearByUserFragment) f;
            }
        }
        final NearByUserFragment list = page;
        NearbySteps.waitFor(() -> list.nearbyAdapter != null && !list.nearbyAdapter.getData().isEmpty());

        UserBaseInfo row = (UserBaseInfo) list.nearbyAdapter.getData().get(0);
        assertEquals("Bob", row.getNickname());
        assertEquals(1, list.nearbyAdapter.getData().size());

        list.onItemClick(list.nearbyAdapter, null, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob.id, next.getStringExtra("userid"));
        assertTrue(list.nearbyAdapter.getData().size() == 1);
    }
}
