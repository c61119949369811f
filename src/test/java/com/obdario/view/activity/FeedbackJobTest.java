package com.obdario.view.activity;

import static com.obdario.view.activity.MainTabJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "send feedback": the menu's obdario://feedback opens SetFanngkActivity; Submit sends the text to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackTypedAndSubmittedReachesTheServer() {
        Store.User me = TestApp.signIn("13900000401", "Fay");
        Store store = TestApp.server().store();
        // The earlier count tells where the new entry lands: with 3 stored entries, it sits at
        // index 3 and the size becomes 4.
        int before = store.feedback.size();
        Application app = RuntimeEnvironment.getApplication();

        // the Me menu's item, routed from the screen that shows it
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeRouter.handleUrl("obdario://feedback", menu);
        // The route is started through the application, so the intent is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SetFanngkActivity.class.getName(), intent.getComponent().getClassName());
        SetFanngkActivity screen = Robolectric.buildActivity(SetFanngkActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editText_contact)).setText("fay@example.org");
        ((EditText) screen.findViewById(R.id.editText_description)).setText("The map does not load");
        screen.findViewById(R.id.btn_submit).performClick();
        await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(before + 1, store.feedback.size());
        JsonObject sent = store.feedback.get(before);
        assertEquals(me.id, sent.get("from").getAsString());
        // Searches the entry's JSON text instead of named fields, so only the sender's key is
        // fixed by this test.
        assertTrue(sent.toString().contains("The map does not load"));
        assertTrue(sent.toString().contains("fay@example.org"));
    }
}
