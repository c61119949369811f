package com.obdario.nearby.view;

import static org.junit.Assert.assertTrue;

import com.ms.rensavio.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.standin.Store;

/** Job "browse nearby people as swipe cards", from the tab alone (a JVM of its own: its people stay out of the filter test). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class YinYuanCardsOpenJobTest {

    /** Opening the card tab loads the cards by itself (the first request waits until the panel has its size). */
    @Test
    public void openingTheCardTabLoadsTheCards() throws Exception {
        TestApp.signIn("13900000023", "Bea");
        Store.User eve = TestApp.server().store().createUser("13900000024", "secret1");
        eve.nickname = "Eve";
        eve.gender = "2";

        YinYuan2Activity screen = Robolectric.buildActivity(YinYuan2Activity.class,
                NearbySteps.tabScreen("com.obdario.nearby.view.YinYuan2Activity")).setup().get();
        YinYuanFragment page = (YinYuanFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YinYuanFragment).findFirst().get();
        NearbySteps.waitFor(() -> page.userList.stream().anyMatch(u -> "Eve".equals(u.getNickname())));
        assertTrue(page.userList.stream().anyMatch(u -> "Eve".equals(u.getNickname())));
    }
}
