/*
 * Types only spaces into the writer and presses send. It then checks that the writer shows its
 * prompt toast, stays open, and that the store holds no post by the signed-in user.
 */
package com.obdario.dynamic.view;

import static com.obdario.dynamic.view.FeedSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import com.ms.rensavio.R;
import com.ms.rensavio.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import server.standin.Store;

/** Rule of "publish a post": a post with no text (blanks only) and no picture is not sent and the writer stays open. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPublishRulesTest {

    @Test
    public void blankPostIsNotSent() {
        started();
        Store.User me = TestApp.signIn("13900000411", "Ida");
        Dynamic_PublicActivity writer = Robolectric.buildActivity(Dynamic_PublicActivity.class).setup().get();
        ((EditText) writer.findViewById(R.id.et_public_desc)).setText("   ");
        writer.findViewById(R.id.tv_public_send).performClick();
        // Running the main looper dry lets any work the click posted to the main thread finish
        // before the toast and the store are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请写点什么或选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(writer.isFinishing());
        // Every stored blog is checked, so any post by this user fails the test, not only one
        // whose text is blank.
        for (Store.Blog b : TestApp.server().store().blogs.values()) {
            assertFalse(me.id.equals(b.userid));
        }
    }
}
