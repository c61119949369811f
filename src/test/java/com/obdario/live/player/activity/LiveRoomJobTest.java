package com.obdario.live.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.live.LiveTests;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.netease.nimlib.NimHub;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "watch a live room and chat in it": the player screen joins the room on the server, and a
 * typed comment and another viewer's show in the room's message list; 关注 in the room's header
 * follows the host. (The picture comes from the player engine, a stand-in here.)
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    /** The intent the live list builds for a tapped room (LiveListAdapter). */
    static Intent roomIntent(Application app, Store.Room room) {
        Intent intent = new Intent(app, PlaybackActivity.class);
        intent.putExtra("videoPath", "");
        intent.putExtra("roomName", room.name);
        intent.putExtra("liveRoomId", room.id);
        intent.putExtra("liveAnchorId", room.owner);
        intent.putExtra("liveBgPic", "");
        intent.putExtra("extCapture", false);
        intent.putExtra("orientation", false);
        intent.putExtra("liveListGson", "[]");
        intent.putExtra("avatar", "");
        intent.putExtra("nickname", "Hostess");
        intent.putExtra("username", "Hostess");
        return intent;
    }

    @After
    public void tearDown() {
        LiveTests.closeRooms();
    }

    @Test
    public void enteringJoinsTheRoomAndACommentShowsInIt() {
        Store.Room room = LiveTests.hostRoom("13900000511", "Hostess");
        Store.User me = TestApp.signIn("13900000512", "Viewer");

        PlaybackActivity play = Robolectric.buildActivity(PlaybackActivity.class, roomIntent(app, room)).setup().get();
        LiveTests.await(() -> room.viewers.contains(me.id));
        ContentFragment content = (ContentFragment) play.fragments[1];
        LiveTests.await(() -> content.getLiveRoomInfo() != null && content.getView() != null);
        assertEquals(room.owner, content.getLiveRoomInfo().getUserid());

        // the player's first frame swaps the overlay copy of the room screen for the room's own page
        assertEquals(View.GONE, play.findViewById(R.id.fl_content_container).getVisibility());
        View screen = content.getView();
        screen.findViewById(R.id.tv_input_message).performClick();
        ((EditText) screen.findViewById(R.id.et_input)).setText("Hello host");
        screen.findViewById(R.id.btn_send).performClick();
        LiveTests.await(() -> true);

        ListView messages = screen.findViewById(R.id.lv_message);
        assertNotNull(messages.getAdapter());
        ChatMessage last = (ChatMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1);
        assertEquals("Hello host", last.getBody());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());

        // another viewer's comment, as the server passes it on over the IM, shows as a row too
        Store.User other = TestApp.server().store().createUser("13900000513", "secret1");
        String from = "roomchat_" + room.id + "_" + other.id;
        String body = android.util.Base64.encodeToString(("{\"cmd\":\"ClientMsg\",\"MsgType\":\"LongText\",\"MsgID\":\"c1\","
                + "\"Message\":\"Hi all\",\"nickname\":\"Other\"}").getBytes(), android.util.Base64.NO_WRAP);
        String attach = "{\"msgType\":\"0\",\"from\":\"" + from + "\",\"to\":\"" + me.id + "\",\"body\":\"" + body + "\",\"timestr\":\"1\"}";
        NimHub.get().sendAs(from, MessageBuilder.createCustomMessage(me.id, SessionTypeEnum.P2P, "", (MsgAttachment) send -> attach));
        LiveTests.await(() -> "Hi all".equals(((ChatMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).getBody()));

        // a tap on the room, then 关注 in its header: the viewer follows the host, and 关注 goes
        screen.findViewById(R.id.rel_live_content_root).performClick();
        screen.findViewById(R.id.tv_live_focus).performClick();
        LiveTests.await(() -> TestApp.server().store().follows.contains(me.id + ">" + room.owner));
        LiveTests.await(() -> screen.findViewById(R.id.tv_live_focus).getVisibility() == View.GONE);
    }

    @Test
    public void aRecommendBarrageWithoutALinkShowsAsADanmaku() {
        Store.Room room = LiveTests.hostRoom("13900000514", "Hostess");
        Store.User me = TestApp.signIn("13900000515", "Viewer");
        PlaybackActivity play = Robolectric.buildActivity(PlaybackActivity.class, roomIntent(app, room)).setup().get();
        LiveTests.await(() -> room.viewers.contains(me.id));
        ContentFragment content = (ContentFragment) play.fragments[1];
        LiveTests.await(() -> content.getLiveRoomInfo() != null && content.getView() != null);

        // another viewer's "recommend to hot" barrage (type 4) that carries no room link
        FrameLayout lane = content.getView().findViewById(R.id.live_danmaku_layout1);
        View[] shown = new View[1];
        lane.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown[0] = child;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        Store.User other = TestApp.server().store().createUser("13900000516", "secret1");
        String from = "roomchat_" + room.id + "_" + other.id;
        // as the IM hands it to the room's page (ActivityManager2.handleSipMessage)
        content.onChatMessage(com.obdario.message.codec.ChatMessageJson.parseMessage("{\"cmd\":\"ClientMsg\",\"MsgType\":\"LongText\","
                + "\"MsgID\":\"c2\",\"Message\":\"Hot\",\"nickname\":\"Other\",\"userExt\":{\"barrage\":\"1\",\"barragetype\":\"4\","
                + "\"usernick\":\"Other\",\"to_usernick\":\"Hostess\"}}", from));

        // the barrage runs across the top lane, naming the viewer who recommends
        LiveTests.await(() -> shown[0] != null);
        String text = ((TextView) shown[0].findViewById(R.id.info)).getText().toString();
        assertTrue(text, text.contains("Other"));
    }

    @Test
    public void aBarrageWithNoTypeShowsAsADanmaku() {
        Store.Room room = LiveTests.hostRoom("13900000517", "Hostess");
        Store.User me = TestApp.signIn("13900000518", "Viewer");
        PlaybackActivity play = Robolectric.buildActivity(PlaybackActivity.class, roomIntent(app, room)).setup().get();
        LiveTests.await(() -> room.viewers.contains(me.id));
        ContentFragment content = (ContentFragment) play.fragments[1];
        LiveTests.await(() -> content.getLiveRoomInfo() != null && content.getView() != null);

        // another viewer's barrage whose type comes as null: it runs as an ordinary one
        FrameLayout lane = content.getView().findViewById(R.id.live_danmaku_layout1);
        Store.User other = TestApp.server().store().createUser("13900000519", "secret1");
        content.onChatMessage(com.obdario.message.codec.ChatMessageJson.parseMessage("{\"cmd\":\"ClientMsg\",\"MsgType\":\"LongText\","
                + "\"MsgID\":\"c3\",\"Message\":\"Plain\",\"nickname\":\"Other\",\"userExt\":{\"barrage\":\"1\",\"barragetype\":null}}",
                "roomchat_" + room.id + "_" + other.id));
        LiveTests.await(() -> lane.getChildCount() > 0);
        assertEquals(View.VISIBLE, lane.getChildAt(0).findViewById(R.id.rel_danmaku).getVisibility());
    }
}
