/*
 * Tests the friends screen's lists of friends, following and fans against follow pairs put into
 * the store as "follower>followee" id strings. The first test reaches the screen from the
 * following count on my page. The other tests open FriendsActivity directly with a name extra that
 * picks the tab, and cover playing a followed user's voice signature, refreshing a following tab
 * whose last follow was removed, and the stored fans list after a refresh. names reads each tab's
 * users by reflection and sorts them, so assertions do not depend on row order. In each test the
 * user signed in last, through WalletSteps, is the one whose lists are read.
 */
package com.obdario.me.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.common.util.StorageUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshRecyclerView;
import com.obdario.control.tools.MediaManager;
import com.obdario.me.view.adapter.AZItemAdapter;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.more.view.WalletSteps;
import com.obdario.nearby.entity.UserBaseInfo;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import server.standin.Store;

/**
 * Job "friends, following and fans": the "following" count of my page opens the friends screen on its
 * following tab, which lists whom I follow from the server; the friends and fans tabs list mutual
 * follows and those who follow me.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsJobTest {

    @Test
    public void myFollowingCountOpensTheListsOfWhomIFollowFriendsAndFans() {
        Store.User bob = TestApp.signIn("13900000302", "Bob");
        Store.User carl = TestApp.signIn("13900000303", "Carl");
        Store.User ann = WalletSteps.signIn("13900000301", "Ann");
        Store store = TestApp.server().store();
        // The first two pairs make a mutual follow; the third is a one-way fan, giving one
        // following, one friend and two fans.
        store.follows.add(ann.id + ">" + bob.id);
        store.follows.add(bob.id + ">" + ann.id);
        store.follows.add(carl.id + ">" + ann.id);

        MeActivity me = WalletSteps.myPage();
        RecyclerView menu = me.findViewById(R.id.recyclerView_menu);
        // Measured 1080 wide with unbounded height and then laid out so that the menu's rows exist
        // and the following count can be found.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        menu.layout(0, 0, 1080, menu.getMeasuredHeight());
        View focusCount = menu.findViewById(R.id.tv_focus);
        assertNotNull("my page shows the following count", focusCount);
        focusCount.performClick();
        Intent open = WalletSteps.nextScreen(me, FriendsActivity.class);

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, open).setup().get();
        ViewPager pager = friends.findViewById(R.id.vp_friends);
        assertEquals(2, pager.getCurrentItem()); // the "focus" tab
        WalletSteps.waitFor(() -> names(friends, FocusFansListFragment.class, "focus").contains("Bob"));
        assertEquals(List.of("Bob"), names(friends, FocusFansListFragment.class, "focus"));

        // Item 1 is the friends tab, which lists only mutual follows.
        pager.setCurrentItem(1);
        WalletSteps.waitFor(() -> names(friends, FriendListFragment.class, "friend").contains("Bob"));
        assertEquals(List.of("Bob"), names(friends, FriendListFragment.class, "friend"));

        // Item 3 is the fans tab, with the mutual follower and the one-way fan.
        pager.setCurrentItem(3);
        WalletSteps.waitFor(() -> names(friends, FocusFansListFragment.class, "fans").contains("Carl"));
        assertEquals(List.of("Bob", "Carl"), names(friends, FocusFansListFragment.class, "fans"));
        // as the rows read it: Bob follows me back (1, tagged mutual), Carl only follows me (3, a follow-back button)
        List<String> states = new ArrayList<>();
        // Reads the fans fragment's items by reflection and joins each nickname with its
        // isfollowed code; the result is sorted so row order does not matter.
        for (Object item : (List<?>) ReflectionHelpers.getField(friends.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FocusFansListFragment && "fans".equals(f.getArguments().getString("name"))).findFirst().get(), "items")) {
            states.add(((UserBaseInfo) item).getNickname() + " " + ((UserBaseInfo) item).getIsfollowed());
        }
        states.sort(null);
        assertEquals(List.of("Bob 1", "Carl 3"), states);
    }

    @Test
    public void aFollowedUsersVoiceSignaturePlaysFromItsRowAndTheRowStopsWhenItEnds() {
        Store.User bob = TestApp.signIn("13900000305", "Bob");
        Store.User ann = WalletSteps.signIn("13900000304", "Ann");
        Store store = TestApp.server().store();
        store.follows.add(ann.id + ">" + bob.id);
        // The clip's bytes are stored under the file name that the file.php URL below asks for.
        store.files.put("bob-sign.aac", "a short voice".getBytes(StandardCharsets.UTF_8));
        String url = "http://chat." + TestApp.server().domain() + "/file.php?file=bob-sign.aac&thumb=0";
        bob.fields.put("signsound", url);
        bob.fields.put("signsoundtime", "3");

        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), FriendsActivity.class).putExtra("name", "focus")).setup().get();
        WalletSteps.waitFor(() -> names(friends, FocusFansListFragment.class, "focus").contains("Bob"));
        Fragment focus = friends.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FocusFansListFragment && "focus".equals(f.getArguments().getString("name"))).findFirst().get();
        // The first row's item; its isPlaying flag is watched after the click.
        UserBaseInfo row = (UserBaseInfo) ((List<?>) ReflectionHelpers.getField(focus, "items")).get(0);
        RecyclerView list = ((PullToRefreshRecyclerView) focus.getView().findViewById(R.id.ptr_recyclerview)).getRefreshableView();
        // Laid out up to 4000 high so the first row has a view holder whose signature view can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_user_signsound).performClick();

        // the clip is fetched and played, and once it ends the row shows its idle icon again
        WalletSteps.waitFor(() -> new File(StorageUtils2.audioDir, MediaManager.getFileName(url)).exists());
        WalletSteps.settle();
        // Then waits for playback to end, when the row's playing flag clears.
        WalletSteps.waitFor(() -> !row.isPlaying());
        assertFalse(row.isPlaying());
    }


    @Test
    public void refreshingTheFollowingTabAfterTheLastUnfollowShowsItEmpty() {
        Store.User bob = TestApp.signIn("13900000307", "Bob");
        Store.User ann = WalletSteps.signIn("13900000306", "Ann");
        Store store = TestApp.server().store();
        store.follows.add(ann.id + ">" + bob.id);
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), FriendsActivity.class).putExtra("name", "focus")).setup().get();
        WalletSteps.waitFor(() -> names(friends, FocusFansListFragment.class, "focus").contains("Bob"));
        // Removes the only follow after the first load, so the refresh gets an empty list back.
        store.follows.remove(ann.id + ">" + bob.id);
        Fragment focus = friends.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FocusFansListFragment && "focus".equals(f.getArguments().getString("name"))).findFirst().get();
        ((PullToRefreshRecyclerView) focus.getView().findViewById(R.id.ptr_recyclerview)).setRefreshing();
        // The list object is read once, so the wait below relies on the fragment updating that
        // same list in place.
        List<?> items = (List<?>) ReflectionHelpers.getField(focus, "items");
        // An empty result shows as a single EmptyItem placeholder rather than as an empty list.
        WalletSteps.waitFor(() -> !items.isEmpty() && items.get(0) instanceof CommonEmptyBinder.EmptyItem);
        assertEquals(1, items.size());
        assertTrue(items.get(0) instanceof CommonEmptyBinder.EmptyItem);
    }

    @Test
    public void refreshingTheFansTabKeepsOneStoredRowPerFanForTheNextOpening() {
        Store.User carl = TestApp.signIn("13900000309", "Carl");
        Store.User ann = WalletSteps.signIn("13900000308", "Ann");
        TestApp.server().store().follows.add(carl.id + ">" + ann.id);
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), FriendsActivity.class).putExtra("name", "fans")).setup().get();
        WalletSteps.waitFor(() -> names(friends, FocusFansListFragment.class, "fans").contains("Carl"));
        Fragment fans = friends.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FocusFansListFragment && "fans".equals(f.getArguments().getString("name"))).findFirst().get();
        PullToRefreshRecyclerView ptr = fans.getView().findViewById(R.id.ptr_recyclerview);
        ptr.setRefreshing();
        // Waits for the refresh to finish, so the tab has loaded twice: once on opening and once
        // on refresh.
        WalletSteps.waitFor(() -> !ptr.isRefreshing());
        WalletSteps.settle();
        // the fans tab opens with the stored list: Carl once, not once per load
        List<String> stored = new ArrayList<>();
        // Reads the stored list that the fans tab opens with.
        for (UserBaseInfo u : new UserInfoFacade().listFriends("3")) {
            stored.add(u.getNickname());
        }
        // Carl appears once, although the tab loaded twice.
        assertEquals(List.of("Carl"), stored);
    }

    /** Nicknames of the users the tab's list holds (the fragment's list items). */
    private static List<String> names(FriendsActivity friends, Class<?> type, String name) {
        List<String> names = new ArrayList<>();
        for (Fragment f : friends.getSupportFragmentManager().getFragments()) {
            // Only fragments with a view are read, so a tab not yet created gives no names and a
            // waiting caller keeps polling.
            if (type.isInstance(f) && name.equals(f.getArguments().getString("name")) && f.getView() != null) {
                // FriendListFragment keeps its users in its adapter; FocusFansListFragment keeps
                // them in its items list.
                List<?> items = f instanceof FriendListFragment
                        ? ((AZItemAdapter) ReflectionHelpers.getField(f, "adapter")).getUsers()
                        : (List<?>) ReflectionHelpers.getField(f, "items");
                for (Object item : items) {
                    // Entries that are not UserBaseInfo, such as the empty placeholder, are
                    // skipped.
                    if (item instanceof UserBaseInfo) {
                        names.add(((UserBaseInfo) item).getNickname());
                    }
                }
            }
        }
        names.sort(null);
        return names;
    }
}
