/*
 * Checks message search from both ends of one conversation. ann, signed in last, sends a text to
 * bob from the chat screen. The helper then opens the message tab, taps its search button, types a
 * word, and polls the results adapter until a message item appears. It returns that item as "peer
 * id: text". After bob signs in again, the same word finds the text with ann as the peer.
 */
package com.obdario.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.more.view.WalletSteps;
import com.rensavio.obdario.commonlibrary.state.AppState;
import java.time.Duration;
import me.drakeet.multitype.MultiTypeAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import server.standin.Store;

/**
 * Job "search messages": a word of a text the user sent, or got, typed into the search that the message
 * tab's search button opens, lists the conversation with that text. (app.audio instrumented: see
 * NewChatJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.audio")
public class MessageSearchJobTest {

    Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        // Moves the main looper's clock two seconds forward and runs every task due by then,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The first conversation the search lists for the word, as "peer's id: text". */
    private String searchFromMessageTab(String word) {
        RecentChatActivityNew tab = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        idle();
        // Clearing the queue leaves the search screen's intent as the next started activity, not
        // an earlier one.
        shadowOf(app).clearNextStartedActivities();
        tab.findViewById(R.id.image_view_friend).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageSearchActivity.class.getName(), opened.getComponent().getClassName());
        MessageSearchActivity search = Robolectric.buildActivity(MessageSearchActivity.class, opened).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        RecyclerView results = search.findViewById(R.id.recyclerView_search);
        // The lambda cannot assign a local, so it appends its result to this builder.
        StringBuilder found = new StringBuilder();
        WalletSteps.waitFor(() -> {
            // Only SearchMsgItemInfoBean entries are taken as results; other item types in the
            // adapter are skipped, and only the first match is recorded.
            for (Object item : ((MultiTypeAdapter) results.getAdapter()).getItems()) {
                if (item instanceof SearchMsgItemInfoBean) {
                    SearchMsgItemInfoBean bean = (SearchMsgItemInfoBean) item;
                    found.append(bean.getUserid()).append(": ").append(bean.getMsg());
                    return true;
                }
            }
            return false;
        });
        // Gives the result row's avatar load time to finish before its drawable is checked.
        idle();
        // a peer with no avatar gets the placeholder
        assertNotNull(((ImageView) search.findViewById(R.id.iv_avatar)).getDrawable());
        return found.toString();
    }

    @Test
    public void aWordOfASentOrReceivedTextIsFound() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it
        Store.User bob = TestApp.signIn("13900000312", "Bob");
        // Ann signs in last, so she sends the text, and from her side the peer is bob.
        Store.User ann = TestApp.signIn("13900000311", "Ann");
        idle();
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent(app, NewChatActivity.class).putExtra("userid", bob.id)).setup().get();
        ((EditText) chat.findViewById(R.id.editText)).setText("Is the kiln hot yet?");
        chat.findViewById(R.id.sendButton).performClick();
        idle();
        assertEquals(bob.id + ": Is the kiln hot yet?", searchFromMessageTab("kiln"));

        // Signing in as bob switches the current user, so the same text is now found as received,
        // with ann as the peer.
        TestApp.signIn("13900000312", "Bob");
        idle();
        assertEquals(ann.id + ": Is the kiln hot yet?", searchFromMessageTab("kiln"));
    }
}
