/*
 * Walks a gift through a room and checks both the message and the charge. After signing in with
 * 100 coins and adding Bob as a viewer, the room is entered through ChatRoomChatJobTest.enterRoom,
 * the gift panel is opened, Bob is picked from the member list, gift 2 is chosen and sent. The one
 * IM message must be a "gift" naming Bob and gift 2, and the server store must show the coins cut
 * to 90 and a GiftSent record for the room and Bob. The second test holds the combo button past a
 * long press and lifts it, expecting the gift count to fall back to one.
 */
package com.obdario.chatroom.activity;

import static com.obdario.more.view.WalletSteps.loadMyProfile;
import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshExpandableListView;
import com.obdario.family.entity.FamilyMember;
import com.rensavio.im.agora.ImManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import server.standin.Store;

/**
 * Job "give a gift in a room": the room's gift button -> the gift panel (the server's gifts, my coins) ->
 * whom to give to (the room's members from the server) -> a gift -> 赠送: the gift goes to the room over
 * the IM and the server charges it and keeps it with the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftJobTest {

    @Test
    public void aGiftToAMemberGoesToTheRoomAndIsCharged() throws Exception {
        Store.User me = TestApp.signIn("13900000321", "Ann");
        loadMyProfile();
        Store store = TestApp.server().store();
        // Coins are set on the server's user record before the panel loads, so the panel shows 100
        // and the later charge can be checked as 100 - 10 = 90.
        me.coins = 100;
        Store.User bob = store.createUser("13900000322", "secret1");
        bob.nickname = "Bob";
        Store.Room room = new Store.Room();
        room.id = "yxr7321";
        room.owner = me.id;
        room.name = "Night owls";
        room.viewers.add(bob.id);
        store.rooms.put(room.id, room);
        ImManager.getInstance().setImType("1");
        shadowOf(Looper.getMainLooper()).idle();
        List<ChatRoomMessage> sent = new ArrayList<>();
        Observer<ChatRoomMessage> watch = sent::add;
        NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(watch, true);
        ChatRoomChatActivity screen = ChatRoomChatJobTest.enterRoom(room);
        // Drops the join announcement sent on entering, so only the gift message is counted below.
        sent.clear();

        screen.findViewById(R.id.send_gift_btn).performClick();
        // The grid is null until the panel is shown, hence the null check; more than two gifts are
        // needed because position 2 is used, and the coin text must read 100 before any step
        // relies on the balance.
        waitFor(() -> screen.findViewById(R.id.grid) != null && ((GridView) screen.findViewById(R.id.grid)).getCount() > 2
                && "100".equals(((TextView) screen.findViewById(R.id.tv_live_goldcoin)).getText().toString()));
        assertEquals("100", ((TextView) screen.findViewById(R.id.tv_live_goldcoin)).getText().toString());

        // whom to give to: everyone, or one of the room's people
        screen.findViewById(R.id.ll_users).performClick();
        ExpandableListView members = ((PullToRefreshExpandableListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Group 0 reports three children for a room with owner Ann and viewer Bob; the loop below
        // finds Bob by nickname rather than trusting his position.
        waitFor(() -> members.getExpandableListAdapter() != null && members.getExpandableListAdapter().getChildrenCount(0) == 3);
        ExpandableListAdapter people = members.getExpandableListAdapter();
        assertEquals(3, people.getChildrenCount(0));
        // Keeps the last child index whose nickname is Bob, staying 0 if none matches.
        int bobAt = 0;
        for (int i = 0; i < people.getChildrenCount(0); i++) {
            if ("Bob".equals(((FamilyMember) people.getChild(0, i)).getNickname())) {
                bobAt = i;
            }
        }
        // performItemClick needs a flat list position, so the packed (group 0, child bobAt)
        // position is converted, which counts the group row ahead of its children.
        members.performItemClick(null, members.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, bobAt)), 0);
        assertEquals("Bob", ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());

        // the server's gift 2 (10 coins), then 赠送
        GridView gifts = screen.findViewById(R.id.grid);
        // Checks grid position 2 really is the server's gift "2" before clicking it.
        assertEquals("2", ((com.obdario.chat.entity.Gift) gifts.getAdapter().getItem(2)).getId());
        gifts.performItemClick(null, 2, 0);
        screen.findViewById(R.id.btn_live_send_gift).performClick();
        waitFor(() -> !sent.isEmpty());

        assertEquals(1, sent.size());
        assertEquals("7321", sent.get(0).getSessionId());
        JSONObject json = ChatRoomChatJobTest.bodyOf(sent.get(0));
        assertEquals("gift", json.getString("MsgType"));
        JSONObject gift = new JSONObject(json.getString("Message"));
        assertEquals(bob.id, gift.getJSONArray("Forward").getString(0));
        assertEquals("2", gift.getJSONObject("gift").getString("id"));
        // the server took the gift's price and keeps the gift with the room
        assertEquals(90, me.coins);
        // The server appends each sent gift, so the newest record is the last one.
        Store.GiftSent kept = store.gifts.get(store.gifts.size() - 1);
        assertEquals(room.id, kept.roomId);
        assertEquals(bob.id, kept.to);
        // Only a lower bound is asserted, since the number may exceed one.
        assertTrue(kept.number >= 1);
    }

    /** Held past the long press, the combo button repeats the gift; lifting the finger ends the repeats. */
    @Test
    public void liftingTheHeldComboButtonEndsTheRepeats() {
        Store.User me = TestApp.signIn("13900000323", "Ann");
        loadMyProfile();
        me.coins = 100;
        Store.Room room = new Store.Room();
        room.id = "yxr7323";
        room.owner = me.id;
        room.name = "Night owls";
        // The viewer is created inline; only its id is needed, as the member is chosen by
        // position.
        room.viewers.add(TestApp.server().store().createUser("13900000324", "secret1").id);
        TestApp.server().store().rooms.put(room.id, room);
        ImManager.getInstance().setImType("1");
        shadowOf(Looper.getMainLooper()).idle();
        ChatRoomChatActivity screen = ChatRoomChatJobTest.enterRoom(room);
        screen.findViewById(R.id.send_gift_btn).performClick();
        waitFor(() -> screen.findViewById(R.id.grid) != null && ((GridView) screen.findViewById(R.id.grid)).getCount() > 2);
        screen.findViewById(R.id.ll_users).performClick();
        ExpandableListView members = ((PullToRefreshExpandableListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> members.getExpandableListAdapter() != null && members.getExpandableListAdapter().getChildrenCount(0) == 3);
        // Picks child 1 of group 0 directly instead of searching by name.
        members.performItemClick(null, members.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        ((GridView) screen.findViewById(R.id.grid)).performItemClick(null, 2, 0);
        screen.findViewById(R.id.btn_live_send_gift).performClick();
        // The gift fragment exists once the first send has gone through; the combo button is only
        // used after that.
        waitFor(() -> screen.giftFragment != null);

        ShadowChoreographer.setPaused(true); // frames follow the clock, as on a device
        View combo = screen.findViewById(R.id.fl_live_gift_right_down);
        // The press starts at time 0 at (5, 5); the lift below uses the same spot so it reads as
        // the same gesture.
        combo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // One second is well beyond the platform's long-press timeout, so the repeats begin while
        // the finger is down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the long press starts the repeats
        // The event time of 1000 matches how far the clock was moved, so the lift falls after the
        // long press.
        combo.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Another 100 ms gives any repeat still scheduled a chance to run and change the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // no repeat ran on: a tap sends the one gift again
        assertEquals("1", screen.giftFragment.getGiftNum());
    }
}
