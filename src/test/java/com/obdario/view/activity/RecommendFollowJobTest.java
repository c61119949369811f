package com.obdario.view.activity;

import static com.obdario.more.view.WalletSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.model.entity.RecommendList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "follow recommended people" (the recommendation window when its list is not a greeting list). */
@RunWith(RobolectricTestRunner.class)
public class RecommendFollowJobTest {

    /** A list that is not a greeting list shows "关注": the button follows everyone picked. */
    @Test
    public void followListFollowsEveryonePicked() throws Exception {
        // Eve is signed in, and Gus is a second user created straight in the store so he can be
        // recommended.
        Application app = RuntimeEnvironment.getApplication();
        Store.User me = TestApp.signIn("13900000184", "Eve");
        Store store = TestApp.server().store();
        Store.User gus = store.createUser("13900000185", "secret1");
        gus.nickname = "Gus";
        // Set before the screen is built, so anything the screen asks the server for while
        // starting already sees this recommendation type.
        store.recommendType = "follow";
        // The list comes from the recommendation test's helper, so both tests feed the screen the
        // same recommendations.
        RecommendList recommended = NewRecommendAnchorJobTest.recommendations();
        // The scene extra is 1 and the list travels as the "recommend" extra, as the screen reads
        // them when it starts.
        Intent open = new Intent(app, NewRecommendAnchorActivity.class).putExtra("KEY_RECOMMEND_SCENE_SHOW", 1).putExtra("recommend", recommended);
        NewRecommendAnchorActivity screen = Robolectric.buildActivity(NewRecommendAnchorActivity.class, open).setup().get();
        // The label is read from btn_send_contact2, while the tap below goes to btn_send_contact.
        assertEquals("关注", ((TextView) screen.findViewById(R.id.btn_send_contact2)).getText().toString());

        screen.findViewById(R.id.btn_send_contact).performClick();
        // The screen finishes once its follow is done, so polling isFinishing waits for that
        // request before the store is checked.
        waitFor(screen::isFinishing);
        // Follows are stored as follower id, ">", followed id.
        assertTrue(store.follows.contains(me.id + ">" + gus.id));
    }
}
