package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.activity.SetCommonValueActivity;
import com.rensavio.obdario.commonlibrary.state.AppState;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "manage a conversation": from the chat's title button, the chat settings screen sets a remark name
 * (saved on the server), clears the chat history (local) and blocks the other user (confirmed in a dialog;
 * the chat unfollows them and puts them on the local blacklist).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingJobTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Screens opened before the app state is set go to the main tabs, so it is set before any
        // screen is built.
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
    }

    /** Idles the main looper until the condition holds (tasks of the app run on a thread pool). */
    static void waitFor(BooleanSupplier condition) {
        // Up to 100 rounds, each moving the main looper 100 ms and sleeping 20 ms of real time.
        // That is about 10 s of looper time and at least 2 s of wall time, and the loop stops as
        // soon as the condition holds. The assert after the loop fails without a message if the
        // condition never came true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks the settings row with the title. */
    private static void tapRow(ChatSettingActivity settings, String title) {
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // The list gets no layout pass from the test window, so it is measured 1080 px wide with
        // an unbounded height and laid out at that height; without this there are no row views to
        // search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = find(list, title);
        assertNotNull("the settings list shows " + title, row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String title) {
        // Only row containers with the id rel_chat_setting count, and contentEquals compares their
        // tv_title text with the title.
        if (view.getId() == R.id.rel_chat_setting) {
            TextView text = view.findViewById(R.id.tv_title);
            if (text != null && title.contentEquals(text.getText())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirmDialog() {
        // This relies on the tap just before it having shown the confirm dialog, because the
        // latest dialog is the one clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChatSettingsSetARemarkClearTheHistoryAndBlockTheUser() {
        Store.User bob = TestApp.signIn("13900000402", "Bob");
        // Ann signs in last, so she is the app's signed-in user, and Bob is the other side of the
        // chat.
        Store.User ann = TestApp.signIn("13900000401", "Ann");
        Store store = TestApp.server().store();
        // The follow is put straight into the store so the block step can check that it is
        // removed.
        store.follows.add(ann.id + ">" + bob.id);
        shadowOf(Looper.getMainLooper()).idle();

        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        ((EditText) chat.findViewById(R.id.editText)).setText("Hello Bob");
        chat.findViewById(R.id.sendButton).performClick();
        // The recent-message entry this waits for is what clearing the history must remove.
        waitFor(() -> chat.currentUser != null && RecentMessageDao.getInstance(ann.id).getByUserId(bob.id) != null);

        ((ChatTitleBarAnimation) chat.findViewById(R.id.titleBarAnimation)).getImageRightMore().performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), open.getComponent().getClassName());
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, open).setup().get();

        // remark name
        tapRow(settings, "设置备注名");
        Intent remark = shadowOf(app).getNextStartedActivity();
        assertEquals(SetCommonValueActivity.class.getName(), remark.getComponent().getClassName());
        SetCommonValueActivity value = Robolectric.buildActivity(SetCommonValueActivity.class, remark).setup().get();
        ((EditText) value.findViewById(R.id.et_input)).setText("Bobby");
        ((CommonTitleView) value.findViewById(R.id.commonTitleView)).getIv_left().performClick();
        assertTrue(value.isFinishing());
        // Remarks are keyed "viewer>target", the same form as follows.
        waitFor(() -> "Bobby".equals(store.remarks.get(ann.id + ">" + bob.id)));

        // clear the history
        tapRow(settings, "清空聊天记录");
        confirmDialog();
        assertNull(RecentMessageDao.getInstance(ann.id).getByUserId(bob.id));
        // The clear has to reach the open chat's adapter as well as the recent-message store.
        assertEquals(0, chat.chatAdapter.getMessages().size());

        // block
        tapRow(settings, "拉黑");
        confirmDialog();
        waitFor(() -> new UserInfoFacade().isBlacklisted(bob.id));
        // Blocking has to undo the follow set up earlier, as well as put Bob on the local
        // blacklist.
        assertFalse(store.follows.contains(ann.id + ">" + bob.id));
    }
}
