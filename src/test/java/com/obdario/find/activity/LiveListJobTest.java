package com.obdario.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;
import com.ms.rensavio.R;
import com.rensavio.obdario.commonlibrary.state.AppState;
import com.ms.rensavio.TestApp;
import com.obdario.blacklist.dao.UserLoginBiz;
import com.obdario.common.view.CustomWebView;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.LiveTests;
import com.obdario.live.player.activity.PlaybackActivity;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "browse live rooms": the live tab lists the server's rooms; tapping a cover opens the player screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveListJobTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    /**
     * Returns the first LiveListFragment among the activity's top-level fragments, or null while
     * none is attached, so callers poll it rather than call it once.
     */
    static LiveListFragment hotTab(FindActivityNew find) {
        for (Fragment f : find.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveListFragment) {
                return (LiveListFragment) f;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        // Closes the rooms LiveTests opened so they don't turn up in a later test's list, whose
        // room count is asserted.
        LiveTests.closeRooms();
    }

    @Test
    public void liveTabListsTheOpenRoomsAndOpensOneOnTap() {
        Store.Room room = LiveTests.hostRoom("13900000501", "Hostess");
        TestApp.signIn("13900000502", "Viewer");
        // Fetches the config that the find screen builds its live tabs from.
        UserLoginBiz.fetchAndSaveConfig();

        Intent intent = new Intent(app, FindActivityNew.class);
        intent.putExtra("KEY_ISFIRSTPAGE", 1);
        FindActivityNew find = Robolectric.buildActivity(FindActivityNew.class, intent).setup().get();
        LiveTests.await(() -> hotTab(find) != null && hotTab(find).getView() != null);
        LiveListFragment hot = hotTab(find);
        GridView grid = (GridView) hot.getView().findViewById(R.id.plv_live);
        // The grid's adapter is a wrapper, so rooms are counted on the adapter it wraps.
        LiveTests.await(() -> grid.getAdapter() != null
                && ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() > 0);
        ListAdapter rooms = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
        assertEquals(1, rooms.getCount());
        // Row 0 is created straight from the adapter rather than taken from the grid's laid-out
        // children.
        View item = rooms.getView(0, null, grid);
        item.findViewById(R.id.iv_live_pic).performClick();

        Intent play = LiveTests.nextStarted(app, PlaybackActivity.class);
        assertEquals(room.id, play.getStringExtra("liveRoomId"));
        assertEquals(room.owner, play.getStringExtra("liveAnchorId"));
    }

    @Test
    public void theFollowingTabShowsTheFollowedHostsLive() throws ReflectiveOperationException {
        Store.Room followed = LiveTests.hostRoom("13900000503", "Followed");
        LiveTests.hostRoom("13900000504", "Other");
        Store.User me = TestApp.signIn("13900000505", "Viewer");
        // A follow is stored in the store's follows collection as "follower>followed".
        TestApp.server().store().follows.add(me.id + ">" + followed.owner);
        UserLoginBiz.fetchAndSaveConfig();

        Intent intent = new Intent(app, FindActivityNew.class);
        intent.putExtra("KEY_ISFIRSTPAGE", 1);
        FindActivityNew find = Robolectric.buildActivity(FindActivityNew.class, intent).setup().get();
        LiveTests.await(() -> find.viewPager.getAdapter() != null && find.viewPager.getAdapter().getCount() == 3);
        find.viewPager.setCurrentItem(2); // 关注
        // The following tab's grid sits inside the private focusView field, so it is read by
        // reflection.
        java.lang.reflect.Field header = LiveListFragment.class.getDeclaredField("focusView");
        header.setAccessible(true);
        View[] focus = new View[1];
        LiveTests.await(() -> {
            for (Fragment f : find.getSupportFragmentManager().getFragments()) {
                try {
                    // A fragment without a header leaves focus[0] as it was, so a view found on an
                    // earlier poll is kept.
                    focus[0] = f instanceof LiveListFragment && header.get(f) != null ? (View) header.get(f) : focus[0];
                } catch (IllegalAccessException e) {
                    // The lambda can't throw a checked exception, so an access failure is rethrown
                    // as an assertion error.
                    throw new AssertionError(e);
                }
            }
            GridView grid = focus[0] == null ? null : focus[0].findViewById(R.id.gridView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        ListAdapter rooms = ((GridView) focus[0].findViewById(R.id.gridView)).getAdapter();
        assertEquals(1, rooms.getCount());
        // Only the followed host's room is listed, and the other hosted room is left out.
        assertEquals(followed.owner, ((com.obdario.find.entity.LiveListEntity) rooms.getItem(0)).getUserid());
    }

    @Test
    public void anAdPageOfAnotherHostLoadsWithoutTheBridge() {
        // Called only for its side effect; the returned server is not used.
        TestApp.server();
        CustomWebView ad = new CustomWebView(app); // the list's web ad head, as LiveListFragment makes it
        ad.loadUrl("http://ads.example/live.html");
        // A page from another host must have no interface registered under the name "android".
        assertNull(shadowOf((WebView) ad.findViewById(R.id.webView_ad)).getJavascriptInterface("android"));
    }
}
