/*
 * Checks the greeting flows against users created in the server's store. recommendations runs
 * RecommendListTask and blocks in WalletSteps.waitFor until its callback has filled an
 * AtomicReference. The first test hands that list to NewRecommendAnchorActivity, taps its send
 * button and waits until NearbySteps finds a greeting to each created person. greetings counts the
 * stored messages a user sent through accost.php. The second test uses it to check that the
 * batch-greeting dialog greets the count picked in its list.
 */
package com.obdario.view.activity;

import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.asynctask.RecommendListTask;
import com.obdario.common.asynctask.UserInfoSyncTask;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.RecommendList;
import com.obdario.nearby.view.NearbySteps;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "send greetings to recommended people": the server's recommendations open the greeting window, whose button
 * greets everyone picked; the batch greeting (obdario://batch_accost) greets as many people as the count chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewRecommendAnchorJobTest {

    /** The server's recommendations, as RecentChatActivityNew.checkRecommend loads them (RecommendListTask). */
    static RecommendList recommendations() {
        // The task answers on another thread, so the result is handed over through an
        // AtomicReference that waitFor polls.
        AtomicReference<RecommendList> got = new AtomicReference<>();
        new RecommendListTask(new TaskCallback<RecommendList>() {
            @Override
            public void onSuccess(RecommendList result) {
                got.set(result);
            }

            // An error sets nothing, so the reference stays empty.
            @Override
            public void onError2(com.rensavio.android.sdk.net.NetResult result) {
            }
        }).executeTask(new String[0]);
        waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void greetingWindowGreetsEveryoneRecommended() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000181", "Ann");
        me.coins = 1000;
        new UserInfoSyncTask().execute(new String[]{me.id});
        // Waits until ApplicationBase.userInfo holds this user, not one left over from an earlier
        // sign-in.
        waitFor(() -> ApplicationBase.userInfo != null && me.id.equals(ApplicationBase.userInfo.getUserid()));
        Store store = TestApp.server().store();
        Store.User cara = store.createUser("13900000182", "secret1");
        cara.nickname = "Cara";
        Store.User dan = store.createUser("13900000183", "secret1");
        dan.nickname = "Dan";

        // RecentChatActivityNew.checkRecommend: the server's recommendations, then the greeting window
        RecommendList recommended = recommendations();
        // The list goes into the intent as an extra, so the screen shows exactly what
        // recommendations returned.
        Intent open = new Intent(app, NewRecommendAnchorActivity.class).putExtra("KEY_RECOMMEND_SCENE_SHOW", 1).putExtra("recommend", recommended);
        NewRecommendAnchorActivity screen = Robolectric.buildActivity(NewRecommendAnchorActivity.class, open).setup().get();

        GridView people = screen.findViewById(R.id.recommed_persons);
        // everyone else the server knows (the batch greeting's test of this class may have added more)
        assertEquals(recommended.getRecommendEntities().size(), people.getAdapter().getCount());
        // At least two, because both people were created before the list was fetched.
        assertTrue(people.getAdapter().getCount() >= 2);
        assertEquals("搭讪", ((TextView) screen.findViewById(R.id.btn_send_contact2)).getText().toString());

        screen.findViewById(R.id.btn_send_contact).performClick();
        waitFor(() -> NearbySteps.greeted(store, me.id, cara.id) && NearbySteps.greeted(store, me.id, dan.id));
        assertTrue(NearbySteps.greeted(store, me.id, cara.id));
        assertTrue(NearbySteps.greeted(store, me.id, dan.id));
        // Sending the greetings also closes the window.
        assertTrue(screen.isFinishing());
    }

    static int greetings(Store store, String from) {
        int n = 0;
        // Reads the message list while holding the store's lock, so it does not run at the same
        // time as any writer that locks the same store.
        synchronized (store) {
            for (Store.Message m : store.messages) {
                // Counts only messages from this sender whose extra is accost.php.
                n += from.equals(m.from) && "accost.php".equals(m.extra) ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void batchGreetingGreetsAsManyPeopleAsChosen() throws Exception {
        Store.User me = TestApp.signIn("13900000184", "Eva");
        new UserInfoSyncTask().execute(new String[]{me.id});
        waitFor(() -> ApplicationBase.userInfo != null && me.id.equals(ApplicationBase.userInfo.getUserid()));
        Store store = TestApp.server().store();
        // Six people are created, more than the five chosen, so the final count checks the choice
        // and not how many people exist.
        for (int i = 0; i < 6; i++) {
            store.createUser("1390000019" + i, "secret1").nickname = "P" + i;
        }

        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The batch link opens a dialog over the plain host activity, which is then read back as
        // the latest dialog.
        assertTrue(com.obdario.common.firstshow.SchemeRouter.handleUrl("obdario://batch_accost", host));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView counts = dialog.findViewById(R.id.recyclerView);
        waitFor(() -> counts.getAdapter().getItemCount() > 0);
        // Once loaded, the dialog offers three counts.
        assertEquals(3, counts.getAdapter().getItemCount());
        // the first choice ("5"), bound and tapped as the list shows it
        androidx.recyclerview.widget.RecyclerView.ViewHolder first = counts.getAdapter().createViewHolder(counts, counts.getAdapter().getItemViewType(0));
        counts.getAdapter().bindViewHolder(first, 0);
        assertEquals("5", ((TextView) first.itemView.findViewById(R.id.tv_num)).getText().toString());
        first.itemView.performClick();

        dialog.findViewById(R.id.rel_accost).performClick();
        // Waits for exactly five greetings and for the dialog to close.
        waitFor(() -> greetings(store, me.id) == 5 && !dialog.isShowing());
        assertEquals(5, greetings(store, me.id));
        assertTrue(!dialog.isShowing());
    }
}
