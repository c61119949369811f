/*
 * Checks the room member screen and its gift selection. A room owned by the signed-in Ann gets one
 * viewer, Cara, then ChatRoomUsersActivity is built with the SendBean and ROOM_ID extras the
 * room's member button would pass. Its list adapter holds group objects whose boyGirl lists hold
 * the members: Cara, with gender "2", lands in the first group and Ann, role "1", in the second.
 * Gift mode then selects every member and the started gift shop intent must carry the room id and
 * both ids.
 */
package com.obdario.chatroom.activity;

import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "see room members": the member screen the room opens lists the room's people from the server, by group. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomUsersJobTest {

    @Test
    public void memberListShowsTheRoomsPeopleByGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000141", "Ann");
        Store.User cara = TestApp.server().store().createUser("13900000142", "secret1");
        cara.nickname = "Cara";
        // This gender value is what puts Cara in the first group, item 0.
        cara.gender = "2";
        Store.Room room = new Store.Room();
        room.id = "7101";
        room.owner = me.id;
        room.name = "Night owls";
        room.viewers.add(cara.id);
        TestApp.server().store().rooms.put(room.id, room);

        // as ChatRoomChatActivity opens it from the room's member button
        SendBean sendBean = new SendBean();
        sendBean.init.room_id = room.id;
        Intent intent = new Intent(app, ChatRoomUsersActivity.class);
        intent.putExtra("sendBean", sendBean);
        intent.putExtra("ROOM_ID", sendBean.init.room_id);
        ChatRoomUsersActivity screen = Robolectric.buildActivity(ChatRoomUsersActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_chatroom_users);
        // A count of 2 counts groups, not people; each group holds one member here.
        waitFor(() -> list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        ChatRoomMembers women = (ChatRoomMembers) list.getAdapter().getItem(0);
        ChatRoomMembers men = (ChatRoomMembers) list.getAdapter().getItem(1);
        assertEquals(1, women.boyGirl.size());
        assertEquals("Cara", women.boyGirl.get(0).nickname);
        assertEquals(1, men.boyGirl.size());
        assertEquals("Ann", men.boyGirl.get(0).nickname);
        // Ann is the room's owner and is the one reported with role "1".
        assertEquals("1", men.boyGirl.get(0).role);

        // giving to members: 送礼 -> select all -> 送礼（n） opens the gift shop for them, in this room
        screen.findViewById(R.id.button_right_gift).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_all_check_gift).getVisibility());
        // Running pending main-looper work between entering gift mode and the select-all click
        // lets whatever the gift button posted finish first.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.iv_checked_all).performClick();
        screen.findViewById(R.id.ll_send_gift).performClick();
        Intent shop = shadowOf(app).getNextStartedActivity();
        assertEquals(GiftShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(room.id, shop.getStringExtra("room_id"));
        // The ids arrive as one bracketed, comma-joined string with no spaces, in group order:
        // Cara from the first group before Ann.
        assertEquals("[" + cara.id + "," + me.id + "]", shop.getStringExtra("userId"));
    }
}
