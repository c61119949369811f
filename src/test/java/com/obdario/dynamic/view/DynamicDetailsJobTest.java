/*
 * Likes a post from its row in the author's post list, then opens its details from the same row.
 * The like is checked by looking for the signed-in user's id in the store's praises for the blog.
 * The open is checked only on the started intent, whose serialized BlogEntity must carry the post
 * id.
 */
package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.findText;
import static com.obdario.dynamic.view.FeedSteps.host;
import static com.obdario.dynamic.view.FeedSteps.post;
import static com.obdario.dynamic.view.FeedSteps.rowOf;
import static com.obdario.dynamic.view.FeedSteps.started;
import static com.obdario.dynamic.view.FeedSteps.user;
import static com.obdario.dynamic.view.FeedSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.dynamic.entity.BlogEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.standin.Store;

/**
 * Job "read a post and like it": the like on a post's row reaches the server and a tap on the row
 * opens the post's page with it. (The post page itself loads the native voice engine, which does
 * not run on the JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsJobTest {

    @Test
    public void likeFromTheRowAndOpenThePost() {
        started();
        Application app = RuntimeEnvironment.getApplication();
        Store.User author = user("13900000301", "Fay");
        Store.Blog blog = post("900301", author, "New song tonight");
        Store.User me = TestApp.signIn("13900000302", "Gus");

        // The blog link carrying the author's id and nickname makes the router start
        // DynamicListActivity, which the next line builds from the recorded intent.
        SchemeRouter.handleUrl("obdario://blog?userid=" + author.id + "&nickname=Fay", host());
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "New song tonight") != null);
        // The row is kept so that the like and the tap act on the same post.
        View row = rowOf(findText(root, "New song tonight"));

        row.findViewById(R.id.tv_blog_love).performClick();
        // The like reaches the store through a server call, so the test polls until the user's id
        // appears.
        waitFor(() -> blog.praises.contains(me.id));
        assertTrue(blog.praises.contains(me.id));

        row.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Dynamic_Details_Activity.class.getName(), open.getComponent().getClassName());
        // The post travels as a Serializable BlogEntity under the extra "entity"; its id must
        // match the stored post.
        assertEquals("900301", ((BlogEntity) open.getSerializableExtra("entity")).getId());
    }
}
