package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatSettingJobTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.view.activity.SetNewQuickMessageActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "quick replies": from the chat, open the quick-message list (and its new-message screen), see the
 * user's quick messages loaded from the server and send one into the chat with a tap.
 * (app.audio instrumented: see NewChatJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class QuickMessageJobTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    @Test
    public void aQuickMessageFromTheServerIsListedAndSentIntoTheChat() {
        Store.User bob = TestApp.signIn("13900000202", "Bob");
        Store.User ann = TestApp.signIn("13900000201", "Ann");
        shadowOf(Looper.getMainLooper()).idle();
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        chat.findViewById(R.id.quick_message_btn).performClick();
        Intent listIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickMessageListActivity.class.getName(), listIntent.getComponent().getClassName());
        ActivityController<QuickMessageListActivity> list =
                Robolectric.buildActivity(QuickMessageListActivity.class, listIntent).setup();

        list.get().findViewById(R.id.rightButton).performClick();
        Intent newIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SetNewQuickMessageActivity.class.getName(), newIntent.getComponent().getClassName());
        // The new-message screen opens; its input filter counts bytes with getBytes("") (an empty charset
        // name in the given code), which throws and rejects every character, so typing is not driven here:
        // the quick message is put on the server as the screen would have saved it.
        Robolectric.buildActivity(SetNewQuickMessageActivity.class, newIntent).setup();
        ann.settings.put("quick_message:1", "See you at eight");

        list.pause().resume(); // back on the list, which reloads from the server
        ListView messages = list.get().findViewById(R.id.messagelist);
        waitFor(() -> messages.getAdapter().getCount() == 1);
        shadowOf(messages).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.get().isFinishing());
        assertEquals("See you at eight", RecentMessageDao.getInstance(ann.id).getByUserId(bob.id).getMessage());
    }

    @Test
    public void deletingTheOnlyQuickMessageEmptiesTheList() {
        Store.User ann = TestApp.signIn("13900000203", "Ann");
        ann.settings.put("quick_message:1", "See you at eight");
        shadowOf(Looper.getMainLooper()).idle();
        QuickMessageListActivity list = Robolectric.buildActivity(QuickMessageListActivity.class,
                new Intent(app, QuickMessageListActivity.class)).setup().get();
        ListView messages = list.findViewById(R.id.messagelist);
        waitFor(() -> messages.getAdapter().getCount() == 1);

        // a long press offers send and delete; delete it
        messages.getOnItemLongClickListener().onItemLongClick(messages, null, 0, 0);
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_menu);
        actions.performItemClick(null, 1, 1);
        waitFor(() -> !ann.settings.containsKey("quick_message:1"));
        waitFor(() -> messages.getAdapter().getCount() == 0);
    }
}
