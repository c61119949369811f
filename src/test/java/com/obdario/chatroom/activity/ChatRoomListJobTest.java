package com.obdario.chatroom.activity;

import static com.obdario.more.view.WalletSteps.loadMyProfile;
import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "find chat rooms": obdario://room_list opens the room list, which shows the server's rooms; a row enters the room. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomListJobTest {

    @Test
    public void roomListShowsTheServersRoomsAndARowEntersTheRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000111", "Ann");
        loadMyProfile();
        Store.Room room = new Store.Room();
        room.id = "7001";
        room.owner = me.id;
        room.name = "Night owls";
        room.type = "hall";
        room.viewers.add("1");
        TestApp.server().store().rooms.put(room.id, room);

        com.rensavio.obdario.commonlibrary.state.AppState.getInstance().setState(1);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertTrue(SchemeRouter.handleUrl("obdario://room_list", host));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatRoomListActivity.class.getName(), open.getComponent().getClassName());

        ChatRoomListActivity screen = Robolectric.buildActivity(ChatRoomListActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_roomlist);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Night owls", ((TextView) row.findViewById(R.id.tv_room_name)).getText().toString());
        assertEquals("1人", ((TextView) row.findViewById(R.id.tv_room_num)).getText().toString());

        row.findViewById(R.id.rel_roomlist).performClick();
        Intent enter = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatRoomChatActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals("7001", enter.getStringExtra("room_id"));
        assertEquals("Night owls", enter.getStringExtra("chatroom_name"));
        assertEquals(1, enter.getIntExtra("type", 0));
    }
}
