package com.obdario.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.live.LiveTests;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "end a live and see the summary": the ending page shows the room's viewers and the points from its gifts. */
@RunWith(RobolectricTestRunner.class)
public class LiveEndingJobTest {

    @After
    public void tearDown() {
        LiveTests.closeRooms();
    }

    @Test
    public void backWhileHostingEndsTheLiveAndOpensTheSummary() {
        Application app = RuntimeEnvironment.getApplication();
        // This test opens the host's streaming screen, so the camera is granted as well.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AppState.getInstance().setState(1);
        Store.User host = TestApp.signIn("13900000542", "Hostess");
        CapStreamingActivity cap = LiveTests.goLive(app);
        // The room that goLive opened is found by its owner, the signed-in host.
        Store.Room room = TestApp.server().store().rooms.values().stream().filter(r -> r.owner.equals(host.id)).findFirst().get();

        cap.onBackPressed(); // "end the live?" and confirm
        Fragment[] tips = new Fragment[1];
        // A one-element array lets the lambda keep the dialog once it exists and has a view.
        LiveTests.await(() -> (tips[0] = cap.getSupportFragmentManager().findFragmentByTag("LiveTipsFragmentDialog")) != null && tips[0].getView() != null);
        tips[0].getView().findViewById(R.id.tv_tips_confirm).performClick();
        // Other intents started meanwhile are skipped until the ending screen's intent appears.
        Intent ending = LiveTests.nextStarted(app, LiveEndingActivity.class);
        assertEquals(room.id, ending.getStringExtra("roomid"));
        assertTrue(cap.isFinishing());
        // The ending screen is started from that exact intent. The room closes only after this, as
        // the wait below checks.
        Robolectric.buildActivity(LiveEndingActivity.class, ending).setup();
        LiveTests.await(() -> !TestApp.server().store().rooms.containsKey(room.id)); // the server's room is closed
    }

    @Test
    public void theSummaryShowsViewersAndGiftPoints() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        Store.Room room = LiveTests.hostRoom("13900000541", "Hostess");
        // Two viewer ids, so the summary must read "2".
        room.viewers.add("1");
        room.viewers.add("2");
        Store.GiftSent cake = new Store.GiftSent();
        cake.from = "1";
        cake.to = room.owner;
        cake.giftId = "3"; // Cake, 66 coins
        // Two Cakes at 66 coins each give 2 × 66 = 132, the points the summary must show.
        cake.number = 2;
        cake.roomId = room.id;
        TestApp.server().store().gifts.add(cake);
        // Signs in as the host, reusing the account that hostRoom created.
        TestApp.signIn("13900000541", "Hostess");

        // the intent the streaming screen builds when the host ends the live (CapStreamingActivity)
        Intent intent = new Intent(app, LiveEndingActivity.class);
        intent.putExtra("live_type", "");
        intent.putExtra("roomid", room.id);
        LiveEndingActivity ending = Robolectric.buildActivity(LiveEndingActivity.class, intent).setup().get();
        TextView viewers = ending.findViewById(R.id.tv_look_nums);
        LiveTests.await(() -> "2".equals(viewers.getText().toString()));
        assertEquals("132", ((TextView) ending.findViewById(R.id.tv_jifen)).getText().toString());
        // The gift comes off the shared store so later summaries do not count it. This runs only
        // if the assertions above pass.
        TestApp.server().store().gifts.remove(cake);
    }
}
