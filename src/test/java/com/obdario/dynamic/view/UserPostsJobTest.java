/*
 * Checks the blog link that carries a userid. Two users each get a post on the server, and a third
 * user signs in. The link must then start DynamicListActivity with indexFrom 1, whose list shows
 * Ivy's post and not Jon's. Waiting for Ivy's post first means the list has loaded before Jon's
 * absence is asserted, so the null check cannot pass merely because the screen is still empty.
 */
package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.post;
import static com.obdario.dynamic.view.FeedSteps.user;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static com.obdario.dynamic.view.FeedSteps.host;
import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "see one user's posts": a blog link with a user id lists that user's posts and no one else's. */
@RunWith(RobolectricTestRunner.class)
public class UserPostsJobTest {

    @Test
    public void blogLinkListsOnlyThatUsersPosts() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User ivy = user("13900000501", "Ivy");
        Store.User jon = user("13900000502", "Jon");
        post("900501", ivy, "Ivy's garden in May");
        post("900502", jon, "Jon's bike ride");
        // The viewer wrote neither post, so the list cannot be showing the viewer's own posts.
        TestApp.signIn("13900000503", "Kim");

        SchemeRouter.handleUrl("obdario://blog?userid=" + ivy.id + "&nickname=Ivy", host());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DynamicListActivity.class.getName(), open.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check as surely as a wrong
        // one.
        assertEquals(1, open.getIntExtra("indexFrom", 0));

        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class, open).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "Ivy's garden in May") != null);
        assertNotNull(findText(root, "Ivy's garden in May"));
        assertNull(findText(root, "Jon's bike ride"));
    }
}
