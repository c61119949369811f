package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.host;
import static com.obdario.dynamic.view.FeedSteps.post;
import static com.obdario.dynamic.view.FeedSteps.rowOf;
import static com.obdario.dynamic.view.FeedSteps.started;
import static com.obdario.dynamic.view.FeedSteps.user;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/** Job "read a post and comment on it": a comment typed on the post's page and sent reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicCommentJobTest {

    @Test
    public void commentTypedOnThePostPageReachesTheServer() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User author = user("13900000311", "Hal");
        Store.Blog blog = post("900311", author, "Morning run by the river");
        // Signing in after the author and the post exist makes the commenter the current user,
        // whose id the stored comment must carry.
        Store.User me = TestApp.signIn("13900000312", "Iris");

        SchemeRouter.handleUrl("obdario://blog?userid=" + author.id + "&nickname=Hal", host());
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "Morning run by the river") != null);
        rowOf(findText(root, "Morning run by the river")).performClick();
        // The row tap only records the intent; it is taken here so buildActivity can create the
        // details page from it.
        Intent open = shadowOf(app).getNextStartedActivity();

        Dynamic_Details_Activity page = Robolectric.buildActivity(Dynamic_Details_Activity.class, open).setup().get();
        // Waits until the page is still open and shows part of the post text, so the typing below
        // lands on a loaded post.
        waitFor(() -> !page.isFinishing() && findText(page.getWindow().getDecorView(), "Morning run") != null);
        ((EditText) page.findViewById(R.id.et_input_text)).setText("Lovely view");
        page.findViewById(R.id.textSend).performClick();
        // The comment reaches the store through a server call, so the test polls the blog's
        // comment list instead of reading it at once.
        waitFor(() -> !blog.comments.isEmpty());

        assertEquals(1, blog.comments.size());
        assertEquals("Lovely view", blog.comments.get(0).content);
        assertEquals(me.id, blog.comments.get(0).userid);
        EditText input = page.findViewById(R.id.et_input_text);
        // The input may be emptied only after the reply arrives, so it is polled as well.
        waitFor(() -> input.length() == 0);
        assertEquals("", input.getText().toString()); // the page took the comment in and emptied the field
    }

    @Test
    public void commentOnAPostWithMoreThanAPageOfCommentsCountsThemAll() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User author = user("13900000313", "Gus");
        Store.Blog blog = post("900313", author, "Lunch at the market");
        // Adds 45 comments by the author, with ids 9003130 to 9003174 and the post's own time.
        // With the one sent below, the total becomes 46.
        for (int i = 0; i < 45; i++) {
            Store.Comment c = new Store.Comment();
            c.id = String.valueOf(9003130 + i);
            c.blogId = blog.id;
            c.userid = author.id;
            c.content = "Note " + i;
            c.time = blog.time;
            blog.comments.add(c);
        }
        TestApp.signIn("13900000314", "Joy");

        SchemeRouter.handleUrl("obdario://blog?userid=" + author.id + "&nickname=Gus", host());
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "Lunch at the market") != null);
        rowOf(findText(root, "Lunch at the market")).performClick();
        Dynamic_Details_Activity page = Robolectric.buildActivity(Dynamic_Details_Activity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View shown = page.getWindow().getDecorView();
        // Waits until "Note 44", the last comment added, is on screen before sending.
        waitFor(() -> findText(shown, "Note 44") != null);
        ((EditText) page.findViewById(R.id.et_input_text)).setText("Looks good");
        page.findViewById(R.id.textSend).performClick();
        // Both the store and the tab label must reach 46, that is 45 added comments plus the new
        // one.
        waitFor(() -> blog.comments.size() == 46 && findText(shown, "评论 46") != null);

        assertEquals(46, blog.comments.size());
        assertNotNull("the comments tab counts all 46 comments, not the loaded ones", findText(shown, "评论 46"));
    }
}
