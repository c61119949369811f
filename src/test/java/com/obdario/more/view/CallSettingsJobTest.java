package com.obdario.more.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "set call settings": the settings screen's video-call switch is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingsJobTest {

    /** As the app does after a login (UserInfoSyncTask): loads my own profile into ApplicationBase.userInfo. */
    static void loadMyProfile() throws InterruptedException {
        String id = com.obdario.control.init.ApplicationBase.getUserLoginInfo().getUserid();
        new com.obdario.common.asynctask.UserInfoSyncTask().execute(new String[]{id});
        waitFor(() -> com.obdario.control.init.ApplicationBase.userInfo != null
                && id.equals(com.obdario.control.init.ApplicationBase.userInfo.getUserid()));
        org.junit.Assert.assertEquals(id, com.obdario.control.init.ApplicationBase.getUserInfo().getUserid());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    @Test
    public void videoCallSwitchIsSavedOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000131", "Ann");
        loadMyProfile();
        com.rensavio.obdario.commonlibrary.state.AppState.getInstance().setState(1);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(SchemeRouter.handleUrl("obdario://settings", host));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MoreSettingActivity.class.getName(), open.getComponent().getClassName());

        MoreSettingActivity screen = Robolectric.buildActivity(MoreSettingActivity.class, open).setup().get();
        CheckBox video = screen.findViewById(R.id.receive_not_disturb_video_checkbox);
        assertTrue(video.isChecked());
        video.performClick();
        waitFor(() -> "1".equals(me.settings.get("video_switch")));
        // the screen's box is the inverse of the stored switch: unchecked stores 1
        assertEquals("1", me.settings.get("video_switch"));

        video.performClick();
        waitFor(() -> "0".equals(me.settings.get("video_switch")));
        assertEquals("0", me.settings.get("video_switch"));
    }
}
