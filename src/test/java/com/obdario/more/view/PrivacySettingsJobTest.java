/*
 * Checks the privacy and more-settings screens reached from Settings. My profile and user settings
 * are loaded before the settings screen is built, and the privacy row is then expected to be
 * visible. Turning on the first privacy switch is only expected on the server after the privacy
 * screen is taken to destroy. The more-settings list is counted as well.
 */
package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.ms.rensavio.R;
import com.obdario.model.net.entry.UserSettingsApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.standin.Store;

/**
 * Job "set privacy options": Settings shows the privacy row for the switches my profile lists; turning one on is
 * saved on the server when the screen closes. "More settings" lists the further switches of my settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsJobTest {

    @Test
    public void aPrivacySwitchIsSavedAndMoreSettingsListTheirs() {
        Store.User me = WalletSteps.signIn("13900000130", "Kim");
        WalletSteps.loadMyProfile();
        // Fetched before the screen is built so the screen sees my settings when it is created.
        UserSettingsApi.fetchUserSettings(); // as IICallService does after the login
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.privacy_layout).getVisibility());
        settings.findViewById(R.id.privacy_layout).performClick();
        // The shadow records the privacy screen's intent; the screen is built from it so it gets
        // the same extras.
        Intent next = shadowOf(settings).getNextStartedActivity();
        ActivityController<SetPrivacyActivity> privacy = Robolectric.buildActivity(SetPrivacyActivity.class, next).setup();
        ListView list = privacy.get().findViewById(R.id.listView);
        // Three privacy switches are expected.
        assertEquals(3, list.getAdapter().getCount());
        // getView inflates a new row for position 0; clicking its checkbox changes the switch for
        // that position.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox).performClick(); // "隐藏我的位置"
        // The switch is saved when the screen closes, so the controller is taken through pause,
        // stop and destroy before the store is polled.
        privacy.pause().stop().destroy();
        // The save is asynchronous; hidden_position "1" means the switch is on.
        WalletSteps.waitFor(() -> "1".equals(me.settings.get("hidden_position")));
        assertEquals("1", me.settings.get("hidden_position"));

        settings.findViewById(R.id.rel_moreset).performClick();
        InsideMoreSetActivity more = Robolectric.buildActivity(InsideMoreSetActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView moreList = more.findViewById(R.id.listView);
        // Two further switches are expected in More settings.
        assertEquals(2, moreList.getAdapter().getCount());
    }
}
