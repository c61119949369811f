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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import com.calmevik.dorrerel.sua.Pjsua;
import com.calmevik.dorrerel.sua.pjsuaCallBack;
import com.dorrerel.contants.Constants;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.nearby.view.UserInfoDetailActivity;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "make a voice / video call" from a profile's call button: the app asks the server for the call
 * buttons, the user picks voice or video, the server checks the balance, then the call screen opens
 * and the SIP engine rings the callee: another user of the app in this process, whose engine a test
 * logs in (engineOf) and answers or hangs up with.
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

    @After
    public void tearDown() {
        AudioChatService.serviceStarted = false; // the call service the test started, stopped by its screen (no onDestroy here)
    }

    /** The SIP engine of another user of the app in this process, logged in as id; each report it hears goes into heard. */
    public static Pjsua engineOf(String id, List<String> heard) {
        Pjsua engine = new Pjsua();
        engine.cb = (pjsuaCallBack) Proxy.newProxyInstance(pjsuaCallBack.class.getClassLoader(),
                new Class<?>[]{pjsuaCallBack.class}, (proxy, method, args) -> heard.add(method.getName() + Arrays.toString(args)));
        engine.userLogin(id, "", "", "");
        return engine;
    }

    /** Waits until the app's own SIP engine is logged in as user id (the screens start it on resume). */
    public static void awaitSipLogin(String id) {
        waitFor(() -> Constants.m_pjSipHelper != null && Constants.m_pjSipHelper.isUserRegistered()
                && id.equals(Constants.m_pjSipHelper.accState.userName));
        assertEquals(id, Constants.m_pjSipHelper.accState.userName);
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

    /** Hands the call service's start request (the screen's) to the instance the screen binds, as Android would. */
    private void start(AudioChatService callService) {
        Intent service = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            service = next.hasExtra("intentBean") && AudioChatService.class.getName().equals(next.getComponent().getClassName())
                    ? next : service;
        }
        assertNotNull("call service started", service);
        callService.onStartCommand(service, 0, 1);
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
    public void theCallLayersServiceRunsInTheForegroundOnAChannel() {
        // a screen resumed with the microphone allowed starts the call layer, whose service posts 8888
        Robolectric.buildActivity(UserInfoDetailActivity.class,
                new Intent(app, UserInfoDetailActivity.class).putExtra("userid", callee.id)).setup();
        TestApp.runStartedServices();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification running = shadowOf(manager).getNotification(8888);
        assertNotNull("foreground notification", running);
        String channel = running.getChannelId(); // without one, Android 8 and up reject startForeground
        assertTrue("channel " + channel, channel != null && manager.getNotificationChannel(channel) != null);
    }

    @Test
    public void voiceCallFromAProfileRingsTheCalleeAndConnectsBothUntilHungUp() throws Exception {
        List<String> heard = new ArrayList<>();
        Pjsua cara = engineOf(callee.id, heard);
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
        // the started service places the call: the callee's engine rings, the caller hears the ringing
        awaitSipLogin(me.id);
        start(callService);
        TextView status = screen.findViewById(R.id.tv_call_iscalling);
        waitFor(() -> status.getText().toString().startsWith("正在响铃"));
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("正在响铃"));
        assertTrue(heard.toString(), heard.toString().contains("onIncomingCallNotify[" + me.id + ", " + callee.id));
        // the callee answers: both are connected, the caller's screen counts the call time
        cara.answerCall(200);
        waitFor(() -> status.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(status.getText().toString(), status.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(heard.contains("onCallStateNotify[9, ]"));
        assertTrue(screen.findViewById(R.id.ll_call_selector).isShown());
        // the caller hangs up: the call ends for the callee too
        screen.findViewById(R.id.iv_hangup).performClick();
        assertTrue(screen.isFinishing());
        waitFor(() -> heard.contains("onCallStateNotify[10, ]"));
        assertTrue(heard.toString(), heard.contains("onCallStateNotify[10, ]"));
    }

    @Test
    public void aPricedCallWithoutEnoughCoinsOpensRechargeInsteadOfCalling() throws Exception {
        callee.settings.put("voice_price", "10");
        me.coins = 0;
        List<Intent> started = callFromProfile(0);
        assertEquals(null, find(started, AudioChatActivity.class));
        // the server's answer is a dialog whose 充值 opens the recharge page
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("金币不足，无法通话",
                ((TextView) notice.findViewById(R.id.tv_dialog_message)).getText().toString());
        notice.findViewById(R.id.btn_dialog_ok).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(com.obdario.more.view.RechargeCoinsActivity.class.getName(), next.getComponent().getClassName());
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
    public void videoCallFromAProfileRingsTheCalleeAndConnectsBothUntilHungUp() throws Exception {
        List<String> heard = new ArrayList<>();
        Pjsua cara = engineOf(callee.id, heard);
        List<Intent> started = callFromProfile(1);
        // no beauty model is configured, so the call screen opens without the upload page
        Intent next = find(started, RTCStreamingActivity.class);
        assertNotNull("video call screen started: " + started, next);
        assertTrue(next.getBooleanExtra("call_out", false));
        assertEquals(2, next.getIntExtra("role", 0));
        assertEquals(null, find(started, com.obdario.common.activity.UpLoadingActivity.class));
        awaitSipLogin(me.id);
        RTCStreamingActivity v = Robolectric.buildActivity(RTCStreamingActivity.class, next).setup().get();
        waitFor(() -> heard.toString().contains("onIncomingCallNotify[" + me.id + ", " + callee.id));
        assertTrue(heard.toString(), heard.toString().contains("onIncomingCallNotify[" + me.id + ", " + callee.id));
        assertTrue(heard.toString(), heard.toString().contains(", video]"));
        assertTrue(v.findViewById(R.id.ll_call_hangup).isShown());
        // the callee answers: the caller's screen counts the call time
        cara.answerCall(200);
        TextView time = v.findViewById(R.id.tv_time);
        waitFor(() -> time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(heard.contains("onCallStateNotify[9, ]"));
        v.findViewById(R.id.ll_call_hangup).performClick();
        waitFor(() -> heard.contains("onCallStateNotify[10, ]"));
        assertTrue(heard.toString(), heard.contains("onCallStateNotify[10, ]"));
        assertTrue(v.isFinishing());
    }

    /** A live room's red packet told to the app while a video call still rings (no call room yet) leaves the call screen up. */
    @Test
    public void aLiveRoomRedPacketWhileAVideoCallRingsLeavesTheCallScreenUp() throws Exception {
        engineOf(callee.id, new ArrayList<>());
        Intent next = find(callFromProfile(1), RTCStreamingActivity.class);
        awaitSipLogin(me.id);
        RTCStreamingActivity v = Robolectric.buildActivity(RTCStreamingActivity.class, next).setup().get();
        app.sendBroadcast(new Intent(com.obdario.broadcast.IntentActions.liveRedPacketReceiver)
                .putExtra("redPacket", new com.obdario.live.entity.LiveRedPacket()).putExtra("roomid", "9"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(v.isFinishing());
        v.findViewById(R.id.ll_call_hangup).performClick();
    }

    /**
     * Incoming calls (the SIP engine reports them, CallLauncher.startCall opens them) open their screens while the app is in
     * front, which the screens tell the call service on resume: voice opens AudioChatActivity, whose answer
     * connects both until the caller hangs up; video opens RTCStreamingActivity over the main tabs, whose
     * hang-up refuses the call.
     */
    @Test
    public void incomingVoiceAndVideoCallsOpenTheirScreensWhileTheAppIsInFront() throws Exception {
        List<String> heard = new ArrayList<>();
        Pjsua cara = engineOf(callee.id, heard);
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

        awaitSipLogin(me.id);
        cara.makeCall(me.id);
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return find(started, AudioChatActivity.class) != null;
        });
        Intent voice = find(started, AudioChatActivity.class);
        assertNotNull("voice call screen: " + started, voice);
        assertFalse(((AudioChatActivity.IntentBean) voice.getSerializableExtra("intentBean")).isCallOut());
        // the incoming screen rings (a ringtone the host plays) until the callee answers
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        AudioChatService callService = Robolectric.buildService(AudioChatService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, AudioChatService.class), callService.onBind(null));
        AudioChatActivity ringing = Robolectric.buildActivity(AudioChatActivity.class, voice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        start(callService);
        ringing.findViewById(R.id.iv_answer).performClick();
        waitFor(() -> heard.contains("onCallStateNotify[9, ]"));
        assertTrue(heard.toString(), heard.contains("onCallStateNotify[9, ]"));
        waitFor(() -> ringing.findViewById(R.id.ll_call_selector).isShown());
        assertTrue(ringing.findViewById(R.id.ll_call_selector).isShown());
        assertEquals(null, ringing.findViewById(R.id.iv_answer));
        // the caller hangs up: the callee's screen closes
        cara.endCall();
        waitFor(ringing::isFinishing);
        assertTrue(ringing.isFinishing());

        cara.makeCall2(me.id, "{\"hdr_list\":[{\"Key\":\"Call-Type\",\"Value\":\"video\"}]}", 1);
        started.clear();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return find(started, RTCStreamingActivity.class) != null;
        });
        Intent video = find(started, RTCStreamingActivity.class);
        assertNotNull("video call screen: " + started, video);
        assertEquals(1, video.getIntExtra("role", 0));
        RTCStreamingActivity videoRinging = Robolectric.buildActivity(RTCStreamingActivity.class, video).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "Cara".contentEquals(((TextView) videoRinging.findViewById(R.id.tv_nickname)).getText()));
        assertTrue(videoRinging.findViewById(R.id.ll_call_answer).isShown());
        videoRinging.findViewById(R.id.ll_call_hangup).performClick();
        assertTrue(videoRinging.isFinishing());
        waitFor(() -> heard.contains("onCallStateNotify[6, ]"));
        assertTrue(heard.toString(), heard.contains("onCallStateNotify[6, ]"));
    }
}
