package com.obdario.view.activity;

import static com.obdario.view.activity.MainTabJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.more.view.MoreSettingActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job "get the app updated", manual check: Settings -> About -> "check for updates" asks the server's upgrade info;
 * with no newer version (the stand-in publishes none) it says the app is up to date and opens no upgrade screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {

    @Test
    public void manualCheckWithNoNewVersionSaysUpToDate() {
        TestApp.signIn("13900000601", "Ida");
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)).setup().get();
        settings.findViewById(R.id.tableRow_about).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetAboutActivity.class.getName(), next.getComponent().getClassName());

        SetAboutActivity about = Robolectric.buildActivity(SetAboutActivity.class, next).setup().get();
        about.findViewById(R.id.set_about_updata_layout).performClick();
        String upToDate = about.getString(R.string.settingtop_checkupload_success);
        await(() -> upToDate.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(upToDate, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
