package com.obdario.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.live.LiveTests;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "share a live room": the ending page's share button opens the share screen for the room; sharing to a
 * WeChat friend closes it. A viewer's share button hands the share screen the host and the room, which shows
 * the served channels and the share words.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShareJobTest {

    @After
    public void tearDown() {
        LiveTests.closeRooms();
    }

    @Test
    public void theEndingPageSharesTheRoom() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        Store.Room room = LiveTests.hostRoom("13900000613", "Sharer");
        TestApp.signIn("13900000613", "Sharer");
        // the host's share text, as the streaming screen stores it from the room's enter answer (CapStreamingActivity)
        com.google.android.gms.common.internal.AppPrefs.putString("live_share_main",
                "{\"title\":\"{anchor_name} is live\",\"body\":\"Come and watch\",\"url\":\"https://share.app.test/live?f={from_userid}&u={anchor_userid}&r={roomid}\"}");

        // the intent the streaming screen builds when the host ends the live (CapStreamingActivity)
        Intent intent = new Intent(app, LiveEndingActivity.class);
        intent.putExtra("live_type", "");
        intent.putExtra("roomid", room.id);
        LiveEndingActivity ending = Robolectric.buildActivity(LiveEndingActivity.class, intent).setup().get();
        ending.findViewById(R.id.btn_share).performClick();
        Intent share = LiveTests.nextStarted(app, LiveShareActivity.class);
        assertEquals(room.id, share.getStringExtra("share_roomid"));
        assertEquals(2, share.getIntExtra("from", -1));

        LiveShareActivity sharing = Robolectric.buildActivity(LiveShareActivity.class, share).setup().get();
        sharing.findViewById(R.id.layout_weixin_friend).performClick();
        LiveTests.await(sharing::isFinishing);
        assertTrue(sharing.isFinishing());
    }

    @Test
    public void aViewerSharesTheRoomWithTheServedChannelsAndWords() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        AppState.getInstance().setState(1);
        Store.Room room = LiveTests.hostRoom("13900000614", "Hostess");
        Store.User me = TestApp.signIn("13900000615", "Viewer");
        assertTrue(com.obdario.share2.ShareUtils.syncShareConfig()); // as IICallService's background start does
        org.robolectric.android.controller.ActivityController<com.obdario.live.player.activity.PlaybackActivity> watching =
                com.obdario.live.Fragment.LiveRedPacketJobTest.enter(app, room, me);
        try {
            com.obdario.live.Fragment.LiveRedPacketJobTest.content(watching.get()).getView()
                    .findViewById(R.id.iv_share_box).performClick();
            Intent share = LiveTests.nextStarted(app, LiveShareActivity.class);
            com.obdario.user.model.UserInfo host = (com.obdario.user.model.UserInfo) share.getSerializableExtra("userInfo");
            assertEquals("Hostess", host.getNickname());
            assertEquals(room.owner, host.getUserid());
            assertEquals(room.id, host.getRoomid());

            LiveShareActivity sharing = Robolectric.buildActivity(LiveShareActivity.class, share).setup().get();
            assertEquals(android.view.View.VISIBLE, sharing.findViewById(R.id.layout_weixin_friend).getVisibility());
            assertEquals("分享给好友", ((android.widget.TextView) sharing.findViewById(R.id.tv_share_title)).getText().toString());
            // the backdrop a tap closes the sheet on fills the screen behind it
            android.view.View backdrop = sharing.findViewById(R.id.laylout_baseview);
            assertEquals(((android.view.View) backdrop.getParent()).getHeight(), backdrop.getHeight());
        } finally {
            watching.pause().stop().destroy();
        }
    }
}
