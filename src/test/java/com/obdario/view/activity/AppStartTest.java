/*
 * Checks where the launcher screen sends the user, once with no saved login and once after
 * TestApp.signIn. Both tests go through screenAfterLauncher, which resolves the package's launch
 * intent, starts that screen, advances the main looper by ten seconds of simulated time, and
 * returns the class name of the next activity started.
 */
package com.obdario.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.ms.rensavio.TestApp;
import com.obdario.control.init.ApplicationBase;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job "start the app": the launcher screen routes to login without a saved login, to the main tabs with one. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before each test, so the launcher screen starts with this permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private String screenAfterLauncher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppStartPager.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(AppStartPager.class, launch).setup();
        // This advances only the simulated clock, not real time, and runs the delayed work the
        // launcher posted, so its routing start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesFromTheLauncherToLogin() {
        // Confirms Robolectric created the app's own application class, so its startup logic ran.
        assertTrue(app instanceof ApplicationBase);
        assertEquals(LoginNewActivity.class.getName(), screenAfterLauncher());
    }

    @Test
    public void savedLoginOpensTheMainTabs() {
        TestApp.signIn("13900000002", "Ann");
        assertEquals(MainTabActivity.class.getName(), screenAfterLauncher());
    }
}
