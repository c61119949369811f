/*
 * Drives SchemeRouter.handleUrl against a real MainTabActivity under Robolectric and checks what
 * each link does. A tab switch is read from the activity's TabHost. A screen opening is read as
 * the next activity recorded by the application's shadow. The three links run in order on the same
 * activity, so each check reads only the intents its own link produced.
 */
package com.obdario.common.firstshow;

import static com.obdario.view.activity.MainTabJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.ms.rensavio.TestApp;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.view.activity.SetHelpActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job "follow in-app links": links from banners and menus go through SchemeRouter.handleUrl, which switches the
 * main tab (obdario://ranklist, event 1001) or opens a screen (obdario://settings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class SchemeRouterJobTest {

    @Test
    public void linksSwitchTheMainTabAndOpenScreens() {
        TestApp.signIn("13900000301", "Eve");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        // Waits until the tabs are filled before any routing. Clearing the recorded activities
        // then drops whatever setup launched, so each later getNextStartedActivity returns an
        // intent the router started.
        await(() -> !main.tabNames.isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        SchemeRouter.handleUrl("obdario://ranklist", main);
        // The tab may change only after a posted message runs, so the test waits for the tag
        // before asserting it.
        await(() -> "ranks".equals(main.tabHost.getCurrentTabTag()));
        assertEquals("ranks", main.tabHost.getCurrentTabTag());

        SchemeRouter.handleUrl("obdario://settings", main);
        // Idling the main looper runs anything the router posted before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MoreSettingActivity.class.getName(), next.getComponent().getClassName());

        // a web page link whose query is a bare word opens the page in the app's web screen
        SchemeRouter.handleUrl("webview://https://setting.app.test/help.php?faq", main);
        // The query "faq" has no '=' in it, and the page still opens in SetHelpActivity.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SetHelpActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://setting.app.test/help.php?faq", page.getStringExtra("url"));
    }
}
