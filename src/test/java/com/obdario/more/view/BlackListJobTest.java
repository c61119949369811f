/*
 * Seeds the test server with one user on Hal's blacklist, opens settings and follows the block row
 * to BlackListActivity. Its list must show that user with a formatted block time. A long press
 * opens an action menu whose first item must carry the unblock label. Clicking that item must
 * remove the pair from the server's blacklist and empty the list. withText searches the inflated
 * views for the label.
 */
package com.obdario.more.view;

import static com.obdario.view.activity.MainTabJobTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.state.AppState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.standin.Store;

/**
 * Job "manage my blacklist": Settings' block row opens BlackListActivity, which lists the users the server has on
 * my blacklist; a long press and "unblock" takes the user off it on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BlackListJobTest {

    /**
     * Depth-first search that returns the first view, in pre-order, whose text equals the given
     * string, or null when no TextView in the tree matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void blockedUserIsListedAndCanBeUnblocked() {
        Store.User me = TestApp.signIn("13900000501", "Hal");
        Store store = TestApp.server().store();
        Store.User blocked = store.createUser("13900000502", "secret1");
        blocked.nickname = "Gus";
        // Blacklist entries are keyed blocker>blocked, and blockTimes uses the same key with a
        // time in seconds, since currentTimeMillis is divided by 1000.
        String key = me.id + ">" + blocked.id;
        store.blacklist.add(key);
        store.blockTimes.put(key, System.currentTimeMillis() / 1000);
        AppState.getInstance().setState(1); // as the launcher screen AppStartPager sets it

        MoreSettingActivity settings = Robolectric.buildActivity(MoreSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreSettingActivity.class)).setup().get();
        settings.findViewById(R.id.rl_block_layout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(BlackListActivity.class.getName(), next.getComponent().getClassName());

        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class, next).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.block_persons);
        // The list fills after an asynchronous fetch, so await polls the adapter before the count
        // is checked.
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility()); // the server's list is shown, not the empty note
        assertEquals("Gus", ((UserBaseInfo) list.getAdapter().getItem(0)).getNickname());
        TextView time = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_datetext);
        // The row's time label must be the prefix followed by the date and time in yyyy-MM-dd
        // HH:mm form: a four-digit year and two digits for every other part.
        assertTrue(time.getText().toString(), time.getText().toString().matches("拉黑时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // Calls the long-press listener directly with position 0 and no row view; that is enough
        // for it to open the action menu dialog read below.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView menu = (ListView) dialog.findViewById(R.id.lv_action_menu);
        // The menu row is made by the adapter rather than by layout. It is searched for the label,
        // then clicked through performItemClick with its real item id.
        View unblock = menu.getAdapter().getView(0, null, menu);
        assertTrue(withText(unblock, "\u53D6\u6D88\u62C9\u9ED1") != null); // "unblock"
        menu.performItemClick(unblock, 0, menu.getAdapter().getItemId(0));
        // Waits for the server to drop the key, then for the screen to reload to an empty list.
        await(() -> !store.blacklist.contains(key));

        assertFalse(store.blacklist.contains(key));
        await(() -> list.getAdapter().getCount() == 0);
        assertTrue(list.getAdapter().getCount() == 0);
    }
}
