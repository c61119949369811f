package com.obdario.ranking.activity;

import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.asynctask.UserInfoSyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ranking.entity.RankingUserEntity;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "see the room's spending ranking": the room's ranking button opens the room's givers, top giver first. */
@RunWith(RobolectricTestRunner.class)
public class RankRoomJobTest {

    /**
     * Builds one gift record for the store. Its id joins sender, gift id and room id, so two gifts
     * with the same three values would share an id.
     */
    static Store.GiftSent gift(String from, String to, String giftId, int number, String roomId) {
        Store.GiftSent g = new Store.GiftSent();
        g.id = from + giftId + roomId;
        g.from = from;
        g.to = to;
        g.giftId = giftId;
        g.number = number;
        g.roomId = roomId;
        return g;
    }

    @Test
    public void rankingButtonOpensTheRoomsGiversTopFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000161", "Ann");
        // Syncs the signed-in user's profile into ApplicationBase.userInfo. The wait below holds
        // the test until that field carries this user's id, so the room screen opens with its
        // owner already known.
        new UserInfoSyncTask().execute(new String[]{me.id});
        waitFor(() -> ApplicationBase.userInfo != null && me.id.equals(ApplicationBase.userInfo.getUserid()));
        Store store = TestApp.server().store();
        Store.User cara = store.createUser("13900000162", "secret1");
        cara.nickname = "Cara";
        Store.User dan = store.createUser("13900000163", "secret1");
        dan.nickname = "Dan";
        Store.Room room = new Store.Room();
        room.id = "7301";
        room.owner = me.id;
        room.name = "Night owls";
        room.viewers.add(cara.id);
        room.viewers.add(dan.id);
        // The room is keyed by its id, which is the same value the room_id extra passes to the
        // screen below.
        store.rooms.put(room.id, room);
        store.gifts.add(gift(dan.id, me.id, "2", 1, room.id));      // 10 coins in the room
        store.gifts.add(gift(cara.id, me.id, "4", 1, room.id));     // 520 coins in the room
        // If this gift were counted, Dan would total 10 + 5 × 520 = 2610 and outrank Cara's 520,
        // so the expected order also checks that gifts are filtered by room.
        store.gifts.add(gift(dan.id, cara.id, "4", 5, "elsewhere")); // not this room's

        // as ChatRoomListActivity enters a room
        Intent enter = new Intent(app, ChatRoomChatActivity.class);
        enter.putExtra("room_id", room.id);
        enter.putExtra("chatroom_name", room.name);
        enter.putExtra("type", 1);
        ChatRoomChatActivity screen = Robolectric.buildActivity(ChatRoomChatActivity.class, enter).setup().get();
        // Polls until the room's asynchronous load has filled in the top giver.
        waitFor(() -> screen.sendBean.gift_send_top != null);
        assertEquals("Cara", screen.sendBean.gift_send_top.getNickname());

        screen.findViewById(R.id.haoqibang_box).performClick();
        // The ranking screen is started from the application rather than from the room screen, so
        // its intent is read from the application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(RankRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(room.id, open.getStringExtra("KEY_ROOM_ID"));
        @SuppressWarnings("unchecked")
        List<CustomTabItem> tabs = (List<CustomTabItem>) open.getSerializableExtra("KEY_TABS");
        assertEquals("tuhao", tabs.get(0).getName());

        RankRoomActivity ranking = Robolectric.buildActivity(RankRoomActivity.class, open).setup().get();
        RecyclerView rows = ranking.findViewById(R.id.recyclerView);
        // Waiting on the adapter's item count also means the ranking data has arrived for the
        // header.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // the top giver heads the page in its header; the others follow as rows of the list below it
        android.view.View page = (android.view.View) rows.getParent().getParent();
        android.view.View header = page.findViewById(R.id.layout_list_header);
        assertEquals("Cara", ((TextView) header.findViewById(R.id.tv_user_name)).getText().toString());
        List<?> others = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // Cara takes the header as top giver, so of the two givers the adapter holds only one row,
        // Dan's.
        assertEquals(1, others.size());
        assertEquals("Dan", ((RankingUserEntity) others.get(0)).getNickname());
        // each giver's amount in the room: the header's and the row's, both seen on the screen
        assertEquals("520", ((TextView) header.findViewById(R.id.tv_offer_value)).getText().toString());
        // The adapter can report items before layout has added child views, so this second wait is
        // needed before row 0 can be read.
        waitFor(() -> rows.getChildCount() > 0);
        TextView danName = rows.getChildAt(0).findViewById(R.id.tv_user_name);
        TextView danAmount = rows.getChildAt(0).findViewById(R.id.tv_offer_value);
        assertEquals("Dan", danName.getText().toString());
        assertEquals("10", danAmount.getText().toString());
        // A visible view with positive heights shows the row was actually laid out on screen, not
        // only bound to data.
        assertTrue(danName.isShown() && danName.getHeight() > 0 && danAmount.getHeight() > 0);
    }
}
