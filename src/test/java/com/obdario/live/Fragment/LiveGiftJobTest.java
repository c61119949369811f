package com.obdario.live.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.live.LiveTests;
import com.obdario.live.player.activity.PlaybackActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "send gifts during a live": the room's gift button opens the gift panel with the server's
 * catalogue; a chosen gift is paid once and reaches the host, and another viewer's gift shows as a
 * row; with no coins the send button offers recharging and sends nothing (balance check).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGiftJobTest {

    Application app;
    PlaybackActivity play;
    /**
     * Kept so a test can drive the activity's lifecycle, as pause().resume() does below.
     */
    org.robolectric.android.controller.ActivityController<PlaybackActivity> playing;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    @After
    public void tearDown() {
        LiveTests.closeRooms();
    }

    @Test
    public void withoutCoinsTheGiftPanelOffersRechargeAndSendsNothing() {
        Store.Room room = LiveTests.hostRoom("13900000521", "Hostess");
        Store.User me = TestApp.signIn("13900000522", "Viewer");
        me.coins = 0;

        Fragment panel = openGiftPanel(room, me);

        // No dialog is showing yet, so the one awaited after the click comes from sending.
        assertNull(ShadowDialog.getLatestDialog());
        panel.getView().findViewById(R.id.btn_live_send_gift).performClick();
        LiveTests.await(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        // The send button is still shown, so no combo button took its place.
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.btn_live_send_gift).getVisibility());
    }

    @Test
    public void withCoinsAGiftIsSentAndTheComboButtonTakesOver() {
        Store.Room room = LiveTests.hostRoom("13900000523", "Hostess");
        Store.User me = TestApp.signIn("13900000524", "Viewer");
        me.coins = 100;
        com.google.android.gms.common.internal.AppPrefs.putString("goldcoin", "100"); // the balance the app's background service stores at start
        Fragment panel = openGiftPanel(room, me);
        android.widget.GridView gifts = panel.getView().findViewById(R.id.grid);
        int heart = 0; // 爱心, 10 coins
        while (!"2".equals(((com.obdario.chat.entity.Gift) gifts.getAdapter().getItem(heart)).getId())) {
            heart++;
        }
        // The gift is chosen by grid position, and the view argument is passed as null.
        gifts.performItemClick(null, heart, heart);
        // Runs the selection's queued main-looper work before sending.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        panel.getView().findViewById(R.id.btn_live_send_gift).performClick();
        // After this gift is sent, the combo layout is shown in place of plain sending.
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.ll_live_send_gift_multi).getVisibility());
        // the room's IM account passes it on: the viewer pays once, the host is given it and her IM gets it
        java.util.List<Store.GiftSent> given = TestApp.server().store().gifts;
        LiveTests.await(() -> given.stream().anyMatch(g -> room.id.equals(g.roomId)));
        // The heart costs 10 coins, so 100 − 10 = 90, charged once.
        assertEquals(90, me.coins);
        assertEquals(1, given.stream().filter(g -> room.id.equals(g.roomId) && room.owner.equals(g.to) && "2".equals(g.giftId)).count());
        // another viewer's gift, as the server passes it on over the IM (type 6), shows as a row in the room too
        String from = "roomchat_" + room.id + "_" + TestApp.server().store().createUser("13900000525", "secret1").id;
        com.google.gson.JsonObject sent = new com.google.gson.JsonObject();
        sent.addProperty("cmd", "ClientMsg");
        sent.addProperty("MsgType", "gift");
        sent.addProperty("MsgID", "g1");
        sent.addProperty("nickname", "Other");
        // Message carries the gift as the adapter's entity serialized by Gson, with a count of
        // one, forwarded to the host.
        sent.addProperty("Message", "{\"gift\":" + new com.google.gson.Gson().toJson(gifts.getAdapter().getItem(heart)) + ",\"giftNum\":\"1\",\"Forward\":[\"" + room.owner + "\"],\"Type\":\"0\",\"avatar\":\"\"}");
        // The command JSON is base64-encoded without line breaks so it fits inside the
        // attachment's JSON string.
        String attach = "{\"msgType\":\"0\",\"from\":\"" + from + "\",\"to\":\"" + me.id + "\",\"body\":\""
                + android.util.Base64.encodeToString(sent.toString().getBytes(), android.util.Base64.NO_WRAP) + "\",\"timestr\":\"1\"}";
        // NimHub delivers the message as if the other viewer had sent it, and the attachment
        // lambda returns the prepared JSON whatever its send flag.
        com.netease.nimlib.NimHub.get().sendAs(from, com.netease.nimlib.sdk.msg.MessageBuilder.createCustomMessage(me.id,
                com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.P2P, "", (com.netease.nimlib.sdk.msg.attachment.MsgAttachment) send -> attach));
        android.widget.ListView rows = LiveRedPacketJobTest.content(play).getView().findViewById(R.id.lv_message);
        // Waits for a ChatMessage row whose sender is that viewer's room account.
        LiveTests.await(() -> java.util.stream.IntStream.range(0, rows.getAdapter().getCount()).anyMatch(i -> rows.getAdapter().getItem(i)
                instanceof com.obdario.chat.entity.ChatMessage && from.equals(((com.obdario.chat.entity.ChatMessage) rows.getAdapter().getItem(i)).getFromUserid())));
        java.util.List<String> hostGot = new java.util.ArrayList<>();
        com.netease.nimlib.sdk.Observer<java.util.List<com.netease.nimlib.sdk.msg.model.IMMessage>> host =
                in -> in.forEach(m -> hostGot.add(m.getFromAccount()));
        // Registered before the host signs in, so the messages delivered to her are collected.
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.msg.MsgServiceObserve.class).observeReceiveMessage(host, true);
        TestApp.signIn("13900000523", "Hostess");
        // The viewer's gift reached the host from the viewer's room account.
        LiveTests.await(() -> hostGot.contains("roomchat_" + room.id + "_" + me.id));
        // Unregistered so the observer doesn't outlive this test.
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.msg.MsgServiceObserve.class).observeReceiveMessage(host, false);
    }

    @Test
    public void aGiftSentOneAtATimeIsPaidAndReachesTheHost() {
        Store.Room room = LiveTests.hostRoom("13900000526", "Hostess");
        Store.User me = TestApp.signIn("13900000527", "Viewer");
        me.coins = 100;
        com.google.android.gms.common.internal.AppPrefs.putString("goldcoin", "100");
        Fragment panel = openGiftPanel(room, me);
        android.widget.GridView gifts = panel.getView().findViewById(R.id.grid);
        // The item at this position is then set to multi "0" on the adapter itself, before it is
        // chosen.
        int heart = position(gifts, "2");
        ((com.obdario.chat.entity.Gift) gifts.getAdapter().getItem(heart)).setMulti("0"); // no combo for this gift
        gifts.performItemClick(null, heart, heart);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        panel.getView().findViewById(R.id.btn_live_send_gift).performClick();
        java.util.List<Store.GiftSent> given = TestApp.server().store().gifts;
        LiveTests.await(() -> given.stream().anyMatch(g -> room.id.equals(g.roomId) && "2".equals(g.giftId)));
        assertEquals(90, me.coins);
        // Without combo, the send button stays visible after sending.
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.btn_live_send_gift).getVisibility());
    }

    @Test
    public void aGiftChosenAfterComingBackToTheRoomScreenIsSent() {
        Store.Room room = LiveTests.hostRoom("13900000528", "Hostess");
        Store.User me = TestApp.signIn("13900000529", "Viewer");
        me.coins = 100;
        com.google.android.gms.common.internal.AppPrefs.putString("goldcoin", "100");
        Fragment panel = openGiftPanel(room, me);
        android.widget.GridView gifts = panel.getView().findViewById(R.id.grid);
        int heart = position(gifts, "2");
        gifts.performItemClick(null, heart, heart);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The activity is paused and resumed between two choices, and the panel must send the
        // later one.
        playing.pause().resume();
        int cake = position(gifts, "3"); // 蛋糕, 66 coins, not the panel's default
        gifts.performItemClick(null, cake, cake);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        panel.getView().findViewById(R.id.btn_live_send_gift).performClick();
        java.util.List<Store.GiftSent> given = TestApp.server().store().gifts;
        LiveTests.await(() -> given.stream().anyMatch(g -> room.id.equals(g.roomId)));
        assertEquals(1, given.stream().filter(g -> room.id.equals(g.roomId) && "3".equals(g.giftId)).count());
        // Only gift 3 is recorded and charged: 100 − 66 = 34.
        assertEquals(34, me.coins);
    }

    /** The grid position of the gift with this id. */
    static int position(android.widget.GridView gifts, String id) {
        // Scans linearly from position 0 until a gift's id equals the one asked for.
        int i = 0;
        while (!id.equals(((com.obdario.chat.entity.Gift) gifts.getAdapter().getItem(i)).getId())) {
            i++;
        }
        return i;
    }

    /** The room as the live list opens it, and its gift panel with the server's catalogue. */
    Fragment openGiftPanel(Store.Room room, Store.User me) {
        // These are the extras the list's cover tap passes, plus the host names.
        android.content.Intent intent = new android.content.Intent(app, PlaybackActivity.class);
        intent.putExtra("liveRoomId", room.id);
        intent.putExtra("liveAnchorId", room.owner);
        intent.putExtra("nickname", "Hostess");
        intent.putExtra("username", "Hostess");
        playing = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        play = playing.get();
        // Waits until the server has the viewer in the room before using the room screen.
        LiveTests.await(() -> room.viewers.contains(me.id));
        LiveTests.await(() -> LiveRedPacketJobTest.content(play) != null);
        Fragment shown = LiveRedPacketJobTest.content(play);
        shown.getView().findViewById(R.id.iv_gift).performClick();

        // The panel may be added to the content fragment's child manager or to the activity's, so
        // both are checked.
        LiveTests.await(() -> shown.getChildFragmentManager().findFragmentByTag("GiftFragment") != null
                || play.getSupportFragmentManager().findFragmentByTag("GiftFragment") != null);
        Fragment panel = shown.getChildFragmentManager().findFragmentByTag("GiftFragment") != null
                ? shown.getChildFragmentManager().findFragmentByTag("GiftFragment")
                : play.getSupportFragmentManager().findFragmentByTag("GiftFragment");
        ViewPager pages = panel.getView().findViewById(R.id.vp_live_gift);
        // The catalogue has loaded once the gift pager has at least one page.
        LiveTests.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        // The gift container in the content fragment is open.
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.fl_live_gift_container).getVisibility());

        return panel;
    }
}
