/*
 * Drives the route from the message list into a chat room. Two hall rooms are put in the server
 * store, the message list screen is built, and its adapter's data is searched for the rooms entry,
 * whose row is made and bound by hand and clicked. The intent that click starts is replayed to
 * build ChatRoomListActivity, whose rows must show each room's name and viewer count. Clicking the
 * first row must start ChatRoomChatActivity with that room's id, name and type 1. Sign-in, config
 * fetch and profile load all run before any screen is built, since the screens read that state.
 */
package com.obdario.chatroom.activity;

import static com.obdario.more.view.WalletSteps.loadMyProfile;
import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.adapter.RecentMessageNewAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "find chat rooms": the message tab's 聊天广场 opens the room list, which shows the server's rooms; a row enters the room. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomListJobTest {

    @Test
    public void roomListShowsTheServersRoomsAndARowEntersTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000111", "Ann");
        com.obdario.blacklist.dao.UserLoginBiz.fetchAndSaveConfig(); // as AppStartPager does at the start
        loadMyProfile();
        // Both rooms are halls with one viewer each; the "2" the entry is awaited for and each
        // list row's "1人" follow from these counts.
        for (String[] r : new String[][]{{"7001", "Night owls"}, {"7002", "Painters"}}) {
            Store.Room room = new Store.Room();
            room.id = r[0];
            room.owner = me.id;
            room.name = r[1];
            room.type = "hall";
            room.viewers.add("1");
            TestApp.server().store().rooms.put(room.id, room);
        }

        // the message tab's entry to the rooms (聊天广场): with more than one hall it opens the room list
        com.rensavio.obdario.commonlibrary.state.AppState.getInstance().setState(1);
        RecentChatActivityNew messages = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        RecyclerView rows = messages.findViewById(R.id.recyclerView);
        RecentMessageNewAdapter adapter = (RecentMessageNewAdapter) rows.getAdapter();
        // the entry says how many are in the halls once the room list has come
        waitFor(() -> adapter.getData().stream().anyMatch(m -> m.viewType == 2 && m.getMessage() != null && m.getMessage().contains("2")));
        // Ends as the adapter position of the last data item with viewType 2, shifted by one when
        // the adapter has a header view, because adapter positions count the header before the
        // data: with a header and data [type 0, type 2, type 1], at is 1 + 1 = 2. The wait above
        // ensures a match, so it never stays -1.
        int at = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            at = adapter.getData().get(i).viewType == 2 ? i + (adapter.getHeaderView() == null ? 0 : 1) : at;
        }
        // The holder is created and bound directly, giving the row as the RecyclerView would bind
        // it without depending on layout.
        RecyclerView.ViewHolder entry = adapter.createViewHolder(rows, adapter.getItemViewType(at));
        ((RecyclerView.Adapter) adapter).bindViewHolder(entry, at);
        // named after the room list's title, as the room list screen is
        assertEquals("群聊", ((TextView) entry.itemView.findViewById(R.id.tv_recent_name)).getText().toString());
        // Emptying the queue makes the next getNextStartedActivity return the intent from this
        // click, not one started while the screen was set up.
        shadowOf(app).clearNextStartedActivities();
        entry.itemView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatRoomListActivity.class.getName(), open.getComponent().getClassName());

        // Building the screen from the captured intent launches it with exactly the extras the
        // entry's click supplied.
        ChatRoomListActivity screen = Robolectric.buildActivity(ChatRoomListActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_roomlist);
        // Two laid-out children, one per seeded room; the assertions below expect room 7001 first.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Night owls", ((TextView) row.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("1人", ((TextView) row.findViewById(R.id.tv_room_num)).getText().toString());

        // The click goes to the rel_roomlist view inside the row, not to the row itself. No clear
        // is needed: the earlier intent was already taken off the queue.
        row.findViewById(R.id.rel_roomlist).performClick();
        Intent enter = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatRoomChatActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("7001", enter.getStringExtra("room_id"));
        assertEquals("Night owls", enter.getStringExtra("chatroom_name"));
        // Type 1 matches the extra ChatRoomChatJobTest's enterRoom passes when it opens a room.
        assertEquals(1, enter.getIntExtra("type", 0));
    }
}
