package com.obdario.live.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.live.LiveTests;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "moderate a live room": from the room's contribution list the live host opens a viewer's card,
 * makes the viewer a room controller (场控) and then kicks the viewer out, and the room on the server keeps
 * both; dropping a controller (the card knows it from the server) is confirmed first.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveModerationJobTest {

    Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LiveTests.closeRooms();
    }

    @Test
    public void theHostNamesAViewerRoomControllerThenKicksTheViewerOut() {
        Store.Room room = LiveTests.hostRoom("13900000561", "Hostess");
        Store.User fan = viewer(room, "13900000562", "Fan", "2");
        LiveUserManagerFragment manage = manageFromContributionList(room, "13900000561");

        manage.getView().findViewById(R.id.tv_user_set).performClick();
        LiveTests.await(() -> room.controllers.contains(fan.id));

        manage.getView().findViewById(R.id.tv_user_out).performClick();
        LiveTests.await(() -> room.kicked.contains(fan.id));
        assertFalse(room.viewers.contains(fan.id));
        assertFalse(room.controllers.contains(fan.id));
        assertEquals(1, room.viewers.size());

        // coming back, the kicked viewer is told so and not let in
        TestApp.signIn("13900000562", "Fan");
        android.content.Intent watch = new android.content.Intent(app, com.obdario.live.player.activity.PlaybackActivity.class);
        watch.putExtra("liveRoomId", room.id);
        watch.putExtra("liveAnchorId", room.owner);
        org.robolectric.shadows.ShadowToast.reset();
        Robolectric.buildActivity(com.obdario.live.player.activity.PlaybackActivity.class, watch).setup();
        // the server's refusal (errno 619): a new user, still before a first recharge, is told by toast
        LiveTests.await(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
        assertFalse(room.viewers.contains(fan.id));
    }

    @Test
    public void droppingARoomControllerAsksFirst() {
        Store.Room room = LiveTests.hostRoom("13900000565", "Hostess");
        Store.User fan = viewer(room, "13900000566", "Fan", "2");
        room.controllers.add(fan.id);
        LiveUserManagerFragment manage = manageFromContributionList(room, "13900000565");
        TextView set = manage.getView().findViewById(R.id.tv_user_set);
        assertEquals("撤销场控", set.getText().toString());

        set.performClick();
        DialogFragment[] ask = new DialogFragment[1];
        LiveTests.await(() -> (ask[0] = find(manage.getActivity().getSupportFragmentManager(), LiveTipsFragmentDialog.class)) != null
                && ask[0].getView() != null);
        assertTrue(room.controllers.contains(fan.id));
        ask[0].getView().findViewById(R.id.tv_tips_confirm).performClick();
        LiveTests.await(() -> "设为场控".equals(set.getText().toString()));
        assertFalse(room.controllers.contains(fan.id));
    }

    /**
     * The host goes live, opens the room's contribution list, taps the fan's row (the biggest giver heads
     * the list apart from its rows) and, on the fan's card, "manage".
     */
    private LiveUserManagerFragment manageFromContributionList(Store.Room room, String hostAccount) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        viewer(room, hostAccount + "9", "Top", "3");
        TestApp.signIn(hostAccount, "Hostess");

        Intent live = new Intent(app, CapStreamingActivity.class);
        live.putExtra("role", 1);
        CapStreamingActivity cap = Robolectric.buildActivity(CapStreamingActivity.class, live).setup().get();
        View start = cap.findViewById(R.id.btn__live_start);
        LiveTests.await(start::isEnabled);
        start.performClick();
        LiveTests.await(() -> cap.findViewById(R.id.vp_live_living_content).getVisibility() == View.VISIBLE);
        ContentFragment host = find(cap.getSupportFragmentManager(), ContentFragment.class);

        host.getView().findViewById(R.id.ll_live_xingguang).performClick();
        UserOrderListFragment[] list = new UserOrderListFragment[1];
        LiveTests.await(() -> (list[0] = find(cap.getSupportFragmentManager(), UserOrderListFragment.class)) != null);
        ListView rows = ((PullToRefreshListView) list[0].getView().findViewById(R.id.pull_user_list)).getRefreshableView();
        LiveTests.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        TextView top = list[0].getParentFragment().getView().findViewById(R.id.tv_order_top_name);
        LiveTests.await(() -> "Top".equals(top.getText().toString()));
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);

        LiveUserInfoFragment[] card = new LiveUserInfoFragment[1];
        LiveTests.await(() -> (card[0] = find(cap.getSupportFragmentManager(), LiveUserInfoFragment.class)) != null
                && card[0].getView() != null);
        TextView name = card[0].getView().findViewById(R.id.tv_name);
        LiveTests.await(() -> name.getText().length() > 0); // the card has the fan from the server
        card[0].getView().findViewById(R.id.tv_info_manager).performClick();
        LiveUserManagerFragment[] manage = new LiveUserManagerFragment[1];
        LiveTests.await(() -> (manage[0] = find(cap.getSupportFragmentManager(), LiveUserManagerFragment.class)) != null
                && manage[0].getView() != null);
        return manage[0];
    }

    /** A viewer in the room who sent the host the gift (MallLiveApi's catalogue) twice. */
    private static Store.User viewer(Store.Room room, String account, String nickname, String giftId) {
        Store.User u = TestApp.server().store().createUser(account, "secret1");
        u.nickname = nickname;
        room.viewers.add(u.id);
        Store.GiftSent g = new Store.GiftSent();
        g.from = u.id;
        g.to = room.owner;
        g.giftId = giftId;
        g.number = 2;
        g.roomId = room.id;
        TestApp.server().store().gifts.add(g);
        return u;
    }

    /** The first fragment of the type, searching child fragment managers too. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
