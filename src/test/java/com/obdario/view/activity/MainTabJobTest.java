/*
 * Checks that the main tab screen builds its tabs from the server's configuration and that each
 * tab hosts a screen that can be started. The static await helper polls a condition while idling
 * the main looper, so answers posted by background threads get run; MainTabPopupJobTest reuses it.
 * One test sets the server's nearby default before the configuration is fetched and checks the
 * opening tab. The other checks the tab order and a tab switch by tap, then builds each tab's
 * content activity through opened.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.ms.rensavio.TestApp;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Job "move between the main tabs": the tabs come from the server's button_tabs and host the screens named for them.
 * The ranking list's audio cache (SoundManager) loads the app's native audio libraries, which the JVM has not: its
 * package is instrumented so Robolectric turns System.loadLibrary into a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class MainTabJobTest {

    /** Idles the main looper until the app's background task has answered (real threads). */
    public static void await(BooleanSupplier done) {
        // Gives the background work about eight seconds. On timeout the loop just ends and returns
        // without failing, so the caller's next assertion is what reports the failure.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives the background thread time to post its answer between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void opened(Intent content) {
        try {
            // The tab's content intent names its activity only by class name, so the class is
            // loaded by that name in order to build it. The cast is unchecked.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(content.getComponent().getClassName());
            assertNotNull(Robolectric.buildActivity(screen, content).setup().get());
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theServersDefaultOpensNearbyAsCards() {
        // Set before signing in and fetching the configuration. The fetched config then carries
        // "card", and the current tab's tag becomes yinyuan_card instead of the yinyuan that the
        // next test expects.
        TestApp.server().store().nearlistDefault = "card";
        TestApp.signIn("13900000102", "Bo");
        com.obdario.blacklist.dao.UserLoginBiz.fetchAndSaveConfig(); // as AppStartPager does before the main tabs
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
        await(() -> !main.tabNames.isEmpty());
        assertEquals("yinyuan_card", main.tabHost.getCurrentTabTag());
    }

    @Test
    public void signedInStartShowsTheServerTabsAndOpensEachScreen() {
        TestApp.signIn("13900000101", "Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        intent.putExtra("common_key_tag", "");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // MenuTabsTask fetches the configuration on a background thread, then rebuilds the tabs
        await(() -> !main.tabNames.isEmpty());

        assertEquals(Arrays.asList("yinyuan", "live", "blog", "discover", "message", "ranks", "my"), main.tabNames);
        assertEquals(main.tabNames.size(), main.tabLayout.getTabCount());
        assertEquals("yinyuan", main.tabHost.getCurrentTabTag());

        // "ranks" is at index 5 of the list asserted above. The tap goes through the tab layout's
        // view, so the tab host's switch comes from the layout's listener.
        main.tabLayout.getTabAt(main.tabNames.indexOf("ranks")).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ranks", main.tabHost.getCurrentTabTag());

        String[][] screens = {
                {"yinyuan", "com.obdario.nearby.view.NearByActivityNew"},
                {"live", "com.obdario.find.activity.FindActivityNew"},
                {"blog", "com.obdario.dynamic.view.DynamicListActivity"},
                {"discover", "com.obdario.discover.view.activity.DiscoverActivity"},
                {"message", "com.obdario.chat.activity.RecentChatActivityNew"},
                {"ranks", "com.obdario.view.activity.RankingActivity"},
                {"my", "com.obdario.me.view.activity.MeActivity"}};
        for (String[] screen : screens) {
            // The tab host's spec is reached through its shadow to read the intent that the tab
            // would start.
            Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(main.tabHost).getSpecByTag(screen[0]))).getContentAsIntent();
            assertEquals(screen[1], content.getComponent().getClassName());
            opened(content);
        }
    }
}
