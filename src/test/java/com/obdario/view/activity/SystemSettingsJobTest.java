package com.obdario.view.activity;

import static com.obdario.view.activity.MainTabJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.contact.cache.UserSetDao;
import com.obdario.more.view.MoreSettingActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "change app settings": Settings -> new-message settings; turning "receive messages" off is kept locally
 * (UserSetDao) and uploaded to the server's settings of the user.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsJobTest {

    @Test
    public void turningOffReceiveMessagesIsSavedLocallyAndOnTheServer() {
        // Lia is signed in so that both the local settings and the server settings are kept under
        // her id.
        Store.User me = TestApp.signIn("13900000901", "Lia");
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)).setup().get();
        // The new-message row starts the system settings screen, and its intent is read back from
        // the settings activity's own shadow.
        settings.findViewById(R.id.rl_new_im).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SystemSettingsActivity.class.getName(), next.getComponent().getClassName());

        SystemSettingsActivity screen = Robolectric.buildActivity(SystemSettingsActivity.class, next).setup().get();
        CheckBox receive = (CheckBox) screen.findViewById(R.id.receive_message_checkbox);
        // Receiving messages starts switched on, so the tap below has to switch it off.
        assertTrue(receive.isChecked());
        // The tap goes to the whole row's layout, not to the checkbox, so the row has to toggle
        // the box itself.
        screen.findViewById(R.id.receive_message_layout).performClick();
        await(() -> "0".equals(me.settings.get("msgaccept")));

        assertFalse(receive.isChecked());
        // The local record read by UserSetDao for the same user id stores the switch as 0.
        assertEquals(0, UserSetDao.getUserSet(me.id).m_receive_message);
        assertEquals("0", me.settings.get("msgaccept"));
    }
}
