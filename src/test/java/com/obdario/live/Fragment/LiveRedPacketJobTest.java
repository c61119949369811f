package com.obdario.live.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.broadcast.IntentActions;
import com.obdario.live.LiveTests;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.standin.Store;

/**
 * Job "grab and send red packets in a live room": a viewer sends a red packet from the room (its
 * coins leave the sender's balance) and finds it in the room's record; another viewer in the room, told
 * of it by the server's notice over the room's IM channel, opens it, gets a share and sees it in the packet's detail list; once all
 * shares are taken, opening pays nothing and shows no amount.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRedPacketJobTest {

    /**
     * The Robolectric application, fetched again in setUp before each test.
     */
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    /**
     * Controllers opened by enter during the current test. A test that destroys one itself must
     * also remove it, as the first test does, or tearDown would run its lifecycle a second time.
     */
    static final java.util.List<ActivityController<PlaybackActivity>> OPEN = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<PlaybackActivity> c : OPEN) { // leaving resets the rooms' shared red-packet state
            // Pause, stop and destroy, in that order, take each screen down as a real exit would.
            c.pause().stop().destroy();
        }
        // Emptied so the next test starts with no leftover controllers.
        OPEN.clear();
        // Removes the rooms that hostRoom put on the shared server.
        LiveTests.closeRooms();
    }

    /**
     * Builds the playback screen for the room and runs it through create, start and resume with
     * setup. It then waits for two things: the server listing me as a viewer, and content finding
     * the room's page. Only after both does it add the controller to OPEN.
     */
    public static ActivityController<PlaybackActivity> enter(Application app, Store.Room room, Store.User me) {
        Intent intent = new Intent(app, PlaybackActivity.class);
        intent.putExtra("liveRoomId", room.id);
        intent.putExtra("liveAnchorId", room.owner);
        intent.putExtra("nickname", "Hostess");
        intent.putExtra("username", "Hostess");
        ActivityController<PlaybackActivity> c = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        // enter itself never signs me in, so the caller must do it first. Otherwise this wait
        // fails the test after LiveTests.await's 8 seconds.
        LiveTests.await(() -> room.viewers.contains(me.id));
        LiveTests.await(() -> content(c.get()) != null);
        OPEN.add(c);
        return c;
    }

    /** The room's own content page, which the pager shows from the first frame on. */
    public static ContentFragment content(PlaybackActivity play) {
        for (Fragment f : play.getSupportFragmentManager().getFragments()) {
            // Skips the ContentFragment held in fl_content_container and any fragment without a
            // view yet, so the result is null until the page is drawn.
            if (f instanceof ContentFragment && f.getId() != R.id.fl_content_container && f.getView() != null) {
                return (ContentFragment) f;
            }
        }
        return null;
    }

    static Fragment tagged(PlaybackActivity play, String tag) {
        // The fragment is looked up again after the wait, since await only reports whether the
        // condition held.
        LiveTests.await(() -> play.getSupportFragmentManager().findFragmentByTag(tag) != null
                && play.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return play.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static ListView list(Fragment f, int id) {
        ListView list = ((com.obdario.common.view.pulltorefresh.library.PullToRefreshListView)
                f.getView().findViewById(id)).getRefreshableView();
        // Waits for at least one row beyond the header views, so getItem(getHeaderViewsCount()) is
        // the first data row. For example, one header and one record give a count of 2 > 1, and
        // item 1 is the record.
        LiveTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    /** The red packet's message in the room's message channel (SIP/IM), as it reaches the other viewers' app. */
    static void notice(Application app, Store.Room room, Store.RedPacket sent) {
        // The packet's id, sender and remark become a JSON string. That string is the Message
        // field of a ClientMsg of type RedPacket.
        com.google.gson.JsonObject packet = new com.google.gson.JsonObject();
        packet.addProperty("packetsid", sent.id);
        packet.addProperty("userid", sent.from);
        packet.addProperty("content", sent.remark);
        com.google.gson.JsonObject message = new com.google.gson.JsonObject();
        message.addProperty("cmd", "ClientMsg");
        message.addProperty("MsgType", "RedPacket");
        message.addProperty("MsgID", "p" + sent.id);
        message.addProperty("Message", packet.toString());
        Intent notice = new Intent(IntentActions.sipMessageAction);
        // The whole message is Base64-encoded with NO_WRAP, so the extra holds no line breaks.
        notice.putExtra("sipMessage", android.util.Base64.encodeToString(message.toString().getBytes(), android.util.Base64.NO_WRAP));
        // The sender names the room chat as roomchat_, then the room id, then the sender's id.
        notice.putExtra("from", "roomchat_" + room.id + "_" + sent.from);
        com.obdario.common.manager.ActivityManager2.getInstance().handleSipMessage(app, notice); // as AppCommonReceiver hands it on
    }

    /** Another user's app sends a packet of 30 coins in 3 shares in the room, as LiveRedPacketSendFragment asks the server. */
    static Store.RedPacket sendAs(Store.User sender, Store.Room room) {
        try {
            // Calls the endpoint with the sender's id and token, and with the room, 30, 3, Again
            // and live as p1 to p5. The body is read to the end, so the request has finished
            // before the store is searched.
            new java.net.URL("http://" + TestApp.server().domain() + "/param_request.php?userid=" + sender.id + "&token="
                    + sender.token + "&p1=" + room.id + "&p2=30&p3=3&p4=Again&p5=live").openStream().readAllBytes();
        } catch (java.io.IOException e) {
            // Any I/O failure fails the test.
            throw new AssertionError(e);
        }
        // The endpoint's reply is discarded, so the packet is found by room and the remark Again.
        // The first test's packet has the remark Good luck and is not matched. orElseThrow fails
        // the test if the server stored none.
        return TestApp.server().store().redPackets.values().stream()
                .filter(p -> room.id.equals(p.roomId) && "Again".equals(p.remark)).findFirst().orElseThrow();
    }

    @Test
    public void aSentPacketCostsTheSenderAndAnotherViewerOpensAShare() {
        Store.Room room = LiveTests.hostRoom("13900000531", "Hostess");
        Store.User sender = TestApp.signIn("13900000532", "Sender");
        // The sender starts with 100 coins, so after the 30-coin packet 100 − 30 = 70 must remain.
        sender.coins = 100;
        ActivityController<PlaybackActivity> first = enter(app, room, sender);
        PlaybackActivity play = first.get();
        Fragment shown = content(play);
        // The packet icon opens the send panel. Its three fields take total coins, number of
        // shares and the remark.
        shown.getView().findViewById(R.id.iv_redpacket).performClick();
        Fragment send = tagged(play, "LiveSendRedPacketFragment");
        ((EditText) send.getView().findViewById(R.id.live_red_coinnums)).setText("30");
        ((EditText) send.getView().findViewById(R.id.live_red_sendnums)).setText("3");
        ((EditText) send.getView().findViewById(R.id.live_red_intro)).setText("Good luck");
        send.getView().findViewById(R.id.layout_live_red_sendbtn).performClick();

        // A one-element array lets the lambda keep the first packet stored for this room.
        Store.RedPacket[] sent = new Store.RedPacket[1];
        LiveTests.await(() -> (sent[0] = TestApp.server().store().redPackets.values().stream()
                .filter(p -> room.id.equals(p.roomId)).findFirst().orElse(null)) != null);
        assertEquals(70, sender.coins);
        assertEquals(30, sent[0].coins);
        assertEquals(3, sent[0].count);

        // the room's record (the send panel's history link) lists it
        shown.getView().findViewById(R.id.iv_redpacket).performClick();
        tagged(play, "LiveSendRedPacketFragment").getView().findViewById(R.id.tv_live_red_history).performClick();
        ListView records = list(tagged(play, "fl_live_redpacket_record"), R.id.pull_live_red_record_list);
        // The first data row must be the packet just sent, named by the sender's nickname.
        assertEquals(sent[0].id, ((LiveRedRecord) records.getAdapter().getItem(records.getHeaderViewsCount())).getPacketsid());
        assertEquals("Sender", ((LiveRedRecord) records.getAdapter().getItem(records.getHeaderViewsCount())).getPacketsname());
        // The sender's screen is closed and taken out of OPEN before the viewer enters the same
        // room.
        first.pause().stop().destroy();
        OPEN.remove(first);

        Store.User viewer = TestApp.signIn("13900000533", "Viewer");
        play = enter(app, room, viewer).get();
        // the sender's app (played over HTTP) sends another: the server tells the room over its IM channel
        sent[0] = sendAs(sender, room);
        // The panel appears in the viewer's room with no call to notice.
        Fragment packet = tagged(play, "LiveShowRedPacketFragment");
        packet.getView().findViewById(R.id.img_red_open).performClick();
        // Advances the main looper 300 ms, so work delayed after the tap runs before the server is
        // polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LiveTests.await(() -> sent[0].opened.containsKey(viewer.id));
        int got = sent[0].opened.get(viewer.id);
        // With 30 coins in 3 shares, one share can be at most 30 − 2 = 28, which leaves 1 coin for
        // each of the other two.
        assertTrue(got >= 1 && got <= 28);
        // The viewer's balance must equal this one share.
        assertEquals(got, viewer.coins);
        TextView nums = packet.getView().findViewById(R.id.tv_red_nums);
        // The panel shows the amount as plain digits, such as "12".
        LiveTests.await(() -> String.valueOf(got).equals(nums.getText().toString()));

        packet.getView().findViewById(R.id.tv_live_red_detail).performClick();
        ListView openers = list(tagged(play, "fl_live_redpacket_detail"), R.id.pull_live_reddetail_list);
        LiveUsersEntity row = (LiveUsersEntity) openers.getAdapter().getItem(openers.getHeaderViewsCount());
        assertEquals(viewer.id, row.getUserid());
        // The detail row carries the share as a string, matching the number the panel showed.
        assertEquals(String.valueOf(got), row.getGoldnum());
    }

    @Test
    public void aPacketWithAllSharesTakenPaysNothingAndShowsNoAmount() {
        Store.Room room = LiveTests.hostRoom("13900000534", "Hostess");
        Store.User viewer = TestApp.signIn("13900000535", "Late");
        // A 5-coin packet in 1 share goes straight into the store. The host has already opened it
        // for all 5 coins, so no share is left.
        Store.RedPacket taken = new Store.RedPacket();
        taken.id = "9" + viewer.id;
        taken.from = room.owner;
        taken.roomId = room.id;
        taken.coins = 5;
        taken.count = 1;
        taken.opened.put(room.owner, 5);
        TestApp.server().store().redPackets.put(taken.id, taken);

        PlaybackActivity play = enter(app, room, viewer).get();
        // This packet was never sent through the server, so notice delivers it to the app as an
        // incoming IM message.
        notice(app, room, taken);
        Fragment packet = tagged(play, "LiveShowRedPacketFragment");
        packet.getView().findViewById(R.id.img_red_open).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // With no share to pay, the test waits for the result layout instead of a server entry.
        LiveTests.await(() -> packet.getView().findViewById(R.id.layout_live_red_get_result).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, packet.getView().findViewById(R.id.tv_red_nums).getVisibility());
        assertEquals(0, viewer.coins);
        // opened still holds only the host's entry, so opening added nothing.
        assertEquals(1, taken.opened.size());
    }
}
