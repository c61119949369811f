package com.obdario.chat.activity.fragment;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.view.WalletSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.standin.Store;

/**
 * Job "see conversations": a conversation the user started is listed under the peer's name, a message
 * that reached the user through the IM shows in the conversation list screen, and its row opens the
 * chat with the sender; the entry to the intimate friends opens their list. (app.audio instrumented: see
 * NewChatJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class RecentChatJobTest {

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

    private static boolean showsText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** The last row of the conversation list, made and bound as the RecyclerView would. */
    private static RecyclerView.ViewHolder lastRow(RecentChatActivityNew list) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        return row(list, rows.getAdapter().getItemCount() - 1);
    }

    private static RecyclerView.ViewHolder row(RecentChatActivityNew list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row;
    }

    @Test
    public void aReceivedMessageIsListedAndOpensTheChat() {
        Store.User bob = TestApp.signIn("13900000302", "Bob");
        Store.User ann = TestApp.signIn("13900000301", "Ann");
        idle();
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        ((EditText) chat.findViewById(R.id.editText)).setText("Are you there?");
        chat.findViewById(R.id.sendButton).performClick();
        idle();
        chat.finish(); // leaving the chat keeps its conversation listed
        // My own list names the conversation after Bob (the message carries my name), once his
        // profile is loaded.
        RecentChatActivityNew mine = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        WalletSteps.waitFor(() -> showsText(lastRow(mine).itemView, "Bob"));
        assertTrue(showsText(lastRow(mine).itemView, "Bob"));
        // the after-login config's entry (亲密的人) opens the intimate friends' list
        int entry = 0;
        while (!showsText(row(mine, entry).itemView, "亲密的人")) {
            entry++;
        }
        shadowOf(app).clearNextStartedActivities();
        row(mine, entry).itemView.performClick();
        Intent intimacy = shadowOf(app).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), intimacy.getComponent().getClassName());
        assertEquals("intimacy", intimacy.getStringExtra("name"));

        TestApp.signIn("13900000302", "Bob");
        idle();
        RecentChatActivityNew list = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        idle();
        // The row the list's adapter makes for the conversation (the list itself is laid out 0 px high
        // in the test window, so the row is made and bound as the RecyclerView would).
        RecyclerView.ViewHolder row = lastRow(list);
        assertTrue(showsText(row.itemView, "Are you there?"));
        shadowOf(app).clearNextStartedActivities();
        row.itemView.performClick();
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ann.id, opened.getStringExtra("userid"));
    }
}
