package com.obdario.chat.activity;

import static com.obdario.more.view.WalletSteps.loadMyProfile;
import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.nearby.view.UserInfoDetailActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "make a voice / video call" from a profile's call button: the app asks the server for the call
 * buttons, the user picks voice or video, the server checks the balance, then the call screen opens.
 * (The SIP / RTC engines are stand-ins, so no call connects.)
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCallJobTest {

    Application app;
    Store.User me;
    Store.User callee;



    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        // the launcher sets the app state on start; screens opened before that go to the main tabs
        com.rensavio.obdario.commonlibrary.state.AppState.getInstance().setState(1);
        me = TestApp.signIn("13900000101", "Ann");
        loadMyProfile();
        // the server settings the launcher loads at start (AppStartPager's preload), voip_conf among them
        com.obdario.blacklist.dao.UserLoginBiz.fetchAndSaveConfig();
        callee = TestApp.server().store().createUser("13900000102", "secret1");
        callee.nickname = "Cara";
        callee.gender = "2";
        callee.avatar = "http://chat.app.test/avatar.jpg";
    }

    /** Opens the callee's profile, taps the call button and picks the item at position (0 voice, 1 video). */
    private List<Intent> callFromProfile(int position) throws Exception {
        Intent intent = new Intent(app, UserInfoDetailActivity.class).putExtra("userid", callee.id);
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
        waitFor(() -> callee.nickname.equals(profile.userInfo.getNickname()));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the profile itself opened before the tap
        }
        profile.findViewById(R.id.ll_video_chat).performClick();
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(DataTipsFragmentDialog.TAG) != null);
        DataTipsFragmentDialog dialog = (DataTipsFragmentDialog) profile.getSupportFragmentManager()
                .findFragmentByTag(DataTipsFragmentDialog.TAG);
        assertNotNull("call options dialog", dialog);
        ListView list = (ListView) dialog.getView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(next);
            }
            return !started.isEmpty();
        });
        return started;
    }

    private static Intent find(List<Intent> started, Class<?> screen) {
        for (Intent i : started) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void voiceCallFromAProfileOpensTheCallScreenAndStartsTheCallService() throws Exception {
        List<Intent> started = callFromProfile(0);
        Intent call = find(started, AudioChatActivity.class);
        assertNotNull("voice call screen started: " + started, call);
        AudioChatActivity.IntentBean bean = (AudioChatActivity.IntentBean) call.getSerializableExtra("intentBean");
        assertEquals(callee.id, bean.getUserid());
        assertTrue(bean.isCallOut());

        // the call screen binds the call service: Robolectric hands it the service's own binder
        AudioChatService callService = Robolectric.buildService(AudioChatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, AudioChatService.class), callService.onBind(null));
        AudioChatActivity screen = Robolectric.buildActivity(AudioChatActivity.class, call).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cara", ((TextView) screen.findViewById(R.id.tv_call_nickname)).getText().toString());
        boolean callServiceStarted = false;
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            callServiceStarted |= AudioChatService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue("call service started", callServiceStarted);
    }

    @Test
    public void aPricedCallWithoutEnoughCoinsOpensRechargeInsteadOfCalling() throws Exception {
        callee.settings.put("voice_price", "10");
        me.coins = 0;
        List<Intent> started = callFromProfile(0);
        assertNotNull("recharge page: " + started,
                find(started, com.obdario.more.view.RechargeCoinsActivity.class));
        assertEquals(null, find(started, AudioChatActivity.class));
    }

    @Test
    public void aCalleeWhoBlockedMeShowsTheNoticeInsteadOfCalling() throws Exception {
        TestApp.server().store().blacklist.add(callee.id + ">" + me.id);
        List<Intent> started = callFromProfile(0);
        assertEquals(null, find(started, AudioChatActivity.class));
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("对方不接听你的通话",
                ((TextView) notice.findViewById(R.id.tv_dialog_message)).getText().toString());
    }

    @Test
    public void videoCallFromAProfileOpensTheVideoCallPath() throws Exception {
        List<Intent> started = callFromProfile(1);
        // no beauty model is configured, so the call screen opens without the upload page
        Intent next = find(started, RTCStreamingActivity.class);
        assertNotNull("video call screen started: " + started, next);
        assertTrue(next.getBooleanExtra("call_out", false));
        assertEquals(2, next.getIntExtra("role", 0));
        assertEquals(null, find(started, com.obdario.common.activity.UpLoadingActivity.class));
        RTCStreamingActivity v = Robolectric.buildActivity(RTCStreamingActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v.findViewById(R.id.ll_call_hangup).isShown());
    }

    /**
     * Incoming calls (the SIP layer hands them to CallLauncher.startCall) open their screens while the app is in
     * front, which the screens tell the call service on resume: voice opens AudioChatActivity, video
     * RTCStreamingActivity over the main tabs; the callee's hang-up closes each.
     */
    @Test
    public void incomingVoiceAndVideoCallsOpenTheirScreensWhileTheAppIsInFront() throws Exception {
        // the call service ApplicationBase starts (running since TestApp's set-up) hears the screens' broadcasts
        com.obdario.control.init.ApplicationBase.flagT = false; // the app was in the background until now
        Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class,
                new Intent(app, com.obdario.view.activity.MainTabActivity.class)).setup();
        Intent front = new Intent(app, UserInfoDetailActivity.class).putExtra("userid", callee.id);
        Robolectric.buildActivity(UserInfoDetailActivity.class, front).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the main tabs opened themselves
        }

        com.obdario.call.CallLauncher.startCall(callee.id, callee.id, "audio");
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        Intent voice = find(started, AudioChatActivity.class);
        assertNotNull("voice call screen: " + started, voice);
        assertFalse(((AudioChatActivity.IntentBean) voice.getSerializableExtra("intentBean")).isCallOut());
        // the incoming screen rings (a ringtone the host plays) until the callee hangs up
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        AudioChatService callService = Robolectric.buildService(AudioChatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, AudioChatService.class), callService.onBind(null));
        AudioChatActivity ringing = Robolectric.buildActivity(AudioChatActivity.class, voice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ringing.findViewById(R.id.iv_hangup).performClick();
        assertTrue(ringing.isFinishing());

        com.obdario.call.CallLauncher.startCall(callee.id, callee.id, "video");
        started.clear();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next);
        }
        Intent video = find(started, RTCStreamingActivity.class);
        assertNotNull("video call screen: " + started, video);
        assertEquals(1, video.getIntExtra("role", 0));
        RTCStreamingActivity videoRinging = Robolectric.buildActivity(RTCStreamingActivity.class, video).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "Cara".contentEquals(((TextView) videoRinging.findViewById(R.id.tv_nickname)).getText()));
        assertTrue(videoRinging.findViewById(R.id.ll_call_answer).isShown());
        videoRinging.findViewById(R.id.ll_call_hangup).performClick();
        assertTrue(videoRinging.isFinishing());
    }
}
