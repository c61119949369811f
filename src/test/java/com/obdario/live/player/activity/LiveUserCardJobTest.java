/*
 * Opens a live room as a signed-in viewer, taps the host's header on the room page and checks the
 * user card fragment that comes up. Each await lets the room's asynchronous steps finish first:
 * the viewer must be listed on the server, the room page must exist, and then the card must be
 * found. The card's arguments must carry the host's user id and the room id. Permissions and app
 * state are set before each test, and rooms are closed after it.
 */
package com.obdario.live.player.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.live.LiveTests;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "moderate a live room": tapping the host's header in the room's message list opens the user card
 * (LiveUserInfoFragment) for the host, with the room and the tapped user the card acts on.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveUserCardJobTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    @After
    public void tearDown() {
        LiveTests.closeRooms();
    }

    @Test
    public void tappingTheHostHeaderOpensTheHostsUserCard() {
        Store.Room room = LiveTests.hostRoom("13900000541", "Hostess");
        Store.User me = TestApp.signIn("13900000542", "Viewer");

        PlaybackActivity play = Robolectric.buildActivity(PlaybackActivity.class, LiveRoomJobTest.roomIntent(app, room)).setup().get();
        // The join is confirmed on the server before the page is looked up, and content(play) is
        // polled separately because it can still be null once the join is recorded.
        LiveTests.await(() -> room.viewers.contains(me.id));
        LiveTests.await(() -> com.obdario.live.Fragment.LiveRedPacketJobTest.content(play) != null);
        ContentFragment shown = com.obdario.live.Fragment.LiveRedPacketJobTest.content(play);
        shown.getView().findViewById(R.id.layout_header_show_img).performClick();

        // The card is polled because it need not be findable right after the click; card is then
        // read once more to check its arguments.
        LiveTests.await(() -> card(play, shown) != null);
        Fragment card = card(play, shown);
        assertEquals(room.owner, card.getArguments().getString("liveUserId"));
        assertEquals(room.id, card.getArguments().getString("liveRoomid"));
    }

    /**
     * Looks up the card by its tag in the shown page's child fragment manager first and then in
     * the activity's own manager, so the test holds whichever one the card is added to; if neither
     * has it, the result is null and the await above keeps waiting.
     */
    private static Fragment card(PlaybackActivity play, Fragment shown) {
        Fragment f = shown.getChildFragmentManager().findFragmentByTag("LiveUserInfoFragment");
        return f != null ? f : play.getSupportFragmentManager().findFragmentByTag("LiveUserInfoFragment");
    }
}
