/*
 * Checks that a comment by another user on the signed-in user's post appears in the notice list.
 * The test seeds the server store with two users, one post and one comment, then follows the blog
 * link to a post list. It taps the title bar's right sub-icon and opens the notice screen that tap
 * starts. started() must run first so screens do not restart the app and routes use this test's
 * Application, and waitFor idles the main looper until the list shows the comment.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.view.CommonTitleView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "see feed notifications": a comment on my post shows in the notice list opened from my posts. */
@RunWith(RobolectricTestRunner.class)
public class DynamicNoticeJobTest {

    @Test
    public void commentOnMyPostShowsInTheNoticeList() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        // Lea is the signed-in user; Max exists only on the server, as the author of the comment.
        Store.User me = TestApp.signIn("13900000601", "Lea");
        Store.User fan = user("13900000602", "Max");
        Store.Blog mine = post("900601", me, "My first painting");
        Store.Comment c = new Store.Comment();
        c.id = "900602";
        c.blogId = mine.id;
        c.userid = fan.id;
        c.content = "Lovely colours";
        // Seconds, not milliseconds, the same unit post() in FeedSteps uses for the post's time.
        c.time = System.currentTimeMillis() / 1000L;
        // The comment is put straight into the post's list in the store, so no comment request
        // goes through the app.
        mine.comments.add(c);

        // The link carries no user id. host() gives a screen to start from, and the next started
        // Intent is whatever the link opened.
        SchemeRouter.handleUrl("obdario://blog", host());
        Intent open = shadowOf(app).getNextStartedActivity();
        DynamicListActivity myPosts = Robolectric.buildActivity(DynamicListActivity.class, open).setup().get();
        ((CommonTitleView) myPosts.findViewById(R.id.commonTitleView)).getIvRightSub().performClick();
        Intent notices = shadowOf(app).getNextStartedActivity();
        // The tap starts the notice screen as a new activity rather than showing it in place.
        assertEquals(DynamicNoticeListActivity.class.getName(), notices.getComponent().getClassName());

        DynamicNoticeListActivity screen = Robolectric.buildActivity(DynamicNoticeListActivity.class, notices).setup().get();
        View root = screen.getWindow().getDecorView();
        // waitFor gives up silently after 750 tries of 20 ms (about 15 s), so the assert below is
        // what fails if the comment never shows.
        waitFor(() -> findText(root, "Lovely colours") != null);
        assertNotNull(findText(root, "Lovely colours"));
    }
}
