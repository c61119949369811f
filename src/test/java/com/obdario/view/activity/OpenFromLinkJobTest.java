/*
 * Drives the link-opening path one screen at a time under Robolectric: each activity is built from
 * the intent the previous screen started, and the main looper is advanced between steps so the
 * work a screen posts runs before the next intent is read. The helper next drains started intents
 * until one names a component and checks its class, so the test follows the explicit hand-offs
 * from the link screen to the start page, the main tabs and the settings screen.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.ms.rensavio.TestApp;
import com.obdario.more.view.MoreSettingActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job "open the app from a link": link screen -> start page (with the link as common_key_tag) -> main tabs -> linked screen. */
@RunWith(RobolectricTestRunner.class)
public class OpenFromLinkJobTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so every screen on the path that checks this
        // permission finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private Intent next(Class<?> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Intents with no component, such as implicit ones, are skipped so that only an explicit
        // screen hand-off is compared.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aSettingsLinkOpensTheSettingsOverTheMainTabs() {
        TestApp.signIn("13900000081", "Hal");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hwpush://obdario://settings"));
        Robolectric.buildActivity(LunachBrowserActvity.class, link).setup();
        Intent toStart = next(AppStartPager.class);

        Robolectric.buildActivity(AppStartPager.class, toStart).setup();
        // idleFor moves the main looper's clock 10 s ahead, so work the start page posts with a
        // delay of up to that long has run before its next intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent toMain = next(MainTabActivity.class);

        Robolectric.buildActivity(MainTabActivity.class, toMain).setup();
        // idle runs only the tasks already due, without moving the clock, which is enough for what
        // the main tabs post at start.
        shadowOf(Looper.getMainLooper()).idle();
        next(MoreSettingActivity.class);
    }
}
