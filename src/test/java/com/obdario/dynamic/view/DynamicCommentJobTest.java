package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.host;
import static com.obdario.dynamic.view.FeedSteps.post;
import static com.obdario.dynamic.view.FeedSteps.rowOf;
import static com.obdario.dynamic.view.FeedSteps.started;
import static com.obdario.dynamic.view.FeedSteps.user;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static org.junit.Assert.assertEquals;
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
        Store.User me = TestApp.signIn("13900000312", "Iris");

        SchemeRouter.handleUrl("obdario://blog?userid=" + author.id + "&nickname=Hal", host());
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "Morning run by the river") != null);
        rowOf(findText(root, "Morning run by the river")).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();

        Dynamic_Details_Activity page = Robolectric.buildActivity(Dynamic_Details_Activity.class, open).setup().get();
        waitFor(() -> !page.isFinishing() && findText(page.getWindow().getDecorView(), "Morning run") != null);
        ((EditText) page.findViewById(R.id.et_input_text)).setText("Lovely view");
        page.findViewById(R.id.textSend).performClick();
        waitFor(() -> !blog.comments.isEmpty());

        assertEquals(1, blog.comments.size());
        assertEquals("Lovely view", blog.comments.get(0).content);
        assertEquals(me.id, blog.comments.get(0).userid);
        EditText input = page.findViewById(R.id.et_input_text);
        waitFor(() -> input.length() == 0);
        assertEquals("", input.getText().toString()); // the page took the comment in and emptied the field
    }
}
