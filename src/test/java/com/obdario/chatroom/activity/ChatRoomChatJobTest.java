package com.obdario.chatroom.activity;

import static com.obdario.more.view.WalletSteps.loadMyProfile;
import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.netease.nimlib.NimHub;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.rensavio.im.agora.ImManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import server.standin.Store;

/** Job "chat in a room": with the NetEase IM in use (im_type 1), a typed text goes to the room's IM chat room. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomChatJobTest {

    /** The app's message JSON, as the IM carries it (Base64 in the attachment's body). */
    static JSONObject bodyOf(ChatRoomMessage message) throws Exception {
        ObdaRioSipMessage body = (ObdaRioSipMessage) message.getAttachment();
        return new JSONObject(new String(Base64.decode(body.getBody(), Base64.NO_WRAP)));
    }

    /**
     * The room's chat screen, opened as ChatRoomListActivity enters a room, once it has the room's info from
     * the server. Its messages are not drawn: a message row's stroke colour is a hidden literal of the first
     * commit (ChatRoomMessageAdapter2's Color.parseColor("")), which throws once a row is made. So a room
     * with history opens without its window shown; one without shows it and hides the list once its first
     * (empty) page is in.
     */
    static ChatRoomChatActivity enterRoom(Store.Room room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomChatActivity.class);
        intent.putExtra("room_id", room.id);
        intent.putExtra("chatroom_name", room.name);
        intent.putExtra("type", 1);
        ActivityController<ChatRoomChatActivity> controller = Robolectric.buildActivity(ChatRoomChatActivity.class, intent);
        boolean history = !room.messages.isEmpty();
        ChatRoomChatActivity screen = history ? controller.create().start().postCreate(null).resume().get() : controller.setup().get();
        // the room's info from the server; entering announced me in the room
        waitFor(() -> screen.sendBean.member_num != null && (history || screen.messageListView.getVisibility() == View.VISIBLE));
        screen.messageListView.setVisibility(history ? screen.messageListView.getVisibility() : View.GONE);
        return screen;
    }

    @Test
    public void typedTextReachesTheRoomOverTheIm() throws Exception {
        Store.User me = TestApp.signIn("13900000151", "Ann");
        loadMyProfile();
        Store.Room room = new Store.Room();
        room.id = "yxr7201";
        room.owner = me.id;
        room.name = "Night owls";
        TestApp.server().store().rooms.put(room.id, room);
        // the server's IM type "1": NetEase IM sends and receives
        ImManager.getInstance().setImType("1");
        shadowOf(Looper.getMainLooper()).idle();
        List<ChatRoomMessage> sent = new ArrayList<>();
        Observer<ChatRoomMessage> watch = sent::add;
        NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(watch, true);

        ChatRoomChatActivity screen = enterRoom(room);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!sent.isEmpty());
        assertEquals("7201", sent.get(0).getSessionId());
        assertEquals("join_room", bodyOf(sent.get(0)).getString("cmd"));
        sent.clear();

        // from here frames follow the clock, as on a device: sending scrolls the list to its end smoothly
        ShadowChoreographer.setPaused(true);
        EditText input = screen.findViewById(R.id.editText);
        input.setText("hello room");
        screen.findViewById(R.id.sendButton).performClick();
        waitFor(() -> !sent.isEmpty());

        assertEquals(1, sent.size());
        ChatRoomMessage message = sent.get(0);
        assertEquals("7201", message.getSessionId());
        JSONObject json = bodyOf(message);
        assertEquals("ClientMsg", json.getString("cmd"));
        assertEquals("LongText", json.getString("MsgType"));
        assertEquals("Ann", json.getString("nickname"));
        assertTrue(json.toString(), json.toString().contains("hello room"));
        assertEquals("", input.getText().toString());

        // Bob, in the room too, answers over the IM: his message shows as another's
        Store.User bob = TestApp.server().store().createUser("13900000152", "secret1");
        String answer = json.toString().replace("hello room", "hi Ann").replace("\"Ann\"", "\"Bob\"");
        ObdaRioSipMessage bobs = ObdaRioSipMessage.fromJson(message.getAttachment().toJson(false));
        bobs.setFrom(bobs.getFrom().replace(me.id, bob.id));
        bobs.setBody(Base64.encodeToString(answer.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        NimHub.get().sendAs(bob.id, ChatRoomMessageBuilder.createChatRoomCustomMessage("7201", bobs));
        waitFor(() -> screen.messageAdapter.getMessages().stream().anyMatch(m -> "receiver".equals(m.getMsgSendType())));
        assertTrue(screen.messageAdapter.getMessages().stream().anyMatch(m -> "receiver".equals(m.getMsgSendType())
                && bob.id.equals(m.getFromUserid().replaceAll("^.*_", "")) && "Bob".equals(m.getShowName()) && m.getBody().contains("hi Ann")));

        // back in the room later, the room's history from the server shows it as mine
        ChatRoomChatActivity again = enterRoom(room);
        waitFor(() -> again.messageAdapter.getMessages().stream().anyMatch(m -> "send".equals(m.getMsgSendType())));
        assertTrue(again.messageAdapter.getMessages().stream().anyMatch(m -> "send".equals(m.getMsgSendType()) && m.getBody().contains("hello room")));
    }

    @Test
    public void aPinnedTextSentBeforeAnyBalanceIsStoredReachesTheRoom() throws Exception {
        Store.User me = TestApp.signIn("13900000153", "Ann");
        Store.Room room = new Store.Room();
        room.id = "yxr7203";
        room.owner = me.id;
        room.name = "Night owls";
        TestApp.server().store().rooms.put(room.id, room);
        ImManager.getInstance().setImType("1");
        shadowOf(Looper.getMainLooper()).idle();
        List<ChatRoomMessage> sent = new ArrayList<>();
        Observer<ChatRoomMessage> watch = sent::add;
        NIMClient.getService(ChatRoomServiceObserver.class).observeMsgStatus(watch, true);
        ChatRoomChatActivity screen = enterRoom(room);
        shadowOf(Looper.getMainLooper()).idle();
        sent.clear();

        // no balance stored yet; the pinned box is checked
        com.google.android.gms.common.internal.AppPrefs.putString("goldcoin", "");
        screen.anonymousCheckBox.setChecked(true);
        EditText input = screen.findViewById(R.id.editText);
        input.setText("pinned hello");
        screen.findViewById(R.id.sendButton).performClick();
        waitFor(() -> !sent.isEmpty());
        assertTrue(bodyOf(sent.get(0)).toString().contains("pinned hello"));
    }
}
