package com.obdario.more.view;

import static com.obdario.more.view.WalletSteps.loadMyProfile;
import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "set call settings": the settings screen's video-call switch is saved on the server, and a video price picked
 * from the server's choices is set there.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSettingsJobTest {

    @Test
    public void videoCallSwitchIsSavedOnTheServer() throws Exception {
        // The application is kept so its shadow can report the activity the router starts.
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000131", "Ann");
        loadMyProfile();
        // Sets app state 1 before any routing or screen is built, the same value SetIpJobTest sets
        // in place of the launcher screen.
        com.rensavio.obdario.commonlibrary.state.AppState.getInstance().setState(1);
        // A bare hosting activity gives SchemeRouter a context to start from; handleUrl returning
        // true means it took the link.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(SchemeRouter.handleUrl("obdario://settings", host));
        // The router's startActivity is only recorded by the shadow. The recorded intent is reused
        // below to build the settings screen twice.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MoreSettingActivity.class.getName(), open.getComponent().getClassName());

        MoreSettingActivity screen = Robolectric.buildActivity(MoreSettingActivity.class, open).setup().get();
        CheckBox video = screen.findViewById(R.id.receive_not_disturb_video_checkbox);
        // The box starts checked, which under the inverse mapping matches a stored video switch
        // other than "1".
        assertTrue(video.isChecked());
        // Unchecking is saved asynchronously, so the store is polled before the assert.
        video.performClick();
        waitFor(() -> "1".equals(me.settings.get("video_switch")));
        // the screen's box is the inverse of the stored switch: unchecked stores 1
        assertEquals("1", me.settings.get("video_switch"));

        // Checking it again stores "0", the inverse of the unchecked "1" above.
        video.performClick();
        waitFor(() -> "0".equals(me.settings.get("video_switch")));
        assertEquals("0", me.settings.get("video_switch"));

        // the voice box likewise (do-not-disturb 1), and it stays unchecked when the screen reloads after the save
        CheckBox voice = screen.findViewById(R.id.receive_not_disturb_sound_checkbox);
        // Unchecking the voice box stores dndenable "1" by the same inverse rule.
        voice.performClick();
        waitFor(() -> "1".equals(me.settings.get("dndenable")));
        // settle lets the reload after the save finish, so the checks below see the reloaded boxes
        // and not just the clicked state.
        WalletSteps.settle();
        assertFalse(voice.isChecked());
        // The video box is still checked because the last stored video switch is "0".
        assertTrue(video.isChecked());
        assertEquals("1", me.settings.get("dndenable"));

        // video answering off, then a voice-box save on the reopened screen keeps it off
        video.performClick();
        // Turns video answering off again (stored "1") before a second screen is built from the
        // same intent.
        waitFor(() -> "1".equals(me.settings.get("video_switch")));
        // The new screen loads its boxes from the server, so its voice box reflects the stored
        // dndenable "1" and a click stores "0".
        MoreSettingActivity again = Robolectric.buildActivity(MoreSettingActivity.class, open).setup().get();
        again.findViewById(R.id.receive_not_disturb_sound_checkbox).performClick();
        waitFor(() -> "0".equals(me.settings.get("dndenable")));
        WalletSteps.settle();
        // The voice save on the new screen must leave video_switch as "1" and not write back a
        // value from before the reload.
        assertEquals("1", me.settings.get("video_switch"));
        // Stored "1" shows as an unchecked box on the reopened screen.
        assertFalse(((CheckBox) again.findViewById(R.id.receive_not_disturb_video_checkbox)).isChecked());
    }

    /**
     * Pre-order, depth-first search from view that returns the first match or null when none is
     * found. A view matches if it is an instance of type and, when text is given, is a TextView
     * whose text has the same characters. contentEquals compares any CharSequence, so styled text
     * also matches. For example, find(decor, NumberPicker.class, null) returns the first
     * NumberPicker in the tree.
     */
    static <T extends android.view.View> T find(android.view.View view, Class<T> type, String text) {
        // && binds tighter than ||, so this reads: text is null, or the view is a TextView with
        // equal text.
        if (type.isInstance(view) && (text == null || view instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) view).getText()))) {
            return type.cast(view);
        }
        // Only ViewGroups have children to walk; any other non-matching view ends that branch.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aVideoPricePickedFromTheServersChoicesIsSetOnTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000132", "Bo");
        loadMyProfile();
        com.rensavio.obdario.commonlibrary.state.AppState.getInstance().setState(1);
        MoreSettingActivity screen = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(app, MoreSettingActivity.class)).setup().get();
        android.view.View decor = screen.getWindow().getDecorView();

        // Tapping the video price row opens the chooser fed by the server's price choices.
        screen.findViewById(R.id.video_switch_im).performClick();
        // Waits for both the picker and its loaded choices; a max value of 0 would mean one choice
        // or none yet.
        waitFor(() -> find(decor, android.widget.NumberPicker.class, null) != null
                && find(decor, android.widget.NumberPicker.class, null).getMaxValue() > 0);
        android.widget.NumberPicker prices = find(decor, android.widget.NumberPicker.class, null);
        // A max value of 3 means four choices, at indexes 0 to 3.
        assertEquals(3, prices.getMaxValue());
        // Index 1 is the choice the server stores as video_price "10".
        prices.setValue(1);
        find(decor, android.widget.TextView.class, "\u786e\u5b9a").performClick(); // "OK"
        // The price is saved asynchronously after the confirm tap, so the store is polled.
        waitFor(() -> "10".equals(me.settings.get("video_price")));
        assertEquals("10", me.settings.get("video_price"));
    }
}
