package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.netease.nimlib.NimHub;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.scroll.ScaleTransform;
import com.obdario.message.codec.ChatMessageJson;
import com.obdario.more.view.WalletSteps;
import com.rensavio.obdario.commonlibrary.state.AppState;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import server.standin.Store;

/**
 * Job "chat one-to-one": texts typed (one with an emoji from the emoji panel) and sent by one user reach
 * the other user's app through the IM, counted once each as unread; each side's chat shows the peer's
 * name from the server in its title and the texts in their rows as words
 * (the server answers im_type "1", so the app sends over NetEase IM; the stand-in hub holds the message
 * until the receiver's app logs in to the IM); the server's delivery report marks the sender's texts sent,
 * so they show without "重发" (resend) when the sender reopens the chat.
 * SoundManager loads the app's native audio libraries (libaac, libap), which the JVM has not: its package
 * is instrumented so Robolectric turns System.loadLibrary into a no-op (the JNI classes are stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class NewChatJobTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void sentTextsWithAnEmojiReachTheOtherUserCountedOnce() {
        Store.User bob = TestApp.signIn("13900000102", "Bob");
        Store.User ann = TestApp.signIn("13900000101", "Ann");
        idle();

        ActivityController<NewChatActivity> opened = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup();
        NewChatActivity chat = opened.get();
        idle();
        EditText input = chat.findViewById(R.id.editText);
        input.setText("Hello Bob");
        input.setSelection(input.length());
        // the emoji panel: the bottom bar's emoji icon, then the grid's first emoji
        chat.findViewById(R.id.imageEmoji).performClick();
        idle();
        RecyclerView grid = chat.findViewById(R.id.recyclerView_emoji);
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, grid.getAdapter().getItemViewType(0));
        grid.getAdapter().bindViewHolder(cell, 0);
        cell.itemView.findViewById(R.id.tv_emoji).performClick();
        assertEquals("Hello Bob\uD83D\uDE01", input.getText().toString());
        chat.findViewById(R.id.sendButton).performClick();
        idle();
        input.setText("Still there?");
        chat.findViewById(R.id.sendButton).performClick();
        idle();
        assertTrue(chat.chatAdapter.getMessages().stream().anyMatch(m -> "Hello Bob\uD83D\uDE01".equals(m.getBody())));
        RecentMessage sent = RecentMessageDao.getInstance(ann.id).getByUserId(bob.id);
        assertEquals("Still there?", sent.getMessage());
        assertEquals("", input.getText().toString());
        assertEquals("Still there?", shownText(chat, chat.chatAdapter.getCount() - 1, R.id.right_iv_text));
        WalletSteps.waitFor(() -> "Bob".contentEquals(((TextView) chat.findViewById(R.id.textTitle)).getText()));
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.textTitle)).getText().toString());
        // the fold effect draws a card in the middle of the list at full size
        int listHeight = 600;
        Matrix fold = new ScaleTransform(listHeight).transform(new Matrix(), 300, NewChatActivity.maxRetryCount,
                (listHeight - NewChatActivity.maxRetryCount) / 2);
        assertEquals(1f, fold.mapRadius(1f), 0.01f);

        // Ann leaves the chat and opens it again: her texts were delivered, none offers "重发" (resend)
        opened.pause().stop().destroy();
        // (on a device the history is read before the list's first layout)
        ActivityController<NewChatActivity> again = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).create().start().postCreate(null).resume();
        NewChatActivity reopened = again.get();
        WalletSteps.waitFor(() -> reopened.chatAdapter.getCount() == 2);
        again.visible();
        idle();
        View last = reopened.chatAdapter.getView(reopened.chatAdapter.getCount() - 1, null, reopened.messageList);
        assertEquals("Still there?", ((TextView) last.findViewById(R.id.right_iv_text)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.right_iv_text_readState_iv).getVisibility());

        // Bob's phone: he logs in, his app logs in to the IM and receives what waited for him.
        TestApp.signIn("13900000102", "Bob");
        idle();
        assertEquals(bob.id, NimHub.get().currentAccount());
        RecentMessage received = RecentMessageDao.getInstance(bob.id).getByUserId(ann.id);
        assertNotNull(received);
        assertEquals("Still there?", received.getMessage());
        assertEquals(2, received.getNewNum()); // two texts, two unread
        NewChatActivity bobsChat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", ann.id)).setup().get();
        idle();
        assertEquals("Hello Bob\uD83D\uDE01", shownText(bobsChat, 0, R.id.left_iv_text));
    }

    /** A gift sent offline from the chat's gift panel is not sent, and the coins stay as they were; online it is given. */
    @Test
    public void aGiftSentOfflineFromTheGiftPanelKeepsTheCoins() {
        Store.User bob = TestApp.signIn("13900000187", "Bob");
        Store.User ann = TestApp.signIn("13900000188", "Ann");
        ann.coins = 100;
        ActivityController<NewChatActivity> opened = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup();
        NewChatActivity chat = opened.get();
        idle();
        chat.showMiniGiftShop();
        View panel = chat.findViewById(R.id.fl_container_halfgift);
        WalletSteps.waitFor(() -> panel.findViewById(R.id.grid) != null
                && "100".contentEquals(((TextView) panel.findViewById(R.id.tv_live_goldcoin)).getText()));
        ((android.widget.GridView) panel.findViewById(R.id.grid)).performItemClick(null, 2, 2); // 爱心, 10 coins
        idle();
        android.net.ConnectivityManager net = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        panel.findViewById(R.id.btn_live_send_gift).performClick();
        assertEquals("100", com.google.android.gms.common.internal.AppPrefs.getString("goldcoin", ""));
        assertEquals("100", ((TextView) panel.findViewById(R.id.tv_live_goldcoin)).getText().toString());
        // back online, the same tap gives the gift to Bob and pays for it
        shadowOf(net).setActiveNetworkInfo(online);
        panel.findViewById(R.id.btn_live_send_gift).performClick();
        Intent send;
        while (!SendGiftIntentService.class.getName().equals((send = shadowOf(app).getNextStartedService()).getComponent().getClassName())) {
        }
        Robolectric.buildIntentService(SendGiftIntentService.class, send).create().handleIntent();
        assertEquals(bob.id, TestApp.server().store().gifts.get(0).to);
        assertEquals(90, ann.coins);
        opened.pause().stop().destroy();
    }

    /** After the chat went to the background and came back, the gift tapped last in the gift panel is the one sent. */
    @Test
    public void theGiftPanelSendsTheGiftTappedAfterAPause() {
        Store.User bob = TestApp.signIn("13900000189", "Bob");
        Store.User ann = TestApp.signIn("13900000190", "Ann");
        ann.coins = 1000;
        ActivityController<NewChatActivity> opened = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup();
        NewChatActivity chat = opened.get();
        idle();
        chat.showMiniGiftShop();
        View panel = chat.findViewById(R.id.fl_container_halfgift);
        WalletSteps.waitFor(() -> panel.findViewById(R.id.grid) != null
                && "1000".contentEquals(((TextView) panel.findViewById(R.id.tv_live_goldcoin)).getText()));
        android.widget.GridView grid = panel.findViewById(R.id.grid);
        grid.performItemClick(null, 2, 2);
        idle();
        opened.pause().resume();
        grid.performItemClick(null, 3, 3);
        idle();
        panel.findViewById(R.id.btn_live_send_gift).performClick();
        Intent send;
        while (!SendGiftIntentService.class.getName().equals((send = shadowOf(app).getNextStartedService()).getComponent().getClassName())) {
        }
        assertEquals(((com.obdario.chat.entity.Gift) grid.getAdapter().getItem(3)).getId(),
                ((com.obdario.chat.entity.Gift) send.getSerializableExtra("gift")).getId());
        opened.pause().stop().destroy();
    }

    /** The words a message row shows in the given text view, bound as the list binds it. */
    private static String shownText(NewChatActivity chat, int position, int textId) {
        View row = chat.chatAdapter.getView(position, null, chat.messageList);
        TextView text = row.findViewById(textId);
        assertEquals(View.VISIBLE, text.getVisibility());
        return text.getText().toString();
    }

    @Test
    public void aForwardToMyIdMarksTheMessageAsAtMe() {
        Store.User ann = TestApp.signIn("13900000103", "Ann");
        WalletSteps.loadMyProfile(); // as the app loads my profile after the login
        ChatMessage message = new ChatMessage();
        message.setCommType(7);
        message.setBody("hi");
        message.setMsgID("m1");
        message.setShowName("Bob");
        String sent = ChatMessageJson.buildClientMessage(message, "LongText", "0", ann.id, null); // a forward, as the app sends it
        assertEquals("1", ChatMessageJson.parseMessage(sent, "1").getIsatme());
    }

    /** A heart state the server left out, with the animation on, still shows the friendly value in the title bar. */
    @Test
    public void aMissingHeartStateShowsTheFriendlyValue() {
        ChatTitleBarAnimation bar = new ChatTitleBarAnimation(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        bar.setHeartState(null, "12", "", true);
        idle();
        assertEquals("12\u2103", ((TextView) bar.findViewById(R.id.textFriendValue)).getText().toString());
    }
}
