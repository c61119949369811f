/*
 * Tests random voice and video matching: scheme URLs passed to SchemeRouter open the searching
 * screens, which join the store's audio or video match queue and leave it when closed. Each test
 * starts signed in as me, with audio, camera and phone-state permissions, and passes a bare host
 * activity to the router. next drains started intents until one names the wanted screen, dropping
 * the others. The pairing test gives a second, already queued user a call engine that records its
 * notifications, so the match shows up as an incoming-call notification there. tearDown clears the
 * two static flags of the searching screens.
 */
package com.obdario.match.activity;

import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Jobs "random voice matching" and "random video matching": the scheme links open the searching
 * screens, which join the server's match queue and leave it on quit; the server pairs two queued
 * users, and the match comes as a call the SIP server places between them.
 */
@RunWith(RobolectricTestRunner.class)
public class RandomMatchJobTest {

    Application app;
    Store store;
    /**
     * The signed-in user whose id the queues and the call notification are checked for.
     */
    Store.User me;
    /**
     * A plain activity, used only as the context SchemeRouter starts screens from.
     */
    Activity host;


    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
        com.rensavio.obdario.commonlibrary.state.AppState.getInstance().setState(1);
        me = TestApp.signIn("13900000121", "Ann");
        store = TestApp.server().store();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Static flags are not reset when an activity is rebuilt, so they are cleared after each
        // test to keep one test's search from affecting the next.
        BoySearchingActivity.isCallConnected = false;
        BoyVideoTalkSearchingActivity.isMatchInProgress = false;
    }

    /**
     * Waits until a started intent names the given screen; intents for other screens are consumed
     * and not seen again.
     */
    private Intent next(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void voiceMatchLinkOpensTheSearchingScreen() throws Exception {
        // handleUrl returns true when it handled the URL.
        assertTrue(SchemeRouter.handleUrl("obdario://randomchat", host));
        Intent open = next(BoySearchingActivity.class);
        assertEquals(BoySearchingActivity.class.getName(), open.getComponent().getClassName());
    }

    /**
     * The cards tab's voice match tile shows the server's title and count; a tap opens the searching screen,
     * which joins the queue; the server pairs me with the user waiting there, whose call opens the call screen.
     */
    @Test
    public void voiceMatchFromTheCardTabTilePairsMeWithAWaitingUser() throws Exception {
        Store.User bea = store.createUser("13900000122", "secret1");
        java.util.List<String> heard = new java.util.ArrayList<>();
        // Sets up a call engine for that user that adds each notification it gets to heard.
        com.obdario.chat.activity.AudioCallJobTest.engineOf(bea.id, heard);
        store.audioMatchQueue.add(bea.id);
        // The config is fetched before the tab is built; the tile's title is checked against it
        // below.
        com.obdario.blacklist.dao.UserLoginBiz.fetchAndSaveConfig();
        com.obdario.nearby.view.YinYuan2Activity tab = Robolectric.buildActivity(com.obdario.nearby.view.YinYuan2Activity.class,
                new Intent(app, com.obdario.nearby.view.YinYuan2Activity.class)).setup().get();
        // Depth-first search of the tab's view tree for the first MatchItem.
        android.view.View tile = find(tab.getWindow().getDecorView(), com.obdario.match.view.MatchItem.class);
        assertEquals("语音速配", ((TextView) tile.findViewById(R.id.tv_title)).getText().toString());
        // The count matches the one user in the queue.
        assertEquals("1人正在等待", ((TextView) tile.findViewById(R.id.tv_desc)).getText().toString());

        // Waits for my SIP login so the call the SIP server places can reach me.
        com.obdario.chat.activity.AudioCallJobTest.awaitSipLogin(me.id);
        tile.performClick();
        Intent open = next(BoySearchingActivity.class);
        BoySearchingActivity sa = Robolectric.buildActivity(BoySearchingActivity.class, open).setup().get();
        // The call screen's intent carries an IntentBean naming the other user and marked as
        // coming from a match.
        Intent call = next(com.obdario.chat.activity.AudioChatActivity.class);
        com.obdario.chat.activity.AudioChatActivity.IntentBean bean =
                (com.obdario.chat.activity.AudioChatActivity.IntentBean) call.getSerializableExtra("intentBean");
        assertEquals(bea.id, bean.getUserid());
        assertTrue(bean.isFromMatch());
        // The other user's engine saw an incoming call whose first two arguments are my id, then
        // that user's id; heard is the failure message.
        assertTrue(heard.toString(), heard.toString().contains("onIncomingCallNotify[" + me.id + ", " + bea.id));
        // Once paired, neither user is left in the queue.
        assertFalse(store.audioMatchQueue.contains(me.id) || store.audioMatchQueue.contains(bea.id));

        sa.findViewById(R.id.quit_btn).performClick();
        waitFor(sa::isFinishing);
        assertTrue(sa.isFinishing());
    }

    /**
     * Returns the first view, in depth-first order, that is an instance of type, or null when none
     * is.
     */
    private static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void videoMatchJoinsTheQueueAndCloseLeavesIt() throws Exception {
        assertTrue(SchemeRouter.handleUrl("obdario://randomVideoChat", host));
        Intent open = next(BoyVideoTalkSearchingActivity.class);
        BoyVideoTalkSearchingActivity screen = Robolectric.buildActivity(BoyVideoTalkSearchingActivity.class, open).setup().get();
        // Joining the queue happens in the background, so the flag is awaited before the queue is
        // checked.
        waitFor(() -> BoyVideoTalkSearchingActivity.isMatchInProgress);
        assertTrue(store.videoMatchQueue.contains(me.id));
        assertEquals(app.getString(R.string.match_video_searching),
                ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());

        // Close must take me out of the video queue and clear the flag.
        screen.findViewById(R.id.iv_close).performClick();
        waitFor(screen::isFinishing);
        assertFalse(store.videoMatchQueue.contains(me.id));
        assertFalse(BoyVideoTalkSearchingActivity.isMatchInProgress);
    }

    @Test
    public void voiceMatchWhileVideoMatchingLeavesTheVideoQueueFirst() throws Exception {
        // Fakes a running video match by queuing me and setting the flag directly.
        store.videoMatchQueue.add(me.id);
        BoyVideoTalkSearchingActivity.isMatchInProgress = true;
        assertTrue(SchemeRouter.handleUrl("obdario://randomchat", host));
        // the app first asks whether to stop the video match
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_dialog_ok).performClick();
        Intent open = next(BoySearchingActivity.class);
        assertEquals(BoySearchingActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(store.videoMatchQueue.contains(me.id));
        assertFalse(BoyVideoTalkSearchingActivity.isMatchInProgress);
    }
}
