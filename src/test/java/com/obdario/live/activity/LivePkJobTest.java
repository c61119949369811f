package com.obdario.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.live.LiveTests;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.standin.Store;

/**
 * Job "PK battles and co-hosting (link mic)", in its two halves: a viewer applies for the mic, the
 * live host accepts from the apply list and both join the conference (the viewer's room opens the
 * co-host screen, role 2); and the host's menu "PK" reads the PK settings, starts a PK with an
 * applicant (the PK screen opens), the PK bar scores the gifts of each side, and "end PK" closes it.
 * Both app sides run in this one process: the host's accept reaches the viewer's room as the
 * broadcast the IM notice "agreemic" sends. (Video and its mixing are the RTC engine's, a stand-in.)
 */
@RunWith(RobolectricTestRunner.class)
public class LivePkJobTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    @After
    public void tearDown() {
        LiveTests.closeRooms();
    }

    @Test
    public void aViewerAppliesTheHostAcceptsAndBothJoinTheConference() {
        Store.Room room = LiveTests.hostRoom("13900000611", "Hostess");
        Store.User guest = TestApp.signIn("13900000612", "Guest");
        Intent watch = new Intent(app, PlaybackActivity.class);
        watch.putExtra("liveRoomId", room.id);
        watch.putExtra("liveAnchorId", room.owner);
        PlaybackActivity play = Robolectric.buildActivity(PlaybackActivity.class, watch).setup().get();
        LiveTests.await(() -> room.viewers.contains(guest.id));
        LiveTests.await(() -> com.obdario.live.Fragment.LiveRedPacketJobTest.content(play) != null);
        com.obdario.live.Fragment.LiveRedPacketJobTest.content(play).getView().findViewById(R.id.iv_connect).performClick();
        shown(play, "LiveTipsFragmentDialog").getView().findViewById(R.id.tv_tips_confirm).performClick();
        LiveTests.await(() -> room.applicants.contains(guest.id));

        TestApp.signIn("13900000611", "Hostess");
        CapStreamingActivity cap = goLive();
        assertEquals(room.id, find(cap.getSupportFragmentManager(), ContentFragment.class).getRoomId()); // the host's own room, decoded
        View count = find(cap.getSupportFragmentManager(), ContentFragment.class).getView().findViewById(R.id.ll_applymic_count_down);
        LiveTests.await(() -> count.getVisibility() == View.VISIBLE);
        count.performClick();
        Fragment[] list = new Fragment[1];
        LiveTests.await(() -> (list[0] = find(cap.getSupportFragmentManager(), com.obdario.live.Fragment.ApplymicUserFragment.class)) != null);
        firstRow(list[0]).findViewById(R.id.tv_applymic_ok).performClick();

        LiveTests.await(cap::isConferenceJoined);
        assertEquals(guest.id, room.micing);
        Intent cohost = LiveTests.nextStarted(app, CapStreamingPKActivity.class);
        assertEquals(2, cohost.getIntExtra("role", 0));
        assertEquals(room.roomtoken, cohost.getStringExtra("roomtoken"));
        TestApp.signIn("13900000612", "Guest");
        CapStreamingPKActivity pk = Robolectric.buildActivity(CapStreamingPKActivity.class, cohost).setup().get();
        LiveTests.await(pk::isConferenceConnected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the screen asks for the room 2 s in
        LiveTests.await(() -> pk.findViewById(R.id.vp_live_living_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theHostStartsAPkWithAnApplicantGiftsScoreForTheirSideAndEndingItClosesIt() {
        Store.Room room = LiveTests.hostRoom("13900000621", "Hostess");
        Store.User guest = TestApp.signIn("13900000622", "Guest");
        room.applicants.add(guest.id); // the viewer applied for the mic, as in the test above
        TestApp.signIn("13900000621", "Hostess");
        CapStreamingActivity cap = goLive();

        menu(cap);
        TextView time = shown(cap, "GiftPKFragment").getView().findViewById(R.id.tv_pk_time);
        LiveTests.await(() -> "10分钟".equals(time.getText().toString())); // the server's first PK length
        assertTrue(time.isShown()); // the panel's container is shown over the room
        shown(cap, "GiftPKFragment").getView().findViewById(R.id.iv_pk_vice_anchor).performClick();
        firstRow(shown(cap, "ApplymicUserFragment")).findViewById(R.id.layout_root).performClick();
        shown(cap, "GiftPKFragment").getView().findViewById(R.id.btn_pk).performClick();
        Intent pkIntent = LiveTests.nextStarted(app, CapStreamingPKActivity.class);
        assertEquals(guest.id, room.pk.get("vice"));
        assertEquals(room.roomtoken, pkIntent.getStringExtra("roomtoken"));

        // during the PK a viewer gives the applicant a Cake (66 coins) and the host a Heart (10)
        gift(room, guest.id, "3");
        gift(room, room.owner, "2");
        ActivityController<CapStreamingPKActivity> screen = Robolectric.buildActivity(CapStreamingPKActivity.class, pkIntent).setup();
        CapStreamingPKActivity pk = screen.get();
        LiveTests.await(() -> pk.findViewById(R.id.vp_live_living_content).getVisibility() == View.VISIBLE);
        ViewGroup bar = (ViewGroup) ((ViewGroup) pk.findViewById(R.id.pkView)).getChildAt(0);
        LiveTests.await(() -> "66".equals(((TextView) bar.getChildAt(2)).getText().toString()));
        assertEquals("10", ((TextView) bar.getChildAt(1)).getText().toString());

        menu(pk); // "end PK": back to streaming alone, and the room's PK is over
        assertTrue(LiveTests.nextStarted(app, CapStreamingActivity.class).getBooleanExtra("isJumpToStreaming", false));
        assertTrue(pk.isFinishing());
        screen.pause().stop().destroy();
        LiveTests.await(() -> room.pk == null);
        TestApp.server().store().gifts.removeIf(g -> room.id.equals(g.roomId));
    }

    CapStreamingActivity goLive() {
        return LiveTests.goLive(app);
    }

    /** Taps "more" in the live room and the menu's first item (the host's "createpk"). */
    static void menu(FragmentActivity screen) {
        find(screen.getSupportFragmentManager(), ContentFragment.class).getView().findViewById(R.id.fl_live_more).performClick();
        GridView grid = shown(screen, "LiveMenuFragment").getView().findViewById(R.id.gv_live_menu);
        LiveTests.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    static Fragment shown(FragmentActivity screen, String tag) {
        Fragment[] f = new Fragment[1];
        LiveTests.await(() -> (f[0] = screen.getSupportFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null);
        return f[0];
    }

    static View firstRow(Fragment list) {
        ListView rows = ((PullToRefreshListView) list.getView().findViewById(R.id.plv_applymic)).getRefreshableView();
        LiveTests.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        return rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
    }

    static void gift(Store.Room room, String to, String giftId) {
        Store.GiftSent g = new Store.GiftSent();
        g.from = "1";
        g.to = to;
        g.giftId = giftId;
        g.number = 1;
        g.roomId = room.id;
        g.time = System.currentTimeMillis() / 1000;
        TestApp.server().store().gifts.add(g);
    }

    /** The first fragment of the type, searching child fragment managers too. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            T inner = type.isInstance(f) ? type.cast(f) : f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
